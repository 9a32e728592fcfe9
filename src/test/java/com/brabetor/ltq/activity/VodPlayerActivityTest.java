/*
 * Plays movies, series episodes and local file lists in VodPlayerActivity with Robolectric's
 * ShadowMediaPlayer. It checks the controller's labels, icons and seek bar, the player's state and
 * position, and the position kept by ContentRepository. setUp signs in to reach HomeActivity and
 * records every MediaPlayer created, so last() and position() refer to the newest one. Activities
 * are built through launch, which keeps their controllers so tearDown can destroy the ones still
 * alive. Helpers such as idle, click, text, icon and served come from LivePlayerActivityTest
 * through the static import.
 */
package com.brabetor.ltq.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetor.core.data.Episode;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.repository.DetailsRepository;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.download.AppConfig;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.view.VodMediaController;
import com.sltv.sliptv.R;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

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

import java.util.ArrayList;
import java.util.List;

import static com.brabetor.ltq.activity.LivePlayerActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Movies, episodes and files as the app starts them, with their controls and the stored position. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {
   private final List<MediaPlayer> players = new ArrayList<>();
   private final List<ActivityController<VodPlayerActivity>> screens = new ArrayList<>();
   private HomeActivity home;

   @Before
   public void setUp() throws Exception {
      home = AppRun.signIn();
      // The device's decoder: every source opens as a 60 s clip, prepared at once.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60_000, 0));
      // Every created player is recorded so tests can reach the one the activity uses without
      // touching its fields.
      ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
   }

   @After
   public void tearDown() {
      // Screens already destroyed are skipped, since the movie test destroys its first player
      // itself.
      screens.stream().filter(screen -> !screen.get().isDestroyed()).forEach(screen -> screen.pause().stop().destroy());
   }

   @Test
   public void moviePlaysAndStoresPositionReadBackAsProgress() throws Exception {
      String url = System.getProperty("ltq.serverUrl") + "/movie/demo/demo/204.mp4";
      ActivityController<VodPlayerActivity> player = playMovie(204);
      View controls = player.get().findViewById(R.id.vodController);
      assertEquals(DataSource.toDataSource(url), last().getDataSource());
      // The panel answered the stream request with status 200.
      assertEquals(200, served(url));
      assertEquals("Old Town", text(controls, R.id.txtTitle));
      // Playback starts on its own, so the button shows the pause icon.
      assertEquals(R.drawable.ic_pause, icon(controls));
      click(controls, R.id.btnPlay);
      assertEquals(ShadowMediaPlayer.State.PAUSED, last().getState());
      assertEquals(R.drawable.ic_play, icon(controls));
      // These 5 s pass while paused and must not count towards the position.
      idle(5_000);
      click(controls, R.id.btnPlay);
      assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
      idle(30_500);
      // After 30.5 s of playing, the clock reads 00:30 of 01:00 and the seek bar, counted in
      // seconds, sits at 30, so the paused 5 s added nothing.
      assertEquals("00:30", text(controls, R.id.txtCurrentTime));
      assertEquals("01:00", text(controls, R.id.txtTotalTime));
      assertEquals(30, ((SeekBar) controls.findViewById(R.id.seekbar)).getProgress());

      player.pause().stop().destroy();
      idle(0);
      // The home screen's movie row shows how much was watched, and the next play resumes there.
      View row = ((RecyclerView) home.findViewById(R.id.rvMovies)).getChildAt(0);
      assertEquals("Old Town", text(row, R.id.txtTitle));
      // 30 s watched of a 60 s clip shows as progress 50.
      assertEquals(50, ((ProgressBar) row.findViewById(R.id.pgbProgress)).getProgress());
      long stored = ContentRepository.INSTANCE.getPosition(url);
      playMovie(204);
      // The new player resumes within half a second of the stored position.
      assertEquals(stored, position(), 500);
   }

   @Test
   public void fileListPlaysInOrder() {
      String a = home.getFilesDir() + "/a.mp4";
      String b = home.getFilesDir() + "/b.mp4";
      // Type 2 takes a list of (title, path) pairs, and each title is shown while its file plays.
      View controls = launch(new Intent(home, VodPlayerActivity.class).putExtra("type", 2)
              .putExtra("paths", CollectionsKt.arrayListOf(new Pair<>("a", a), new Pair<>("b", b)))).findViewById(R.id.vodController);
      assertEquals(DataSource.toDataSource(a), last().getDataSource());
      assertEquals("a", text(controls, R.id.txtTitle));
      // Idling one 60 s clip length ends a, and b starts playing straight away.
      idle(60_000);
      assertEquals(DataSource.toDataSource(b), last().getDataSource());
      assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
      assertEquals("b", text(controls, R.id.txtTitle));
      idle(60_000);
      // After the last file ends the screen finishes, and no progress is kept for a played file.
      assertTrue(screens.get(0).get().isFinishing());
      assertEquals(0, ContentRepository.INSTANCE.getProgress(a));
   }

   @Test
   public void seekbarAndSkipButtonsMoveThePosition() {
      View controls = playMovie(204).get().findViewById(R.id.vodController);
      idle(10_000);
      // Paused, the position moves by the seeks alone.
      click(controls, R.id.btnPlay);
      SeekBar seekbar = controls.findViewById(R.id.seekbar);
      // The seek bar counts seconds, so one DPAD_RIGHT step moves the player to (progress +
      // increment) * 1000 ms; progress 10 with increment 1 would give 11 000.
      int at = seekbar.getProgress() + seekbar.getKeyProgressIncrement();
      seekbar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
      idle(0);
      assertEquals(at * 1000, position());
      click(controls, R.id.btnFForward);
      // Fast forward adds 10 s. Three rewinds ending at exactly 0 show that the position is held
      // at the start rather than going negative.
      assertEquals(at * 1000 + 10_000, position());
      for (int i = 0; i < 3; i++) {
         click(controls, R.id.btnFRewind);
      }
      assertEquals(0, position());
   }

   @Test
   public void controllerMadeInCodeSendsItsClicks() {
      // A controller built in code, with no activity behind it, still emits one event per button
      // through its listeners.
      VodMediaController controls = new VodMediaController(home);
      List<Object> sent = new ArrayList<>();
      controls.getPlayPauseListener().subscribe(sent::add);
      controls.getFforwardListener().subscribe(sent::add);
      controls.getFrewindListener().subscribe(sent::add);
      click(controls, R.id.btnPlay);
      click(controls, R.id.btnFForward);
      click(controls, R.id.btnFRewind);
      assertEquals(3, sent.size());
   }

   @Test
   public void aspectAndSubsAnswerInTheMoviePlayer() {
      View controls = playMovie(204).get().findViewById(R.id.vodController);
      click(controls, R.id.btnAspect);
      // Each press writes its outcome into the info line.
      assertEquals("Aspect: Fill", text(controls, R.id.txtInfo));
      click(controls, R.id.btnSubtitles);
      assertEquals("No subtitles", text(controls, R.id.txtInfo));
   }

   @Test
   public void episodesMoveWithMediaKeysAndResumeWhereLeft() {
      UserInfo user = DataStore.INSTANCE.getUserInfo();
      List<Episode> episodes = DetailsRepository.fetch(AppConfig.INSTANCE.getServerUrl(), user.getUsername(), user.getPassword())
              .getSeriesInfo(301).blockingFirst().getEpisodes();
      // Starting at index 1 of the first three episodes opens S01E02, while the list keeps its
      // neighbours for next and previous.
      ViewUtils.playEpisodes(episodes.subList(0, 3), home, ViewUtils.PLAYER_INTERNAL, user, DataStore.INSTANCE.getServerInfo(), 1);
      VodPlayerActivity player = launch(AppRun.nextStarted(5000));
      View controls = player.findViewById(R.id.vodController);
      DataSource second = DataSource.toDataSource(System.getProperty("ltq.serverUrl") + "/series/demo/demo/30112.mp4");
      assertEquals(second, last().getDataSource());
      assertEquals("Harbor Lights S01E02", text(controls, R.id.txtTitle));
      idle(10_000);
      // Ten seconds in, MEDIA_NEXT moves to the third episode, and MEDIA_PREVIOUS returns to the
      // second at the 10 s where it was left, within half a second.
      key(player, KeyEvent.KEYCODE_MEDIA_NEXT);
      assertEquals("Harbor Lights S02E01", text(controls, R.id.txtTitle));
      key(player, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
      assertEquals(second, last().getDataSource());
      assertEquals(10_000, position(), 500);
      // Played to its end, the next episode follows, and the finished one starts again from 0.
      idle(50_000);
      assertEquals("Harbor Lights S02E01", text(controls, R.id.txtTitle));
      key(player, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
      assertEquals(second, last().getDataSource());
      // The finished episode restarts from under 1 s instead of its end.
      assertTrue(position() < 1_000);
   }

   private ActivityController<VodPlayerActivity> playMovie(int id) {
      ViewUtils.playMovie(ContentRepository.INSTANCE.findStream(id), home, ViewUtils.PLAYER_INTERNAL, DataStore.INSTANCE.getUserInfo(), DataStore.INSTANCE.getServerInfo());
      // ViewUtils only asks the home screen to start the player; the started intent is taken from
      // AppRun and built into an activity here.
      launch(AppRun.nextStarted(5000));
      return screens.get(screens.size() - 1);
   }

   private VodPlayerActivity launch(Intent intent) {
      // setup runs create, start and resume, so the player is playing when launch returns.
      screens.add(Robolectric.buildActivity(VodPlayerActivity.class, intent).setup());
      return screens.get(screens.size() - 1).get();
   }

   private static void key(VodPlayerActivity player, int code) {
      // Both halves of a key press are sent, then idle lets the resulting work run.
      player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
      player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
      idle(0);
   }

   private ShadowMediaPlayer last() {
      return shadowOf(players.get(players.size() - 1));
   }

   private int position() {
      return players.get(players.size() - 1).getCurrentPosition();
   }
}
