/*
 * Runs SplashActivity against the panel server the tests use and checks where it leads: the update
 * offer, the account check and the next screen started. Each test stores a username and password
 * in DataStore as the login screen would and launches the splash. It then waits either for the
 * InfoDialog the splash shows (dialog, message, buttons, click) or for the next started activity
 * (assertStarted). The username picks the panel's answer; for example, "update" yields an
 * Update/Skip offer and "expired" an expired-account dialog. Single tests move server addresses by
 * rewriting AppConfig's static fields through reflection and restore them in finally blocks.
 */
package com.brabetor.ltq.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetor.core.api.DataRepository;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.download.AppConfig;
import com.brabetor.ltq.fragment.dialog.InfoDialog;
import com.sltv.sliptv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen against the panel stand-in: update check, account check, the way on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
   private Application app;

   @Before
   public void setUp() throws Exception {
      app = AppRun.prepare();
      DataRepository.INSTANCE.logout();
   }

   /** Stores the user as the login screen does and starts the splash. */
   private SplashActivity splash(String username, String password) throws Exception {
      UserInfo user = new UserInfo();
      user.setUsername(username);
      user.setPassword(password);
      DataStore.INSTANCE.saveUserInfo(user);
      return AppRun.launch(new Intent(app, SplashActivity.class));
   }

   /** The InfoDialog the splash shows, waited for; its message and button texts. */
   private static InfoDialog dialog(SplashActivity splash) {
      InfoDialog[] shown = new InfoDialog[1];
      // The fragment is looked up by tag on each poll. Its view must also exist because message
      // and buttons read from it, and the one-element array lets the lambda hand the found dialog
      // back.
      AppRun.waitFor(() -> (shown[0] = (InfoDialog) splash.getSupportFragmentManager().findFragmentByTag("InfoDialog")) != null
            && shown[0].getView() != null, 10000);
      assertNotNull("no dialog", shown[0]);
      return shown[0];
   }

   private static String message(InfoDialog dialog) {
      return ((TextView) dialog.getView().findViewById(R.id.dialogMessage)).getText().toString();
   }

   private static List<String> buttons(InfoDialog dialog) {
      ViewGroup row = dialog.getView().findViewById(R.id.dialogButtons);
      List<String> texts = new ArrayList<>();
      // Texts are collected in layout order, so tests compare them with ordered lists such as Try
      // Again, Login Again, Exit.
      for (int i = 0; i < row.getChildCount(); i++) {
         texts.add(((TextView) row.getChildAt(i)).getText().toString());
      }
      return texts;
   }

   private static void click(InfoDialog dialog, String text) {
      ViewGroup row = dialog.getView().findViewById(R.id.dialogButtons);
      for (int i = 0; i < row.getChildCount(); i++) {
         if (((TextView) row.getChildAt(i)).getText().toString().equals(text)) {
            row.getChildAt(i).performClick();
            AppRun.waitFor(() -> true, 0);
            return;
         }
      }
      // Reaching here means no button had exactly that text.
      throw new AssertionError("no button " + text);
   }

   private static void assertStarted(Class<?> screen, int error) {
      Intent next = AppRun.nextStarted(10000);
      assertNotNull("nothing started", next);
      assertEquals(screen.getName(), next.getComponent().getClassName());
      // An error of 0 skips the extra check. Any other value, including -1, must equal the
      // intent's "error" extra, which reads as 0 when absent.
      if (error != 0) {
         assertEquals(error, next.getIntExtra("error", 0));
      }
   }

   /** Points one of AppConfig's addresses (read once at load) elsewhere; returns the old one. */
   private static String repoint(String name, String url) throws Exception {
      // getDeclaredField also finds private fields; setAccessible lets the static field, read and
      // written with a null instance, be replaced.
      Field field = AppConfig.class.getDeclaredField(name);
      field.setAccessible(true);
      String old = (String) field.get(null);
      field.set(null, url);
      return old;
   }

   @Test
   public void launcherWithoutSavedUserOpensLogin() throws Exception {
      // Launching through the package's launcher intent also checks that the launcher entry is
      // SplashActivity, since the result is assigned to that type.
      Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      SplashActivity splash = AppRun.launch(launcher);
      assertStarted(LoginActivity.class, 0);
      assertTrue(splash.isFinishing());
   }

   @Test
   public void noNetworkOpensHomeWithError1() throws Exception {
      // With no active network the splash does not reach the panel and opens home with error 1.
      shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      splash("demo", "demo");
      assertStarted(HomeActivity.class, 1);
   }

   @Test
   public void activeAccountSavesUserAndServerThenOpensHome() throws Exception {
      SplashActivity splash = splash("demo", "demo");
      // -1 is the error value the splash passes on after a good account check.
      assertStarted(HomeActivity.class, -1);
      assertTrue(splash.isFinishing());
      UserInfo user = DataStore.INSTANCE.getUserInfo();
      assertEquals("Active", user.getStatus());
      assertEquals(1, user.getStatusCode());
      assertEquals("127.0.0.1", DataStore.INSTANCE.getServerInfo().getUrl());
      assertEquals(String.valueOf(URI.create(AppConfig.INSTANCE.getServerUrl()).getPort()), DataStore.INSTANCE.getServerInfo().getPort());
   }

   @Test
   public void offeredUpdateSkippedGoesOnToAccountCheck() throws Exception {
      SplashActivity splash = splash("update", "update");
      InfoDialog offer = dialog(splash);
      assertEquals(List.of("Update", "Skip"), buttons(offer));
      // Nothing is started while the offer is open, so the account check waits for the answer.
      assertNull(shadowOf(app).getNextStartedActivity());
      click(offer, "Skip");
      assertStarted(HomeActivity.class, -1);
   }

   @Test
   public void forcedUpdateRefusedClosesApp() throws Exception {
      SplashActivity splash = splash("forced", "forced");
      InfoDialog offer = dialog(splash);
      assertEquals(List.of("Update", "Exit"), buttons(offer));
      click(offer, "Exit");
      assertTrue(splash.isFinishing());
      // Exit on a forced update starts no screen within a second and leaves the stored status
      // empty, so the account check never ran.
      assertNull(AppRun.nextStarted(1000));
      assertEquals("", DataStore.INSTANCE.getUserInfo().getStatus());
   }

   @Test
   public void updateAsksStoragePermissionDownloadsApkAndOpensInstaller() throws Exception {
      SplashActivity splash = splash("update", "update");
      click(dialog(splash), "Update");
      // Update first asks for storage permission; the download waits for the answer.
      String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
      assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

      shadowOf(app).clearNextStartedActivities();
      shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      // Robolectric does not answer permission requests itself. The permission is granted on the
      // shadow application, and the result is then delivered by hand with the request code the
      // splash used.
      splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked,
            new int[] {PackageManager.PERMISSION_GRANTED});
      Intent install = AppRun.nextStarted(10000);
      assertNotNull("installer not opened", install);
      assertEquals(Intent.ACTION_VIEW, install.getAction());
      assertEquals("application/vnd.android.package-archive", install.getType());
      // The APK reaches the installer as a content URI from a file provider, not as a file path.
      assertEquals("content", install.getData().getScheme());
      assertEquals("com.example.ltq2.provider", install.getData().getAuthority());
      File apk = new File(app.getFilesDir(), "com.example.ltq262.apk");
      // The downloaded file in the app's files directory must equal the served APK byte for byte.
      assertArrayEquals(Files.readAllBytes(new File("stubs/panel/media/apk/ltq.apk").toPath()), Files.readAllBytes(apk.toPath()));
   }

   @Test
   public void wrongPasswordOrHttp404ShowsInvalidLoginDialog() throws Exception {
      SplashActivity splash = splash("demo", "wrong");
      InfoDialog invalid = dialog(splash);
      assertTrue(message(invalid), message(invalid).startsWith("Invalid login details"));
      assertEquals(List.of("Try Again", "Login Again", "Exit"), buttons(invalid));
      click(invalid, "Login Again");
      assertStarted(LoginActivity.class, 0);
      assertTrue(splash.isFinishing());

      // Appending /gone makes the account request fail with HTTP 404, which the splash reports
      // with the same invalid-login message as a wrong password.
      String server = repoint("serverUrl", AppConfig.INSTANCE.getServerUrl() + "/gone");
      try {
         assertTrue(message(dialog(splash("demo", "demo"))).startsWith("Invalid login details"));
      } finally {
         repoint("serverUrl", server);
      }
   }

   @Test
   public void expiredAccountShowsExpiredDialogAndExitCloses() throws Exception {
      SplashActivity splash = splash("expired", "expired");
      InfoDialog expired = dialog(splash);
      assertTrue(message(expired), message(expired).startsWith("Your account is expired"));
      assertEquals(List.of("Try Again", "Login Again", "Exit"), buttons(expired));
      click(expired, "Exit");
      assertTrue(splash.isFinishing());
      assertNull(shadowOf(app).getNextStartedActivity());
      assertEquals("", DataStore.INSTANCE.getUserInfo().getStatus());
   }

   @Test
   public void unreachablePanelShowsConnectionDialogAndTryAgainRetries() throws Exception {
      // Port 1 refuses connections. The address is restored before any assertion, so a failure
      // cannot leave it changed, and Try Again then reaches the working server.
      String server = repoint("serverUrl", "http://127.0.0.1:1");
      SplashActivity splash;
      InfoDialog failed;
      try {
         splash = splash("demo", "demo");
         failed = dialog(splash);
      } finally {
         repoint("serverUrl", server);
      }
      assertTrue(message(failed), message(failed).startsWith("Couldn't connect to server"));
      assertEquals(List.of("Try Again", "Exit"), buttons(failed));
      assertNull(shadowOf(app).getNextStartedActivity());
      click(failed, "Try Again");
      assertStarted(HomeActivity.class, -1);
   }

   @Test
   public void failedUpdateCheckShowsToastAndGoesOn() throws Exception {
      // Only the update check's base address is broken. The account check still succeeds, and the
      // failed check surfaces as a toast.
      String base = repoint("baseUrl", "http://127.0.0.1:1/");
      try {
         splash("demo", "demo");
         assertStarted(HomeActivity.class, -1);
      } finally {
         repoint("baseUrl", base);
      }
      View toast = ShadowToast.getLatestToast().getView();
      assertEquals("Checking Update Failed", ((TextView) toast.findViewById(R.id.toastMessage)).getText().toString());
   }
}
