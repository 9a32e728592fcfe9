/*
 * Checks the home screen's rows, its cards and its notification slider after signing in through
 * AppRun. Helpers reach the current content fragment through AppRun.content. They wait for
 * adapters to fill and for a layout pass before picking card or page views. One test swaps
 * RxJava's io scheduler for a TestScheduler to step the slider's timer by hand. tearDown resets
 * RxJavaPlugins so that swap does not reach later tests.
 */
package com.brabetor.ltq.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabetor.core.data.Stream;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.download.AppConfig;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.fragment.dialog.NotificationDialog;
import com.brabetor.ltq.moviedetail.MovieDetailFragment;
import com.brabetor.ltq.moviedetail.SeriesDetailFragment;
import com.sltv.sliptv.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import kotlin.Pair;

import net.idik.lib.slimadapter.SlimAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen's rows, their cards and the notification slider, against the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
   private HomeActivity home;

   @Before
   public void setUp() throws Exception {
      home = AppRun.signIn();
   }

   @After
   public void tearDown() {
      RxJavaPlugins.reset();
   }

   @Test
   public void rowsShowTheStoresMoviesSeriesAndFavourites() {
      // Marking 102 a favourite makes the favourites row hold exactly one entry.
      ContentRepository.INSTANCE.toggleFavorite(ContentRepository.INSTANCE.findStream(102));
      // The position is saved under the key the player is handed for this movie.
      ViewUtils.playMovie(ContentRepository.INSTANCE.findStream(203), home, ViewUtils.PLAYER_INTERNAL,
            DataStore.INSTANCE.getUserInfo(), DataStore.INSTANCE.getServerInfo());
      @SuppressWarnings("unchecked")
      List<Pair<String, String>> played = (List<Pair<String, String>>) AppRun.nextStarted(1000).getSerializableExtra("paths");
      // 50,000 of 100,000 ms saved gives 50 percent on the card of the movie that was played,
      // which is card 1.
      ContentRepository.INSTANCE.savePosition(played.get(0).getSecond(), 50_000L, 100_000L);
      assertTrue(AppRun.waitFor(() -> row(R.id.rvFavorites).getAdapter().getItemCount() == 1, 5000));

      assertEquals(Arrays.asList("Old Town", "Quiet Hills", "Night Train", "Big River"), titles(row(R.id.rvMovies)));
      assertEquals(50, ((ProgressBar) card(R.id.rvMovies, 1).findViewById(R.id.pgbProgress)).getProgress());
      assertEquals(Arrays.asList("Desk Jockeys", "Harbor Lights"), titles(row(R.id.rvSeries)));
      // A series card with no saved position hides its bar.
      assertEquals(View.GONE, card(R.id.rvSeries, 0).findViewById(R.id.pgbProgress).getVisibility());
      // The favourites row's data is Stream objects, so the favourite is checked by stream id.
      assertEquals(102, ((Stream) ((SlimAdapter) row(R.id.rvFavorites).getAdapter()).getData().get(0)).getStreamId());
   }

   @Test
   public void cardsOpenTheirScreens() {
      // 103 is expected to be a live stream: its favourite card starts LivePlayerActivity with
      // that id.
      ContentRepository.INSTANCE.toggleFavorite(ContentRepository.INSTANCE.findStream(103));
      assertTrue(AppRun.waitFor(() -> row(R.id.rvFavorites).getAdapter().getItemCount() == 1, 5000));

      card(R.id.rvMovies, 0).performClick();
      assertEquals("Old Town", shownTitle(MovieDetailFragment.class));
      home.onBackPressed();
      card(R.id.rvSeries, 1).performClick();
      assertEquals("Harbor Lights", shownTitle(SeriesDetailFragment.class));
      home.onBackPressed();
      card(R.id.rvFavorites, 0).performClick();
      Intent player = AppRun.nextStarted(1000);
      assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
      assertEquals(103, player.getIntExtra("stream", -1));
   }

   @Test
   public void sliderShowsTheNotificationsAndTurnsEvery30Seconds() {
      assertTrue(AppRun.waitFor(() -> pager().getAdapter().getCount() == 5, 5000));
      // A condition that is never true just lets 100 ms of looper and background work run.
      AppRun.waitFor(() -> false, 100);
      assertEquals("News One is on air.", ((TextView) page(0).findViewById(R.id.txtDescription)).getText().toString());

      // The timer starts with the screen's view: leave the screen and come back with io on a test clock.
      TestScheduler clock = new TestScheduler();
      // The handler serves every io scheduler asked for after this point, including the one for
      // the timer started when the view is built again below.
      RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
      // Going to Recordings and back builds the home view again, and with it the timer on the test
      // clock.
      home.findViewById(R.id.btnRecordings).performClick();
      AppRun.waitFor(() -> false, 100);
      home.onBackPressed();
      // At 29 s the page is still 0. The 30th second turns it to 1. Another 4 times 30 s turns it
      // 2, 3, 4 and then wraps to 0.
      clock.advanceTimeBy(29, TimeUnit.SECONDS);
      AppRun.waitFor(() -> false, 100);
      assertEquals(0, pager().getCurrentItem());
      clock.advanceTimeBy(1, TimeUnit.SECONDS);
      AppRun.waitFor(() -> false, 100);
      assertEquals(1, pager().getCurrentItem());
      clock.advanceTimeBy(4 * 30, TimeUnit.SECONDS);
      AppRun.waitFor(() -> false, 100);
      assertEquals(0, pager().getCurrentItem());
   }

   @Test
   public void aNotificationOpensWhatItNames() {
      assertTrue(AppRun.waitFor(() -> pager().getAdapter().getCount() == 5, 5000));

      // Notification 0 starts the live stream 101, 1 shows Big River's details, and 2 shows Harbor
      // Lights.
      openNotification(0);
      Intent intent = AppRun.nextStarted(1000);
      assertEquals(LivePlayerActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(101, intent.getIntExtra("stream", -1));

      openNotification(1);
      assertEquals("Big River", shownTitle(MovieDetailFragment.class));
      home.onBackPressed();
      openNotification(2);
      assertEquals("Harbor Lights", shownTitle(SeriesDetailFragment.class));
      home.onBackPressed();

      // Notification 3 names a movie that is not found: a toast shows, home stays, and no activity
      // starts.
      openNotification(3);
      assertTrue(ShadowToast.showedCustomToast("Movie not available", R.id.toastMessage));
      assertTrue(content() instanceof HomeFragment);
      assertNull(AppRun.nextStarted(100));

      // Notification 4 opens the configured base URL with a VIEW intent.
      openNotification(4);
      intent = AppRun.nextStarted(1000);
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals(AppConfig.INSTANCE.getBaseUrl(), intent.getDataString());
   }

   /** Turns the slider to the page and clicks it, then the dialog's open button. */
   private void openNotification(int position) {
      // Pages are turned without animation, and short waits let each click's work settle.
      AppRun.waitFor(() -> content() instanceof HomeFragment, 2000);
      pager().setCurrentItem(position, false);
      AppRun.waitFor(() -> false, 50);
      page(position).performClick();
      AppRun.waitFor(() -> false, 50);
      NotificationDialog dialog = null;
      // Keeps the last added NotificationDialog. If none is found, dialog stays null and the click
      // below throws.
      for (Fragment child : content().getChildFragmentManager().getFragments()) {
         if (child instanceof NotificationDialog && child.isAdded()) {
            dialog = (NotificationDialog) child;
         }
      }
      dialog.requireView().findViewById(R.id.btnOpen).performClick();
      AppRun.waitFor(() -> false, 100);
   }

   private String shownTitle(Class<? extends Fragment> screen) {
      AppRun.waitFor(() -> false, 100);
      // The exact fragment class is asserted before the title is read.
      assertEquals(screen, content().getClass());
      return ((TextView) content().requireView().findViewById(R.id.title)).getText().toString();
   }

   private Fragment content() {
      return AppRun.content(home);
   }

   private ViewPager pager() {
      return content().requireView().findViewById(R.id.viewPager);
   }

   /** The pager's page view for this position (the one holding its notification's title). */
   private View page(int position) {
      // The page is matched by its title text, not by its index among the pager's children.
      AppRun.layout(home);
      String title = ((HomeFragment.SliderAdapter) pager().getAdapter()).getItems().get(position).getTitle();
      for (int i = 0; i < pager().getChildCount(); i++) {
         View child = pager().getChildAt(i);
         if (title.equals(((TextView) child.findViewById(R.id.txtTitle)).getText().toString())) {
            return child;
         }
      }
      throw new AssertionError("no page " + position);
   }

   private RecyclerView row(int id) {
      return content().requireView().findViewById(id);
   }

   private View card(int row, int position) {
      // Waits until the row has more items than the position, then lays out, so findViewByPosition
      // can return the card.
      AppRun.waitFor(() -> content() instanceof HomeFragment && row(row).getAdapter().getItemCount() > position, 5000);
      AppRun.layout(home);
      return row(row).getLayoutManager().findViewByPosition(position);
   }

   private List<String> titles(RecyclerView row) {
      List<String> titles = new ArrayList<>();
      for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
         titles.add(((TextView) card(row.getId(), i).findViewById(R.id.txtTitle)).getText().toString());
      }
      return titles;
   }
}
