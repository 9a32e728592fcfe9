/*
 * Checks the home screen: the catalogue and TV-guide refresh rules driven by DataStore's
 * last-update times, the notification for each error code, exit and logout confirmations, top-bar
 * navigation and a configuration change. Tests set DataStore times, empty Realm tables or set
 * preferences, then launch HomeActivity and read Realm counts, DataStore values and the progress
 * dialogs that ShadowDialog recorded. Calling ShadowDialog.reset before a launch limits
 * progressShown to that launch. refusedByPanel saves a wrong password, launches a fresh home
 * screen and clicks a reload control with RxJava's io scheduler swapped for trampoline, so the
 * refused work ends within the click.
 */
package com.brabetor.ltq.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brabetor.core.data.Epg;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.Stream;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.fragment.home.HomeFragment;
import com.brabetor.ltq.moviedetail.MovieDetailFragment;
import com.brabetor.ltq.moviedetail.VodFragment;
import com.sltv.sliptv.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen against the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
   /**
    * One day in milliseconds; the freshness tests put update times one minute inside or one minute
    * outside it.
    */
   private static final long DAY = TimeUnit.DAYS.toMillis(1L);

   @Test
   public void staleCatalogueIsLoadedThenTheGuide() throws Exception {
      // The two progress messages must come in this order, showing the catalogue load runs before
      // the guide update.
      HomeActivity home = AppRun.signIn();
      assertTrue(AppRun.content(home) instanceof HomeFragment);
      // The panel serves 8 streams and 2 series; the reload test below waits for the same 8.
      assertEquals(8, count(Stream.class));
      assertEquals(2, count(Series.class));
      assertTrue(count(Epg.class) > 0);
      // The update time must fall within the last minute, so it was set by this load.
      assertTrue(DataStore.INSTANCE.getLastDataUpdate() > System.currentTimeMillis() - 60_000L);
      assertEquals(Arrays.asList("Loading Data...", "Updating TV Guide"), progressShown());
   }

   @Test
   public void freshCatalogueIsKeptUntilReloadIsAsked() throws Exception {
      AppRun.signIn();
      // One day minus one minute ago, e.g. now − 86,400,000 + 60,000, so the catalogue is still
      // under a day old and the launch below must not reload it.
      long loaded = System.currentTimeMillis() - DAY + 60_000L;
      DataStore.INSTANCE.setLastDataUpdate(loaded);
      DataStore.INSTANCE.setLastEpgUpdate(loaded);
      // With the streams gone, any reload would show as the count going back to 8.
      Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(Stream.class));
      Application app = RuntimeEnvironment.getApplication();
      // 12 selects the 12-hour clock, which the "\d\d:\d\d [AP]M" check below expects.
      app.getSharedPreferences(CredentialStore.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(CredentialStore.KEY_TIME_FORMAT, 12).commit();
      // Clears the dialogs from sign-in so progressShown sees only this launch.
      ShadowDialog.reset();
      HomeActivity home = AppRun.launch(new Intent(app, HomeActivity.class));
      // The clock text is filled after launch, so wait up to 3 s for any text before matching its
      // format.
      assertTrue(AppRun.waitFor(() -> text(home, R.id.txtTime).length() > 0, 3000));
      assertTrue(text(home, R.id.txtTime).matches("\\d\\d:\\d\\d [AP]M"));
      assertFalse(text(home, R.id.txtDate).isEmpty());
      assertTrue(progressShown().isEmpty());
      // Both an unchanged time and zero streams show that the launch skipped the load.
      assertEquals(loaded, DataStore.INSTANCE.getLastDataUpdate());
      assertEquals(0, count(Stream.class));
      // Clears the whole preference file that held the 12-hour setting.
      app.getSharedPreferences(CredentialStore.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();

      // An explicit reload ignores freshness and refills the 8 streams; the 20 s bound covers
      // fetching and the Realm write.
      home.findViewById(R.id.btnReload).performClick();
      assertTrue(AppRun.waitFor(() -> count(Stream.class) == 8, 20000));

      // A reload that the panel refuses keeps the catalogue and the time of the last load.
      DataStore.INSTANCE.setLastDataUpdate(loaded);
      // The successful reload moved the time, so it was set back to loaded; finding it unchanged
      // afterwards shows the refusal stamped no new time.
      refusedByPanel(R.id.btnReload);
      assertEquals(8, count(Stream.class));
      assertEquals(loaded, DataStore.INSTANCE.getLastDataUpdate());
   }

   @Test
   public void staleGuideIsReplacedAndItsTimeKeptOnFailure() throws Exception {
      AppRun.signIn();
      long now = System.currentTimeMillis();
      DataStore.INSTANCE.setLastDataUpdate(now);
      // The data is fresh but the guide is a day and a minute old, so only the guide update should
      // run, giving exactly one progress message.
      DataStore.INSTANCE.setLastEpgUpdate(now - DAY - 60_000L);
      // Deleting the guide rows lets the count show whether new ones arrived.
      Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(Epg.class));
      ShadowDialog.reset();
      AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
      // The guide time reaching at least now marks the update as done.
      assertTrue(AppRun.waitFor(() -> DataStore.INSTANCE.getLastEpgUpdate() >= now, 20000));
      assertTrue(count(Epg.class) > 0);
      assertEquals(Arrays.asList("Updating TV Guide"), progressShown());

      // A forced update that the panel refuses: the old guide is gone, its time stays.
      DataStore.INSTANCE.setLastEpgUpdate(now - 5000L);
      // Afterwards the guide has no rows, yet the time must equal now − 5000, so the failed update
      // wrote no new time.
      refusedByPanel(R.id.btnGuide);
      assertEquals(0, count(Epg.class));
      assertEquals(now - 5000L, DataStore.INSTANCE.getLastEpgUpdate());
   }

   @Test
   public void errorCodeGivesTheScreensTitleAndMessage() throws Exception {
      AppRun.signIn();
      Application app = RuntimeEnvironment.getApplication();
      ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo online = network.getActiveNetworkInfo();
      // Each row gives the error extra, whether a network is active, the expected title and a word
      // the message must contain; -1 with a network gives an empty title and message and a hidden
      // notification, while -1 offline shows the same text as code 1.
      Object[][] cases = {{1, true, "Network Unavailable", "internet"}, {2, true, "Server Not Accessible", "server"},
            {3, true, "Account Expired", "expired"}, {-1, false, "Network Unavailable", "internet"}, {-1, true, "", ""}};
      for (Object[] expected : cases) {
         // A null active network makes the device look offline; the saved info puts it back online
         // for the next case.
         shadowOf(network).setActiveNetworkInfo((Boolean) expected[1] ? online : null);
         HomeActivity home = AppRun.launch(new Intent(app, HomeActivity.class).putExtra("error", (Integer) expected[0]));
         // The notification is read from the fragment that Downloads opens.
         home.findViewById(R.id.btnDownloads).performClick();
         shadowOf(Looper.getMainLooper()).idle();
         View notification = AppRun.content(home).getView()
               .findViewById(R.id.notification_item);
         assertEquals(expected[2], ((TextView) notification.findViewById(R.id.txtTitle)).getText().toString());
         String message = ((TextView) notification.findViewById(R.id.txtDescription)).getText().toString();
         // contains("") is always true, so the second half checks the empty case: the message is
         // empty exactly when the expected word is empty.
         assertTrue(message, message.contains((String) expected[3]) && message.isEmpty() == expected[3].equals(""));
         // An empty expected title means the notification must be GONE, any other title means
         // VISIBLE.
         assertEquals(expected[2].equals("") ? View.GONE : View.VISIBLE, notification.getVisibility());
      }
   }

   @Test
   public void longBackAsksBeforeExit() throws Exception {
      HomeActivity home = AppRun.signIn();
      // The long press is passed straight to onKeyLongPress rather than through key dispatch.
      home.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      // Cancel must leave the activity running; the second long press answers Exit and finishes
      // it.
      AppRun.answer(home, "CONFIRM EXIT", "Cancel");
      assertFalse(home.isFinishing());
      home.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      AppRun.answer(home, "CONFIRM EXIT", "Exit");
      assertTrue(home.isFinishing());
   }

   @Test
   public void logoutForgetsTheUserAndCatalogue() throws Exception {
      HomeActivity home = AppRun.signIn();
      home.findViewById(R.id.btnLogout).performClick();
      AppRun.answer(home, "CONFIRM LOGOUT", "Logout");
      assertTrue(home.isFinishing());
      // Logout finishes the home screen and the next started intent must open LoginActivity.
      assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(1000).getComponent().getClassName());
      // The stored user stays but with an empty username, and all three Realm tables end empty.
      assertTrue(DataStore.INSTANCE.getUserInfo().getUsername().isEmpty());
      assertEquals(0, count(Stream.class) + count(Series.class) + count(Epg.class));
   }

   @Test
   public void topBarOpensAScreenAndBackReturns() throws Exception {
      HomeActivity home = AppRun.signIn();
      home.findViewById(R.id.btnMovies).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(AppRun.content(home) instanceof VodFragment);
      // Only the opened screen's top-bar button is selected.
      assertTrue(home.findViewById(R.id.btnMovies).isSelected());
      assertFalse(home.findViewById(R.id.btnSeries).isSelected());

      // The first back returns to HomeFragment; a second back there neither finishes the activity
      // nor changes the fragment.
      home.onBackPressed();
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(AppRun.content(home) instanceof HomeFragment);
      assertFalse(home.isFinishing());
      home.onBackPressed();
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(AppRun.content(home) instanceof HomeFragment);
      assertFalse(home.isFinishing());
   }

   @Test
   public void turningTheDeviceKeepsMovieDetails() throws Exception {
      AppRun.signIn();
      // The activity is built through a controller, unlike signIn's, so configurationChange can be
      // applied to it.
      ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
      HomeActivity home = controller.get();
      home.findViewById(R.id.btnMovies).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // Row 3 of the movie list opens Big River; the wait covers the detail fragment and its title
      // text.
      AppRun.row(AppRun.content(home).requireView().findViewById(R.id.recyclerView), 3).performClick();
      assertTrue(AppRun.waitFor(() -> AppRun.content(home) instanceof MovieDetailFragment && "Big River".equals(title(home)), 5000));

      // assertSame below shows the landscape change is applied to the same activity rather than a
      // recreated one, and the detail fragment and title survive it.
      RuntimeEnvironment.setQualifiers("+land");
      controller.configurationChange();
      shadowOf(Looper.getMainLooper()).idle();
      assertSame(home, controller.get());
      assertTrue(AppRun.content(home) instanceof MovieDetailFragment);
      assertEquals("Big River", title(home));
   }

   /** Opens the home screen as a user whose password the panel refuses, clicks the control and lets the work end. */
   private static void refusedByPanel(int control) throws Exception {
      UserInfo user = DataStore.INSTANCE.getUserInfo();
      user.setPassword("wrong");
      DataStore.INSTANCE.saveUserInfo(user);
      HomeActivity home = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
      // Trampoline runs io work on the calling thread, so the refused request completes inside
      // performClick; it is set after launch and reset in finally so no other work uses it.
      RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
      try {
         home.findViewById(control).performClick();
         shadowOf(Looper.getMainLooper()).idle();
      } finally {
         RxJavaPlugins.reset();
      }
      Dialog latest = ShadowDialog.getLatestDialog();
      // The refusal must leave no dialog showing, neither progress nor error.
      assertTrue(latest == null || !latest.isShowing());
   }

   private static int count(Class<? extends RealmModel> type) {
      // Counts every row of the given model in the default Realm.
      return Realm.getDefaultInstance().where(type).findAll().size();
   }

   /** The messages of the progress dialogs shown in this test, in order. */
   private static List<String> progressShown() {
      List<String> messages = new ArrayList<>();
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
         // Only dialogs holding a progressMessage view are counted, so confirmation dialogs are
         // skipped.
         TextView message = dialog.findViewById(R.id.progressMessage);
         if (message != null) {
            messages.add(message.getText().toString());
         }
      }
      return messages;
   }

   private static String title(HomeActivity home) {
      return ((TextView) AppRun.content(home).requireView().findViewById(R.id.title)).getText().toString();
   }

   private static String text(HomeActivity home, int id) {
      return ((TextView) home.findViewById(id)).getText().toString();
   }
}
