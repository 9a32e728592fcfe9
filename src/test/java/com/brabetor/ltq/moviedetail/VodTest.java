/*
 * Drives the home screen's movie and series grids, their detail screens and the seasons dialog
 * under Robolectric, asserting what is shown and which activities get started. Each test signs in
 * through AppRun and opens a grid with open(), which waits until the grid's RecyclerView holds an
 * expected number of cards. It then reaches a detail screen through details(), which waits for the
 * progress dialog to go before it checks the title. Popup menus are read and clicked through the
 * latest popup window's ListView, so a menu() call or a label click has to come before choose().
 * Launches are checked on the next started intent, by assertPlays for the player and by
 * assertOpensWith for an outside app.
 */
package com.brabetor.ltq.moviedetail;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetor.core.data.Series;
import com.brabetor.core.data.Stream;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.download.AppConfig;
import com.google.gson.Gson;
import com.sltv.sliptv.R;

import io.realm.Realm;
import kotlin.Pair;
import net.idik.lib.slimadapter.SlimAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import static com.brabetor.ltq.AppRun.content;
import static com.brabetor.ltq.AppRun.row;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The movie and series grid (VodFragment), movie and series details, the seasons dialog. */
@RunWith(RobolectricTestRunner.class)
public class VodTest {

   @Test
   public void movieGridSortsFiltersSearchesAndReselectsTheOpenedCard() throws Exception {
      HomeActivity home = AppRun.signIn();
      // Saves 30 of 100 for movie 201 before the grid opens. Its card, Big River, is the fourth
      // one under Date Added, so its progress bar reads 30.
      ContentRepository.INSTANCE.savePosition(url("movie", 201), 30, 100);
      VodFragment grid = open(home, R.id.btnMovies, 4);
      assertEquals("Movies on Demand", text(grid, R.id.title));
      assertTrue(home.findViewById(R.id.btnMovies).isSelected());
      RecyclerView list = view(grid, R.id.recyclerView);
      assertEquals(Arrays.asList("Old Town", "Quiet Hills", "Night Train", "Big River"), titles(list, R.id.txtTitle));
      assertEquals("Sorted By: Date Added", text(grid, R.id.txtSort));
      assertEquals(30, ((ProgressBar) row(list, 3).findViewById(R.id.pgbProgress)).getProgress());

      // Clicking the screen title opens the category menu: "All", then one entry per category.
      assertEquals(Arrays.asList("All", "Action", "Drama"), menu(grid, R.id.title));
      choose("Action");
      assertEquals(Arrays.asList("Night Train", "Big River"), titles(list, R.id.txtTitle));
      assertEquals(Arrays.asList("Date Added", "A-Z", "Z-A"), menu(grid, R.id.txtSort));
      choose("Z-A");
      assertEquals("Sorted By: Z-A", text(grid, R.id.txtSort));
      // The search runs inside the Action filter with Z-A order, and the mixed-case "rIVer" still
      // matches "Big River".
      search(grid, "rIVer");
      assertEquals(Arrays.asList("Big River"), titles(list, R.id.txtTitle));
      assertEquals("Search results for \"rIVer\"", text(grid, R.id.txtFilter));
      // The order keeps the search.
      menu(grid, R.id.txtSort);
      choose("A-Z");
      assertEquals(Arrays.asList("Big River"), titles(list, R.id.txtTitle));
      assertEquals("Sorted By: A-Z", text(grid, R.id.txtSort));
      // An empty entry leaves the search as it is.
      search(grid, " ");
      assertEquals("Search results for \"rIVer\"", text(grid, R.id.txtFilter));
      // Back clears the keyword first, and leaves the screen only after that.
      home.onBackPressed();
      // Only the keyword is dropped. The Action category and the A-Z order chosen earlier still
      // apply, so Big River comes before Night Train.
      assertEquals(Arrays.asList("Big River", "Night Train"), titles(list, R.id.txtTitle));
      assertEquals("", text(grid, R.id.txtFilter));

      // Under A-Z, position 1 is Night Train.
      row(list, 1).performClick();
      details(home, MovieDetailFragment.class, "Night Train");
      home.onBackPressed();
      // Back returns to the same grid instance, not a new one.
      assertTrue(AppRun.waitFor(() -> content(home) == grid && grid.getView() != null, 3000));
      RecyclerView shown = view(grid, R.id.recyclerView);
      row(shown, 0);
      AppRun.waitFor(() -> shown.getFocusedChild() != null, 1000);
      // Position 1 is the Night Train card opened above, so the focus lands back on that card.
      assertEquals(1, shown.getChildAdapterPosition(shown.getFocusedChild()));
      home.onBackPressed();
      // The keyword is already cleared, so this back leaves the grid.
      assertTrue(AppRun.waitFor(() -> !(content(home) instanceof VodFragment), 3000));
   }

   @Test
   public void movieCardMenuWatchesAndOpensWithAnApp() throws Exception {
      // Card 3 of the default Date Added order is Big River, movie 201.
      View card = row(view(open(AppRun.signIn(), R.id.btnMovies, 4), R.id.recyclerView), 3);
      assertEquals(Arrays.asList("Watch Now", "Cast Screen", "Open With"), menu(card));
      choose("Watch Now");
      // Type 0 with start 0 and one path: a single movie played from its only entry.
      assertPlays(0, 0, "Big River", url("movie", 201));
      menu(card);
      choose("Open With");
      assertEquals(Arrays.asList("Example Player", "Example Viewer"), titles());
      // Asked a second time, the submenu's app now goes to the movie URL, once the package is
      // installed inside assertOpensWith.
      assertOpensWith(card, "Open With", "Example Viewer", "com.example.viewer", url("movie", 201));
   }

   @Test
   public void movieDetailsShowInfoTrailerRelatedPlayAndFavourite() throws Exception {
      HomeActivity home = AppRun.signIn();
      row(view(open(home, R.id.btnMovies, 4), R.id.recyclerView), 3).performClick();
      MovieDetailFragment details = details(home, MovieDetailFragment.class, "Big River");
      // The top bar is hidden while details are open. The check at the end of this test shows it
      // coming back.
      assertEquals(View.GONE, home.findViewById(R.id.topbar).getVisibility());
      // The movie subtitle joins the genre, a comma, a bar and the release year.
      assertEquals("Action, | Release Date 2021", text(details, R.id.subtitle));
      assertEquals("Big River: a short plot for the stand-in.", text(details, R.id.txtDescription));
      assertEquals(3.8f, ((RatingBar) view(details, R.id.ratingBar)).getRating(), 0.01f);
      assertEquals(Arrays.asList(202), ids(view(details, R.id.rvRelated)));
      VideoView trailer = view(details, R.id.trailerView);
      ShadowVideoView video = shadowOf(trailer);
      // The trailer starts on its own after the panel info arrives; this waits up to 5 seconds.
      assertTrue(AppRun.waitFor(() -> video.getCurrentVideoState() == ShadowVideoView.START, 5000));
      assertEquals(AppConfig.INSTANCE.getServerUrl() + "/trailers/trailer201.mp4", video.getVideoPath());
      // A prepared trailer fades in. Idling one second lets the animation reach alpha 1.
      video.getOnPreparedListener().onPrepared(null);
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals(1f, trailer.getAlpha(), 0f);
      // The error listener returns true, so it has handled the failure itself. It fades the
      // trailer out and shows a toast.
      assertTrue(video.getOnErrorListener().onError(null, 1, 0));
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals(0f, trailer.getAlpha(), 0f);
      // The toast text, spaces and spelling included, must match the app's message exactly.
      assertEquals(" An error occured during playback ", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage)).getText());

      view(details, R.id.btnPlay).performClick();
      assertPlays(0, 0, "Big River", url("movie", 201));
      ImageView favourite = view(details, R.id.btnFavorite);
      assertEquals(R.drawable.ic_favorite_empty, shadowOf(favourite.getDrawable()).getCreatedFromResId());
      favourite.performClick();
      // The favourite is written to the repository as well as shown on the button.
      assertTrue(ContentRepository.INSTANCE.findStream(201).isFavorite());
      assertEquals(R.drawable.ic_favorite_filled, shadowOf(favourite.getDrawable()).getCreatedFromResId());

      // A related movie takes the screen's place, with its own favourite mark.
      row(view(details, R.id.rvRelated), 0).performClick();
      assertEquals("Night Train", text(details, R.id.title));
      // The new movie's panel info loads asynchronously, so the subtitle is polled rather than
      // read at once.
      assertTrue(AppRun.waitFor(() -> text(details, R.id.subtitle).equals("Action, | Release Date 2019"), 5000));
      // The related list now holds 201, the movie just left, because both are in Action.
      assertEquals(Arrays.asList(201), ids(view(details, R.id.rvRelated)));
      assertTrue(AppRun.waitFor(() -> video.getVideoPath().endsWith("/trailers/trailer202.mp4"), 5000));
      // The same ImageView now shows 202's own mark, which is still empty.
      assertEquals(R.drawable.ic_favorite_empty, shadowOf(favourite.getDrawable()).getCreatedFromResId());

      view(details, R.id.btnBack).performClick();
      assertTrue(AppRun.waitFor(() -> content(home) instanceof VodFragment, 3000));
      assertEquals(View.VISIBLE, home.findViewById(R.id.topbar).getVisibility());
   }

   @Test
   public void movieWithoutTrailerOrPanelInfoStillShows() throws Exception {
      HomeActivity home = AppRun.signIn();
      // Test data: a movie of the catalogue that the panel has no info on.
      Stream lost = new Gson().fromJson("{\"name\":\"Lost Reel\",\"stream_id\":299,\"stream_type\":\"movie\",\"category_id\":11,"
            + "\"added\":1704000000,\"container_extension\":\"mp4\"}", Stream.class);
      // Stores the extra movie in Realm, so the grid opens with 5 cards instead of 4.
      Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(lost));
      row(view(open(home, R.id.btnMovies, 5), R.id.recyclerView), 0).performClick();
      MovieDetailFragment details = details(home, MovieDetailFragment.class, "Old Town");
      assertEquals("Drama, | Release Date 2018", text(details, R.id.subtitle));
      // A condition that never holds just lets one second pass, so any trailer load or error toast
      // would have happened before the checks.
      AppRun.waitFor(() -> false, 1000);
      assertNull(shadowOf((VideoView) view(details, R.id.trailerView)).getVideoPath());
      assertNull(ShadowToast.getLatestToast());
      // Lost Reel (299) appears among the related movies because its category matches Old Town's.
      assertEquals(Arrays.asList(203, 299), ids(view(details, R.id.rvRelated)));

      home.onBackPressed();
      assertTrue(AppRun.waitFor(() -> content(home) instanceof VodFragment && content(home).getView() != null, 3000));
      // The fifth card, index 4, is Lost Reel, as the title check in details() confirms.
      row(view(content(home), R.id.recyclerView), 4).performClick();
      // With no panel info for this movie, the subtitle stays empty.
      assertEquals("", text(details(home, MovieDetailFragment.class, "Lost Reel"), R.id.subtitle));
   }

   @Test
   public void seriesDetailsSeasonsDialogPlaysFromAnEpisodeOn() throws Exception {
      HomeActivity home = AppRun.signIn();
      VodFragment grid = open(home, R.id.btnSeries, 2);
      assertEquals("Series on Demand", text(grid, R.id.title));
      assertTrue(home.findViewById(R.id.btnSeries).isSelected());
      RecyclerView list = view(grid, R.id.recyclerView);
      assertEquals(Arrays.asList("Desk Jockeys", "Harbor Lights"), titles(list, R.id.txtTitle));
      // Series cards keep their progress bar hidden.
      assertEquals(View.GONE, row(list, 0).findViewById(R.id.pgbProgress).getVisibility());
      assertEquals(Arrays.asList("All", "Crime", "Comedy"), menu(grid, R.id.title));
      choose("Crime");
      assertEquals(Arrays.asList("Harbor Lights"), titles(list, R.id.txtTitle));
      row(list, 0).performClick();
      SeriesDetailFragment details = details(home, SeriesDetailFragment.class, "Harbor Lights");
      // A series subtitle puts "Genre |" before the genres. This differs from the movie format.
      assertEquals("Genre | Crime,", text(details, R.id.subtitle));
      assertEquals("Harbor Lights: a short plot for the stand-in.", text(details, R.id.txtDescription));
      // The wider 0.06 tolerance allows for the rating bar's step size.
      assertEquals(3.95f, ((RatingBar) view(details, R.id.ratingBar)).getRating(), 0.06f);
      ShadowVideoView trailer = shadowOf((VideoView) view(details, R.id.trailerView));
      assertTrue(AppRun.waitFor(() -> trailer.getVideoPath() != null, 5000));
      assertEquals(AppConfig.INSTANCE.getServerUrl() + "/trailers/trailer301.mp4", trailer.getVideoPath());
      ImageView favourite = view(details, R.id.btnFavorite);
      favourite.performClick();
      assertTrue(ContentRepository.INSTANCE.getSeries(301).isFavorite());
      assertEquals(R.drawable.ic_favorite_filled, shadowOf(favourite.getDrawable()).getCreatedFromResId());

      SeasonsFragment seasons = seasons(details);
      assertEquals("Harbor Lights", text(seasons, R.id.txtSeriesTitle));
      assertEquals(Arrays.asList("Season 1", "Season 2"), titles(view(seasons, R.id.rvSeasons), R.id.txtSeason));
      RecyclerView episodes = view(seasons, R.id.rvEpisodes);
      assertEquals(Arrays.asList("1. Harbor Lights S01E01", "2. Harbor Lights S01E02"), titles(episodes, R.id.txtEpisode));
      // Choosing Season 2 refills the same episode list rather than creating a new one.
      row(view(seasons, R.id.rvSeasons), 1).performClick();
      assertEquals(Arrays.asList("1. Harbor Lights S02E01", "2. Harbor Lights S02E02"), titles(episodes, R.id.txtEpisode));
      row(episodes, 1).performClick();
      // Type 1 marks a series. The paths hold the whole season, and start 1 begins at the clicked
      // second episode, so playback can go on from there.
      assertPlays(1, 1, "Harbor Lights S02E01", url("series", 30121), "Harbor Lights S02E02", url("series", 30122));
   }

   @Test
   public void episodeMenuPlaysOrOpensWithAnApp() throws Exception {
      HomeActivity home = AppRun.signIn();
      row(view(open(home, R.id.btnSeries, 2), R.id.recyclerView), 1).performClick();
      View episode = row(view(seasons(details(home, SeriesDetailFragment.class, "Harbor Lights")), R.id.rvEpisodes), 1);
      // An episode's long-press menu uses its own labels, unlike the movie card's.
      assertEquals(Arrays.asList("Play", "Cast", "Download", "Play With"), menu(episode));
      choose("Play");
      // The season shown by default is Season 1, so index 1 is S01E02, and play starts there.
      assertPlays(1, 1, "Harbor Lights S01E01", url("series", 30111), "Harbor Lights S01E02", url("series", 30112));
      assertOpensWith(episode, "Play With", "Example Player", "com.example.player", url("series", 30112));
   }

   @Test
   public void relatedSeriesTakesTheScreenWithOnlyItsOwnSeasons() throws Exception {
      HomeActivity home = AppRun.signIn();
      // Test data: Desk Jockeys moved into Harbor Lights' category, so that it is related.
      Series harbor = Realm.getDefaultInstance().copyFromRealm(ContentRepository.INSTANCE.getSeries(301));
      Series desk = new Gson().fromJson("{\"name\":\"Desk Jockeys\",\"series_id\":302,\"category_id\":20}", Series.class);
      Realm.getDefaultInstance().executeTransaction(realm -> {
         // After the delete and insert, only these two series remain. Desk Jockeys is given
         // category 20, which makes it related to Harbor Lights.
         realm.delete(Series.class);
         realm.insert(Arrays.asList(harbor, desk));
      });
      // With the rows reinserted, Harbor Lights is the first card, as details() checks.
      row(view(open(home, R.id.btnSeries, 2), R.id.recyclerView), 0).performClick();
      SeriesDetailFragment details = details(home, SeriesDetailFragment.class, "Harbor Lights");
      assertEquals(Arrays.asList(302), ids(view(details, R.id.rvRelated)));
      row(view(details, R.id.rvRelated), 0).performClick();
      assertEquals("Desk Jockeys", text(details, R.id.title));
      // Desk Jockeys' JSON has no genre, so the Comedy subtitle must come from its asynchronously
      // loaded panel info.
      assertTrue(AppRun.waitFor(() -> text(details, R.id.subtitle).equals("Genre | Comedy"), 5000));
      SeasonsFragment seasons = seasons(details);
      assertEquals("Desk Jockeys", text(seasons, R.id.txtSeriesTitle));
      // The dialog lists only Desk Jockeys' episodes, none of Harbor Lights'.
      assertEquals(Arrays.asList("1. Desk Jockeys S01E01", "2. Desk Jockeys S01E02"), titles(view(seasons, R.id.rvEpisodes), R.id.txtEpisode));
   }

   @Test
   public void detailsKeepTheirTitleWhenTheSystemRecreatesTheScreen() throws Exception {
      // Builds a fresh controller from the signed-in activity's intent, so recreate() can be
      // applied to it.
      ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, AppRun.signIn().getIntent()).setup();
      row(view(open(screen.get(), R.id.btnMovies, 4), R.id.recyclerView), 3).performClick();
      details(screen.get(), MovieDetailFragment.class, "Big River");
      // After recreation, details() checks that the same detail screen comes back with its title.
      screen.recreate();
      details(screen.get(), MovieDetailFragment.class, "Big River");
      // Back leaves the movie details so the series button can open the series grid.
      screen.get().onBackPressed();
      row(view(open(screen.get(), R.id.btnSeries, 2), R.id.recyclerView), 1).performClick();
      details(screen.get(), SeriesDetailFragment.class, "Harbor Lights");
      screen.recreate();
      details(screen.get(), SeriesDetailFragment.class, "Harbor Lights");
   }

   private static String url(String kind, int id) {
      // For example, url("movie", 201) gives the server URL plus "/movie/demo/demo/201.mp4".
      return AppConfig.INSTANCE.getServerUrl() + "/" + kind + "/demo/demo/" + id + ".mp4";
   }

   /** Clicks the top bar's control and returns the grid once it holds its cards. */
   private static VodFragment open(HomeActivity home, int control, int cards) {
      home.findViewById(control).performClick();
      // Both the view and the adapter count are required, so a grid still loading its cards does
      // not pass.
      assertTrue(AppRun.waitFor(() -> content(home) instanceof VodFragment && content(home).getView() != null
            && ((RecyclerView) view(content(home), R.id.recyclerView)).getAdapter().getItemCount() == cards, 5000));
      return (VodFragment) content(home);
   }

   /** The details screen on top, once the panel's info came in (loading hidden). */
   private static <T extends Fragment> T details(HomeActivity home, Class<T> type, String title) {
      assertTrue(AppRun.waitFor(() -> type.isInstance(content(home)) && content(home).getView() != null
            && !HomeActivity.getProgressDialogOf(home).isAdded(), 5000));
      assertEquals(title, text(content(home), R.id.title));
      return type.cast(content(home));
   }

   private static SeasonsFragment seasons(SeriesDetailFragment details) {
      view(details, R.id.btnSeasons).performClick();
      assertTrue(AppRun.waitFor(() -> !details.getChildFragmentManager().getFragments().isEmpty(), 3000));
      // The seasons dialog is expected as the first, and only, child fragment of the details
      // screen.
      return (SeasonsFragment) details.getChildFragmentManager().getFragments().get(0);
   }

   @SuppressWarnings("unchecked")
   private static <T extends View> T view(Fragment screen, int id) {
      // The cast is unchecked, so a wrong type only fails later at the caller, as a
      // ClassCastException.
      return (T) screen.requireView().findViewById(id);
   }

   private static String text(Fragment screen, int id) {
      return ((TextView) view(screen, id)).getText().toString();
   }

   private static List<String> titles(RecyclerView list, int text) {
      List<String> names = new ArrayList<>();
      for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
         // Each row's view is obtained through AppRun's row() by adapter position, so rows off
         // screen count too.
         names.add(((TextView) row(list, i).findViewById(text)).getText().toString());
      }
      return names;
   }

   private static List<Integer> ids(RecyclerView list) {
      List<Integer> ids = new ArrayList<>();
      // Reads the adapter's data, not the views. Any item that is not a Stream is cast to Series.
      for (Object item : ((SlimAdapter) list.getAdapter()).getData()) {
         ids.add(item instanceof Stream ? ((Stream) item).getStreamId() : ((Series) item).getSeriesId());
      }
      return ids;
   }

   /** Long-presses the view and returns the titles of the popup menu it opens. */
   private static List<String> menu(View view) {
      assertTrue(view.performLongClick());
      return titles();
   }

   /** Clicks the screen's label and returns the titles of the popup menu it opens. */
   private static List<String> menu(Fragment screen, int label) {
      view(screen, label).performClick();
      return titles();
   }

   /** Enters the text in the grid's search field and submits it, as the keyboard's search key does. */
   private static void search(VodFragment grid, String text) {
      EditText field = view(grid, R.id.etSearch);
      field.setText(text);
      field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
   }

   private static ListView popup() {
      // Always the newest popup the application shadow recorded, so it must be called after the
      // menu has opened.
      return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
   }

   /** The titles of the latest popup menu's rows. */
   private static List<String> titles() {
      List<String> titles = rows();
      // Dropping the null rows leaves only the real item titles, in their order.
      titles.removeIf(Objects::isNull);
      return titles;
   }

   /** The same, with null for a submenu's title row. */
   private static List<String> rows() {
      List<String> titles = new ArrayList<>();
      for (int i = 0; i < popup().getAdapter().getCount(); i++) {
         Object item = popup().getAdapter().getItem(i);
         // A null adapter item becomes a null entry, which keeps list indexes equal to adapter
         // positions.
         titles.add(item == null ? null : ((MenuItem) item).getTitle().toString());
      }
      return titles;
   }

   private static void choose(String title) {
      // rows() keeps the null entries, so the index found here is the adapter position to click.
      int position = rows().indexOf(title);
      assertTrue(title, position >= 0);
      popup().performItemClick(null, position, 0);
      // Idling runs the work posted by the click, so the next popup or started activity is in
      // place before the caller goes on.
      shadowOf(getMainLooper()).idle();
   }

   /** The submenu's app: its install link while it is not installed, then the URL in it. */
   private static void assertOpensWith(View view, String submenu, String app, String pkg, String url) {
      menu(view);
      choose(submenu);
      // On this first pass the app is not installed, so choosing it starts a view of the app's apk
      // download link.
      choose(app);
      Intent intent = AppRun.nextStarted(2000);
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals(AppConfig.INSTANCE.getServerUrl() + "/apk/ltq.apk", intent.getDataString());
      PackageInfo info = new PackageInfo();
      info.packageName = pkg;
      // Registers the package with the shadow package manager, so the second pass finds the app
      // installed.
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
      menu(view);
      choose(submenu);
      choose(app);
      intent = AppRun.nextStarted(2000);
      assertEquals(url, intent.getDataString());
      // Once installed, the intent carries the media URL and targets that package.
      assertEquals(pkg, intent.getPackage());
   }

   /** The next started activity is the VOD player with these (title, URL) pairs from this one on. */
   private static void assertPlays(int type, int start, String... titlesAndUrls) {
      Intent intent = AppRun.nextStarted(2000);
      assertEquals(VodPlayerActivity.class.getName(), intent.getComponent().getClassName());
      // The -1 default makes a missing extra fail these checks rather than pass.
      assertEquals(type, intent.getIntExtra("type", -1));
      assertEquals(start, intent.getIntExtra("start", -1));
      List<Pair<String, String>> paths = new ArrayList<>();
      // Arguments are read in pairs of title then URL. An odd count would throw on the last index.
      for (int i = 0; i < titlesAndUrls.length; i += 2) {
         paths.add(new Pair<>(titlesAndUrls[i], titlesAndUrls[i + 1]));
      }
      // Pair compares both parts by equals, so order, titles and URLs must all match.
      assertEquals(paths, intent.getSerializableExtra("paths"));
   }
}
