/*
 * Tests the download queue and the Downloads screen end to end under Robolectric. Each test signs
 * in through AppRun and queues movies and episodes, either from the app's screens or straight
 * through DownloadManager. It then polls the queue with until until the expected statuses show up.
 * until with group 0 reads listDownloads, which the tests expect to hold only movies; any other
 * group is a series id whose episodes it lists. The screen's adapter data mixes Download rows with
 * plain Integer series ids. startGate's HttpServer holds some response bodies on the open latch,
 * and release lets them go after each test. Playback checks stop at the intent that would start
 * VodPlayerActivity.
 */
package com.brabetor.ltq.download;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetor.core.data.Episode;
import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.Stream;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.repository.DetailsRepository;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.fragment.home.DownloadsFragment;
import com.brabetor.ltq.fragment.home.SeasonsFragment;
import com.brabetor.ltq.moviedetail.MovieDetailFragment;
import com.brabetor.ltq.moviedetail.SeriesDetailFragment;
import com.google.gson.Gson;
import com.sltv.sliptv.R;
import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.idik.lib.slimadapter.SlimAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static com.brabetor.ltq.AppRun.content;
import static com.brabetor.ltq.AppRun.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download queue (DownloadManager against the panel stand-in) and the Downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
   private Application app;
   /**
    * Bytes of the sample file that every completed download is compared against, byte for byte.
    */
   private byte[] video;
   /**
    * Stays null unless a test called startGate, which is why release checks it.
    */
   private HttpServer gate;
   /**
    * Holds the gate's handlers for 202 and 203 after their first bytes. A count of one means a
    * single countDown from a test or from release frees every waiting handler.
    */
   private final CountDownLatch open = new CountDownLatch(1);

   @Before
   public void setUp() throws Exception {
      app = RuntimeEnvironment.getApplication();
      // The path is relative to the working directory, so every test fails here if it is not run
      // from the project root.
      video = Files.readAllBytes(Paths.get("stubs/panel/media/video.mp4"));
   }

   @After
   public void release() {
      // The latch opens before the server stops, so stalled handler threads finish their writes
      // and are not left blocked. A second countDown after the test's own does nothing.
      open.countDown();
      if (gate != null) {
         // A delay of zero stops the server without waiting for open exchanges.
         gate.stop(0);
      }
   }

   @Test
   public void movieFromDetailsAndEpisodeLandInTheirFilesAndSurviveRestart() throws Exception {
      HomeActivity home = AppRun.signIn();
      RecyclerView movies = home.findViewById(R.id.rvMovies);
      AppRun.waitFor(() -> movies.getAdapter().getItemCount() > 0, 5000);
      // indexOf returns -1 when the title is missing, and row then fails instead of clicking some
      // other card.
      row(movies, names(movies).indexOf("Big River")).performClick();
      AppRun.waitFor(() -> content(home) instanceof MovieDetailFragment, 5000);
      content(home).requireView().findViewById(R.id.btnDownload).performClick();
      assertEquals("Download started", ShadowToast.getTextOfLatestToast());
      ShadowToast.reset();
      home.onBackPressed();
      AppRun.waitFor(() -> home.findViewById(R.id.rvSeries) != null, 5000);
      RecyclerView series = home.findViewById(R.id.rvSeries);
      row(series, names(series).indexOf("Harbor Lights")).performClick();
      // The seasons button is pressed only once the details have loaded, which is when the
      // progress dialog is no longer added.
      AppRun.waitFor(() -> content(home) instanceof SeriesDetailFragment && !HomeActivity.getProgressDialogOf(home).isAdded(), 5000);
      content(home).requireView().findViewById(R.id.btnSeasons).performClick();
      // Row 1 of the first season is its second episode, S01E02, which is id 30112 read below.
      row(dialog(content(home)).requireView().findViewById(R.id.rvEpisodes), 1).performLongClick();
      ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
      // Item 2 of the episode popup is expected to be Download, so the click below queues that
      // episode.
      assertEquals("Download", ((MenuItem) menu.getItemAtPosition(2)).getTitle().toString());
      menu.performItemClick(null, 2, 0);
      assertEquals("Download started", ShadowToast.getTextOfLatestToast());
      String folder = app.getFilesDir().getPath() + "/downloads/series/";
      Episode episode = episode(30112);
      HomeActivity shown = home;
      // On each pass, the last step relaunches home. So the second pass checks the queue read by a
      // new screen, and the Downloads screen is then opened from the newest launch.
      for (int restart = 0; restart < 2; restart++) {
         Download movie = until(0, l -> l.size() == 1 && l.get(0).getStatus() == Status.COMPLETED).get(0);
         assertEquals(app.getFilesDir().getPath() + "/downloads/movies/Big River.mp4", movie.getFile());
         assertArrayEquals(video, Files.readAllBytes(Paths.get(movie.getFile())));
         // Movie extras are type, stream id, name and the stream's icon as poster.
         assertEquals(Arrays.asList("movie", "201", "Big River", ContentRepository.INSTANCE.findStream(201).getStreamIcon()),
               extras(movie, "type", "id", "name", "poster"));
         Download part = until(301, l -> l.size() == 1 && l.get(0).getStatus() == Status.COMPLETED).get(0);
         assertEquals(folder + "301/1/Harbor Lights S01E02.mp4", part.getFile());
         assertArrayEquals(video, Files.readAllBytes(Paths.get(part.getFile())));
         // Episode extras add the season number as a string, and carry the episode id rather than
         // the series id; the poster comes from the show's movie image.
         assertEquals(Arrays.asList("series", "1", "30112", "Harbor Lights S01E02", episode.getShow().getMovieImage()),
               extras(part, "type", "season", "id", "name", "poster"));
         List<List<Integer>> ids = new ArrayList<>();
         // The ids come back through an asynchronous callback, hence the waitFor below. Only the
         // series group 301 is expected, not the movies.
         DownloadManager.INSTANCE.fetchDownloadIds(l -> {
            ids.add(l);
            return Unit.INSTANCE;
         });
         AppRun.waitFor(() -> !ids.isEmpty(), 5000);
         assertEquals(Collections.singletonList(301), ids.get(0));
         // A restart: the home screen starts again and opens the queue anew.
         shown = AppRun.launch(new Intent(app, HomeActivity.class));
      }
      // Two rows: the movie and the series 301.
      DownloadsFragment screen = openDownloads(shown, 2);
      // The series row's data item is the Integer 301; clicking it opens the seasons dialog, where
      // episode row 0 is the only downloaded episode.
      row(list(screen), adapter(screen).getData().indexOf(301)).performClick();
      row(dialog(screen).requireView().findViewById(R.id.rvEpisodes), 0).performClick();
      assertPlays(AppRun.nextStarted(2000), "Harbor Lights S01E02", folder + "301/1/Harbor Lights S01E02.mp4");
   }

   @Test
   public void screenListsMoviesAndSeriesFoldersAndPlaysThem() throws Exception {
      HomeActivity home = AppRun.signIn();
      UserInfo user = DataStore.INSTANCE.getUserInfo();
      ServerInfo server = DataStore.INSTANCE.getServerInfo();
      // A folder other than the default: the movie lands at folder plus name.mp4, and episodes at
      // folder/301/season/name.mp4.
      String folder = app.getFilesDir().getPath() + "/dl/";
      DownloadManager.INSTANCE.downloadMovie(ContentRepository.INSTANCE.findStream(201), folder, user, server);
      // Season 2 is queued before season 1, yet the seasons list below still reads 1, 2.
      DownloadManager.INSTANCE.downloadEpisode(ContentRepository.INSTANCE.getSeries(301), folder, user, server, 2, episode(30121));
      DownloadManager.INSTANCE.downloadEpisode(ContentRepository.INSTANCE.getSeries(301), folder, user, server, 1, episode(30112));
      until(0, l -> l.size() == 1 && l.get(0).getStatus() == Status.COMPLETED);
      until(301, l -> l.size() == 2 && l.stream().allMatch(d -> d.getStatus() == Status.COMPLETED));

      DownloadsFragment screen = openDownloads(home, 2);
      List<?> rows = adapter(screen).getData();
      assertTrue(rows.contains(301));
      // With exactly two rows, the movie is whichever index 301 does not take.
      Download movie = (Download) rows.get(rows.indexOf(301) == 0 ? 1 : 0);
      assertEquals(app.getString(R.string.download_desc, "LTQ"),
            ((TextView) screen.requireView().findViewById(R.id.txtDescription)).getText().toString());
      // The network notice stays hidden while a network is active.
      assertEquals(View.GONE, screen.requireView().findViewById(R.id.notification_item).getVisibility());

      row(list(screen), rows.indexOf(movie)).performClick();
      assertPlays(AppRun.nextStarted(2000), "Big River", folder + "Big River.mp4");

      row(list(screen), rows.indexOf(301)).performClick();
      SeasonsFragment seasons = (SeasonsFragment) dialog(screen);
      RecyclerView seasonList = seasons.requireView().findViewById(R.id.rvSeasons);
      RecyclerView episodes = seasons.requireView().findViewById(R.id.rvEpisodes);
      assertEquals(Arrays.asList(1, 2), ((SlimAdapter) seasonList.getAdapter()).getData());
      assertEquals(Collections.singletonList("Harbor Lights S01E02"), names(episodes));
      // Picking the second season swaps the episode list from S01E02 to S02E01.
      row(seasonList, 1).performClick();
      assertEquals(Collections.singletonList("Harbor Lights S02E01"), names(episodes));
      row(episodes, 0).performClick();
      assertPlays(AppRun.nextStarted(2000), "Harbor Lights S02E01", folder + "301/2/Harbor Lights S02E01.mp4");
   }

   @Test
   public void longPressMenuFollowsStatusAndItsActionsChangeTheQueue() throws Exception {
      HomeActivity home = AppRun.signIn();
      UserInfo user = DataStore.INSTANCE.getUserInfo();
      String folder = app.getFilesDir().getPath() + "/dl/";
      // 201 comes from the normal server and completes first, so its row is the one with Watch
      // Now.
      DownloadManager.INSTANCE.downloadMovie(ContentRepository.INSTANCE.findStream(201), folder, user, DataStore.INSTANCE.getServerInfo());
      until(0, l -> l.size() == 1 && l.get(0).getStatus() == Status.COMPLETED);
      // 202 and 203 hang after their first bytes until the test ends; 204 fails once, then is served.
      ServerInfo slow = new Gson().fromJson("{\"url\":\"127.0.0.1\",\"port\":\"" + startGate() + "\"}", ServerInfo.class);
      // Movies 202 to 204 all go to the gate server, which serves them differently by id.
      for (int id = 202; id <= 204; id++) {
         DownloadManager.INSTANCE.downloadMovie(ContentRepository.INSTANCE.findStream(id), folder, user, slow);
      }
      // The first request for 204 gets 503 and fails, while 202 and 203 sit after 1024 bytes in
      // DOWNLOADING.
      List<Download> all = until(0, l -> status(l, "202") == Status.DOWNLOADING && status(l, "203") == Status.DOWNLOADING
            && status(l, "204") == Status.FAILED);
      // 203 is paused through the manager, so the screen opens with one row in each of four
      // statuses.
      DownloadManager.INSTANCE.pauseDownload(find(all, "203").getId());
      until(0, l -> status(l, "203") == Status.PAUSED);

      DownloadsFragment screen = openDownloads(home, 4);
      // The first menu item follows the status: COMPLETED gives Watch Now, DOWNLOADING gives
      // Cancel, PAUSED gives Resume, FAILED gives Retry. Delete is always second.
      assertEquals(Arrays.asList("Watch Now", "Delete"), menu(screen, "201"));
      assertEquals(Arrays.asList("Cancel", "Delete"), menu(screen, "202"));
      assertEquals(Arrays.asList("Resume", "Delete"), menu(screen, "203"));
      assertEquals(Arrays.asList("Retry", "Delete"), menu(screen, "204"));
      // Only an unfinished row shows its progress bar.
      assertEquals(View.VISIBLE, row(list(screen), position(screen, "202")).findViewById(R.id.pgbProgress).getVisibility());
      assertEquals(View.GONE, row(list(screen), position(screen, "201")).findViewById(R.id.pgbProgress).getVisibility());

      choose(screen, "202", "Cancel");
      // Cancel drops the row, so the count goes from 4 to 3.
      assertTrue(AppRun.waitFor(() -> adapter(screen).getItemCount() == 3 && position(screen, "202") < 0, 5000));
      choose(screen, "203", "Resume");
      // Resumed, 203 is still held by the latch, so QUEUED or DOWNLOADING is all it can reach.
      assertTrue(AppRun.waitFor(() -> Arrays.asList(Status.QUEUED, Status.DOWNLOADING).contains(status(adapter(screen).getData(), "203")), 5000));
      // The retried request for 204 is no longer the first for its path, and the gate does not
      // hold 204 on the latch, so it completes.
      choose(screen, "204", "Retry");
      until(0, l -> status(l, "204") == Status.COMPLETED);
      assertArrayEquals(video, Files.readAllBytes(Paths.get(folder + "Old Town.mp4")));
      choose(screen, "201", "Watch Now");
      assertPlays(AppRun.nextStarted(2000), "Big River", folder + "Big River.mp4");
      choose(screen, "201", "Delete");
      assertEquals("Download Deleted", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage)).getText());
      // Delete removes the row and the file, taking the count from 3 to 2.
      assertTrue(AppRun.waitFor(() -> position(screen, "201") < 0 && adapter(screen).getItemCount() == 2, 5000));
      assertFalse(new File(folder + "Big River.mp4").exists());
      // Downloaded again after its Cancel, 202 is queued anew and completes.
      open.countDown();
      DownloadManager.INSTANCE.downloadMovie(ContentRepository.INSTANCE.findStream(202), folder, user, slow);
      until(0, l -> status(l, "202") == Status.COMPLETED);
      assertArrayEquals(video, Files.readAllBytes(Paths.get(folder + "Night Train.mp4")));
      // Three rows remain: 202, 203 and 204.
      assertTrue(position(openDownloads(home, 3), "202") >= 0);
   }

   @Test
   public void offlineTheScreenShowsTheNetworkNotice() throws Exception {
      // Signing in first leaves a stored login, so the cold launch below goes on to HomeActivity
      // without a network.
      AppRun.signIn();
      shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
      // The launcher activity started from the package's launch intent starts home, and that
      // intent is launched next.
      AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
      HomeActivity home = AppRun.launch(AppRun.nextStarted(5000));
      // Offline, the screen is expected to show no rows, hence the count 0.
      View notice = openDownloads(home, 0).requireView().findViewById(R.id.notification_item);
      assertEquals(View.VISIBLE, notice.getVisibility());
      assertEquals("Network Unavailable", ((TextView) notice.findViewById(R.id.txtTitle)).getText().toString());
   }

   @Test
   public void aNameLeadingOutOfTheFolderIsNotDownloaded() throws Exception {
      // The queue is set up here without signing in.
      AppRun.prepare();
      DownloadManager.INSTANCE.initialize(app);
      // The name ../escape would put the file one level above the folder: files/dl/../escape.mp4
      // resolves to files/escape.mp4, which is checked below.
      Stream stream = new Gson().fromJson("{\"name\":\"../escape\",\"stream_id\":201,\"container_extension\":\"mp4\"}", Stream.class);
      String folder = app.getFilesDir().getPath() + "/dl/";
      DownloadManager.INSTANCE.downloadMovie(stream, folder, DataStore.INSTANCE.getUserInfo(), DataStore.INSTANCE.getServerInfo());
      // An always-true condition makes until return the first listing it reads, which must be
      // empty.
      assertTrue(until(0, l -> true).isEmpty());
      // Not even the target folder is created for the refused name.
      assertFalse(new File(folder).exists());
      assertFalse(new File(app.getFilesDir(), "escape.mp4").exists());
   }

   /** A file server on this machine whose transfers of 202 and 203 stall until the test ends; 204 answers 503 once. */
   private int startGate() throws Exception {
      // add returns true only the first time a path is seen, so only the first request for 204
      // gets 503.
      Set<String> failed = ConcurrentHashMap.newKeySet();
      // Port 0 lets the system pick a free port, which startGate returns for the ServerInfo.
      gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      // A cached pool gives each exchange its own thread, so handlers waiting on the latch do not
      // block other requests.
      gate.setExecutor(Executors.newCachedThreadPool());
      gate.createContext("/", exchange -> {
         String path = exchange.getRequestURI().getPath();
         if (path.endsWith("/204.mp4") && failed.add(path)) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
         }
         // The full length is announced up front, so the client sees a transfer in progress while
         // the rest is held back.
         exchange.sendResponseHeaders(200, video.length);
         try (OutputStream out = exchange.getResponseBody()) {
            // The first 1024 bytes are flushed so the download reaches DOWNLOADING; this needs a
            // sample file of at least 1024 bytes.
            out.write(video, 0, 1024);
            out.flush();
            if (!path.endsWith("/204.mp4")) {
               open.await();
            }
            out.write(video, 1024, video.length - 1024);
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         }
      });
      gate.start();
      return gate.getAddress().getPort();
   }

   private static Episode episode(int id) {
      // Blocks on the first result of series 301's details from the configured server, signed in
      // as demo, and matches episodes by their id string.
      for (Episode episode : DetailsRepository.fetch(AppConfig.INSTANCE.getServerUrl(), "demo", "demo").getSeriesInfo(301).blockingFirst().getEpisodes()) {
         if (episode.getId().equals(String.valueOf(id))) {
            return episode;
         }
      }
      throw new AssertionError("no episode " + id);
   }

   /** The downloads of a group (0: movies) once the condition holds on them (or the last ones seen). */
   private static List<Download> until(int group, Predicate<List<Download>> condition) {
      List<Download> seen = new ArrayList<>();
      AppRun.waitFor(() -> {
         List<List<Download>> got = new ArrayList<>();
         Function1<List<? extends Download>, Unit> listener = l -> {
            got.add(new ArrayList<>(l));
            return Unit.INSTANCE;
         };
         if (group == 0) {
            DownloadManager.INSTANCE.listDownloads(listener);
         } else {
            DownloadManager.INSTANCE.listDownloadsByGroup(group, listener);
         }
         AppRun.waitFor(() -> !got.isEmpty(), 5000);
         seen.clear();
         seen.addAll(got.get(0));
         return condition.test(seen);
      }, 15000);
      assertTrue("downloads of group " + group + ": " + seen, condition.test(seen));
      return seen;
   }

   /**
    * A missing key yields null in its place, so the list still lines up with the keys.
    */
   private static List<String> extras(Download download, String... keys) {
      List<String> values = new ArrayList<>();
      for (String key : keys) {
         values.add(download.getExtras().getString(key, null));
      }
      return values;
   }

   /**
    * Items that are not Download, such as series ids in adapter data, are skipped. It returns null
    * when no download has that id.
    */
   private static Download find(List<?> downloads, String id) {
      for (Object item : downloads) {
         if (item instanceof Download && id.equals(((Download) item).getExtras().getString("id", ""))) {
            return (Download) item;
         }
      }
      return null;
   }

   private static Status status(List<?> downloads, String id) {
      Download download = find(downloads, id);
      return download == null ? null : download.getStatus();
   }

   /** Opens the Downloads screen from the top bar and waits for its rows. */
   private static DownloadsFragment openDownloads(HomeActivity home, int rows) {
      home.findViewById(R.id.btnDownloads).performClick();
      AppRun.waitFor(() -> content(home) instanceof DownloadsFragment && adapter((DownloadsFragment) content(home)).getItemCount() == rows, 5000);
      DownloadsFragment screen = (DownloadsFragment) content(home);
      assertEquals(rows, adapter(screen).getItemCount());
      return screen;
   }

   /** The dialog that the screen opened (its seasons), once it is there. */
   private static Fragment dialog(Fragment screen) {
      // Takes the first child fragment once the screen has added one.
      AppRun.waitFor(() -> !screen.getChildFragmentManager().getFragments().isEmpty(), 5000);
      return screen.getChildFragmentManager().getFragments().get(0);
   }

   private static RecyclerView list(DownloadsFragment screen) {
      return screen.requireView().findViewById(R.id.recyclerView);
   }

   private static SlimAdapter adapter(DownloadsFragment screen) {
      return (SlimAdapter) list(screen).getAdapter();
   }

   /**
    * Gives -1 when no row has that id, since find then returns null and the data holds no null
    * item.
    */
   private static int position(DownloadsFragment screen, String id) {
      return adapter(screen).getData().indexOf(find(adapter(screen).getData(), id));
   }

   /** Long-presses the download's row and returns the titles of the menu it opens. */
   private static List<String> menu(DownloadsFragment screen, String id) {
      row(list(screen), position(screen, id)).performLongClick();
      Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
      List<String> titles = new ArrayList<>();
      for (int i = 0; i < menu.size(); i++) {
         titles.add(menu.getItem(i).getTitle().toString());
      }
      return titles;
   }

   /**
    * The menu is opened again by menu. A title not in the menu gives index -1, and getItem then
    * fails.
    */
   private static void choose(DownloadsFragment screen, String id, String title) {
      int item = menu(screen, id).indexOf(title);
      AppRun.choose(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(item));
   }

   /** The texts (title views) of a list's rows. */
   private static List<String> names(RecyclerView list) {
      List<String> names = new ArrayList<>();
      for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
         names.add(((TextView) row(list, i).findViewById(R.id.txtTitle)).getText().toString());
      }
      return names;
   }

   /**
    * Type 2 and a one-pair list of display name to file path are what the player is expected to
    * receive for a local file.
    */
   private static void assertPlays(Intent intent, String name, String file) {
      assertEquals(VodPlayerActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(2, intent.getIntExtra("type", 0));
      assertEquals(Collections.singletonList(new Pair<>(name, file)), intent.getSerializableExtra("paths"));
   }
}
