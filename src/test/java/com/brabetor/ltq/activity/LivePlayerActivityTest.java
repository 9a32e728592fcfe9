/*
 * Covers live TV opened from the home screen: the playing channel, the overlay's guide lines and
 * progress, play and pause, next and previous within a category, the playlist's category paging,
 * favourites, aspect and subtitle messages, and a channel that fails to open. setUp makes every
 * ShadowMediaPlayer source a prepared 60 s clip, records each player as it is created so last() is
 * the newest, and routes RxJava's computation scheduler to a TestScheduler that only moves when a
 * test advances it. Each LivePlayerActivity is built by launch from the intent that home started,
 * and its controller is kept so tearDown can pause, stop and destroy it. Playback checks go
 * through assertPlaying, which ties the player's source and state to the overlay's title, loader
 * and play icon.
 */
package com.brabetor.ltq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetor.core.data.Category;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.download.CredentialStore;
import com.sltv.sliptv.R;

import io.realm.Realm;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Live TV as the user meets it: a channel from the home screen, its overlay, previous/next and the playlist. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {
   /**
    * One hour in ms; hour = now / HOUR * HOUR floors the current time to the start of its hour,
    * the start of the guide slot shown.
    */
   private static final long HOUR = 3_600_000L;
   /**
    * Receives all computation-scheduler work, so overlay timers fire only when a test calls
    * advanceTimeBy.
    */
   private final TestScheduler timers = new TestScheduler();
   private final List<ShadowMediaPlayer> players = new ArrayList<>();
   /**
    * The controller of each player screen launched in a test, destroyed in tearDown.
    */
   private final List<ActivityController<?>> screens = new ArrayList<>();
   private HomeActivity home;

   @Before
   public void setUp() throws Exception {
      AppRun.awayFromHourEnd();
      home = AppRun.signIn();
      // The device's decoder: every source opens as a 60 s clip, prepared at once.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60_000, 0));
      // Shadows are kept in creation order, so last() is the player for the channel opened most
      // recently.
      ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
      RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
   }

   @After
   public void tearDown() {
      // Restores the default computation scheduler before the screens are torn down.
      RxJavaPlugins.setComputationSchedulerHandler(null);
      screens.forEach(screen -> screen.pause().stop().destroy());
   }

   @Test
   public void liveChannelPlaysWithGuideAndControls() throws Exception {
      long hour = System.currentTimeMillis() / HOUR * HOUR;
      // The guide progress in percent at test start, e.g. 15 min into the hour gives 900,000 × 100
      // / 3,600,000 = 25; the bar must lie between this and the same value taken after opening.
      int before = (int) ((System.currentTimeMillis() - hour) * 100 / HOUR);
      View controls = openLiveTv().findViewById(R.id.liveController);
      // The opening line names the channel; after 500 ms on the TestScheduler it is hidden.
      assertEquals("0001 - News One", text(controls, R.id.txtInfo));
      assertTrue(controls.findViewById(R.id.txtInfo).isShown());
      timers.advanceTimeBy(500, TimeUnit.MILLISECONDS);
      idle(0);
      assertEquals(View.GONE, controls.findViewById(R.id.txtInfo).getVisibility());
      assertPlaying(controls, 101, "News One");
      // The channel URL is also fetched directly to check the panel serves stream 101.
      assertEquals(200, served(url(101)));
      assertEquals("Now: News One: now", text(controls, R.id.txtCurrentProgram));
      assertEquals(times(hour, "HH:mm"), text(controls, R.id.txtCPTime));
      int progress = ((ProgressBar) controls.findViewById(R.id.pgbProgress)).getProgress();
      assertTrue(progress >= before && progress <= (System.currentTimeMillis() - hour) * 100 / HOUR);
      assertEquals("Next: News One: next", text(controls, R.id.txtNextProgram));
      assertEquals(times(hour + HOUR, "HH:mm"), text(controls, R.id.txtNPTime));

      // The first press pauses and shows ic_play; the second resumes.
      click(controls, R.id.btnPlay);
      assertEquals(ShadowMediaPlayer.State.PAUSED, last().getState());
      assertEquals(R.drawable.ic_play, icon(controls));
      click(controls, R.id.btnPlay);
      assertPlaying(controls, 101, "News One");
      click(controls, R.id.btnNext);
      assertPlaying(controls, 102, "News Two");
      assertEquals("Now: News Two: now", text(controls, R.id.txtCurrentProgram));
      // Next from the last News channel wraps to the first, and Previous from the first wraps back
      // to the last.
      click(controls, R.id.btnNext);
      assertPlaying(controls, 101, "News One");
      click(controls, R.id.btnPrevious);
      assertPlaying(controls, 102, "News Two");
   }

   @Test
   public void playlistSwitchesCategoryAndPlaysPickedChannel() throws Exception {
      LivePlayerActivity live = openLiveTv();
      View controls = live.findViewById(R.id.liveController);
      View playlist = live.findViewById(R.id.playlistView);
      click(controls, R.id.btnPlaylist);
      assertTrue(playlist.isShown());
      assertEquals("News", text(playlist, R.id.txtCategory));
      assertEquals(Arrays.asList("0001 - News One", "0002 - News Two"), rows(playlist));
      // A DPAD_RIGHT key-up while the playlist is open moves to the next category.
      live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
      idle(0);
      assertEquals("Sports", text(playlist, R.id.txtCategory));
      assertEquals(Arrays.asList("0003 - Sports One", "0004 - Sports Two"), rows(playlist));
      // With two categories, next from Sports wraps to News and previous returns to Sports.
      click(playlist, R.id.btnNextCategory);
      assertEquals("News", text(playlist, R.id.txtCategory));
      click(playlist, R.id.btnPrevCategory);
      assertEquals(Arrays.asList("0003 - Sports One", "0004 - Sports Two"), rows(playlist));

      ((RecyclerView) playlist.findViewById(R.id.rvChannels)).getChildAt(1).performClick();
      // Child 1 in Sports is Sports Two (104); picking it plays it and hides the playlist.
      idle(0);
      assertPlaying(controls, 104, "Sports Two");
      assertEquals(View.GONE, playlist.getVisibility());
      // Next now steps through the picked channel's category.
      click(controls, R.id.btnNext);
      // Next from 104 wraps to 103 within Sports instead of moving on to News.
      assertPlaying(controls, 103, "Sports One");
   }

   @Test
   public void aspectStepsTheScalingAndSubsSayTheChannelHasNone() throws Exception {
      View controls = openLiveTv().findViewById(R.id.liveController);
      // Each press steps the scaling mode and names it in txtInfo.
      click(controls, R.id.btnAspect);
      assertEquals("Aspect: Fill", text(controls, R.id.txtInfo));
      click(controls, R.id.btnAspect);
      assertEquals("Aspect: Stretch", text(controls, R.id.txtInfo));
      click(controls, R.id.btnSubtitleList);
      assertEquals("No subtitles", text(controls, R.id.txtInfo));
   }

   @Test
   public void longPressedChannelJoinsAndLeavesHomeFavourites() throws Exception {
      LivePlayerActivity live = openLiveTv();
      View controls = live.findViewById(R.id.liveController);
      RecyclerView favourites = home.findViewById(R.id.rvFavorites);
      click(controls, R.id.btnPlaylist);
      // Child 1 is News Two; long-pressing it toggles the favourite without switching channel, as
      // News One keeps playing.
      View row = ((RecyclerView) live.findViewById(R.id.rvChannels)).getChildAt(1);
      row.performLongClick();
      assertEquals("Added to favourites", text(controls, R.id.txtInfo));
      // The home screen's favourites list must follow the change, so its child count is waited on
      // for up to 5 s.
      assertTrue(AppRun.waitFor(() -> favourites.getChildCount() == 1, 5000));
      assertPlaying(controls, 101, "News One");
      row.performLongClick();
      assertEquals("Removed from favourites", text(controls, R.id.txtInfo));
      assertTrue(AppRun.waitFor(() -> favourites.getChildCount() == 0, 5000));
   }

   @Test
   public void guideFollowsHourSettingAndChannelWithoutGuideShowsNone() throws Exception {
      // 12 switches the guide slot times to the hh:mm a pattern.
      home.getSharedPreferences(CredentialStore.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(CredentialStore.KEY_TIME_FORMAT, 12).commit();
      // Favouriting 103 through the repository puts one row in home's favourites, and clicking it
      // opens the player on that channel.
      ContentRepository.INSTANCE.toggleFavorite(ContentRepository.INSTANCE.findStream(103));
      RecyclerView favourites = home.findViewById(R.id.rvFavorites);
      assertTrue(AppRun.waitFor(() -> favourites.getChildCount() == 1, 5000));
      favourites.getChildAt(0).performClick();
      View controls = launch(AppRun.nextStarted(5000)).findViewById(R.id.liveController);
      long hour = System.currentTimeMillis() / HOUR * HOUR;
      assertPlaying(controls, 103, "Sports One");
      assertEquals(times(hour, "hh:mm a"), text(controls, R.id.txtCPTime));
      assertEquals(times(hour + HOUR, "hh:mm a"), text(controls, R.id.txtNPTime));
      click(controls, R.id.btnNext);
      assertPlaying(controls, 104, "Sports Two");
      // After moving to 104 the guide lines must no longer show Sports One's programmes.
      assertFalse(text(controls, R.id.txtCurrentProgram).contains("Sports One"));
      assertFalse(text(controls, R.id.txtNextProgram).contains("Sports One"));
   }

   @Test
   public void playlistWaitsOutAnEmptyCategoryList() {
      LivePlayerActivity live = openLiveTv();
      View playlist = live.findViewById(R.id.playlistView);
      click(live.findViewById(R.id.liveController), R.id.btnPlaylist);
      click(playlist, R.id.btnNextCategory);
      assertEquals("Sports", text(playlist, R.id.txtCategory));
      Realm realm = Realm.getDefaultInstance();
      List<Category> categories = new ArrayList<>();
      // copyFromRealm detaches the categories so they outlive the delete and can be inserted
      // again.
      realm.where(Category.class).findAll().forEach(category -> categories.add(realm.copyFromRealm(category)));
      realm.executeTransaction(store -> store.delete(Category.class));
      // While the category table is empty the open playlist has nothing to show; once refilled it
      // starts again at News rather than staying on Sports.
      idle(0);
      realm.executeTransaction(store -> store.insert(categories));
      idle(0);
      assertEquals("News", text(playlist, R.id.txtCategory));
      assertEquals(Arrays.asList("0001 - News One", "0002 - News Two"), rows(playlist));
   }

   @Test
   public void unplayableChannelStopsAndTellsUser() throws Exception {
      // Opening 102 throws IOException in the shadow player, which must show "Playback error (1)",
      // stop the loader and leave the screen open so Next can still play 101.
      ShadowMediaPlayer.addException(DataSource.toDataSource(url(102)), new IOException("not found"));
      LivePlayerActivity live = openLiveTv();
      View controls = live.findViewById(R.id.liveController);
      click(controls, R.id.btnNext);
      assertEquals("Playback error (1)", text(controls, R.id.txtInfo));
      assertEquals(View.GONE, controls.findViewById(R.id.loader).getVisibility());
      assertEquals(R.drawable.ic_play, icon(controls));
      assertFalse(live.isFinishing());
      click(controls, R.id.btnNext);
      assertPlaying(controls, 101, "News One");
   }

   private LivePlayerActivity launch(Intent intent) {
      // setup takes the activity through create, start and resume; the controller is kept for
      // tearDown.
      screens.add(Robolectric.buildActivity(LivePlayerActivity.class, intent).setup());
      return (LivePlayerActivity) screens.get(screens.size() - 1).get();
   }

   private LivePlayerActivity openLiveTv() {
      home.findViewById(R.id.btnLiveTv).performClick();
      return launch(AppRun.nextStarted(5000));
   }

   private void assertPlaying(View controls, int channel, String name) {
      // The player's source must equal the live URL built for this channel id.
      assertEquals(DataSource.toDataSource(url(channel)), last().getDataSource());
      assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
      assertEquals(name, text(controls, R.id.txtTitle));
      assertEquals(View.GONE, controls.findViewById(R.id.loader).getVisibility());
      assertEquals(R.drawable.ic_pause, icon(controls));
   }

   private ShadowMediaPlayer last() {
      return players.get(players.size() - 1);
   }

   private static String url(int channel) {
      // e.g. channel 101 gives the server URL followed by /live/demo/demo/101.ts.
      return System.getProperty("ltq.serverUrl") + "/live/demo/demo/" + channel + ".ts";
   }

   /**
    * Formats a one-hour slot as "start - end", e.g. HH:mm with a 14:00 start gives "14:00 -
    * 15:00".
    */
   private static String times(long start, String pattern) {
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
      return format.format(new Date(start)) + " - " + format.format(new Date(start + HOUR));
   }

   private static List<String> rows(View playlist) {
      RecyclerView list = playlist.findViewById(R.id.rvChannels);
      List<String> rows = new ArrayList<>();
      // Reads only the rows attached to the RecyclerView, the ones laid out on screen.
      for (int i = 0; i < list.getChildCount(); i++) {
         rows.add(text(list.getChildAt(i), R.id.txtTitle));
      }
      return rows;
   }

   /** The response code the panel stand-in gives for this URL. */
   static int served(String url) throws IOException {
      // Opens a real HTTP connection to the panel and reads only the status code.
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      try {
         return connection.getResponseCode();
      } finally {
         connection.disconnect();
      }
   }

   static void click(View parent, int id) {
      parent.findViewById(id).performClick();
      // idle(0) runs the main-looper tasks due now without moving the clock.
      idle(0);
   }

   static int icon(View controls) {
      // getCreatedFromResId gives the drawable resource the play button shows, for comparison with
      // ic_play or ic_pause.
      return shadowOf(((ImageView) controls.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
   }

   static String text(View parent, int id) {
      return ((TextView) parent.findViewById(id)).getText().toString();
   }

   static void idle(long millis) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
   }
}
