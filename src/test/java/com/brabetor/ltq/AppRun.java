package com.brabetor.ltq;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.mediarouter.media.MediaRouter;

import com.brabetor.core.api.DataRepository;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.LoginActivity;

import de.blinkt.openvpn.core.OpenVPNService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Map;
import java.util.function.BooleanSupplier;

import panel.PanelServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app here as its host would: the panel stand-in, the VPN service binder, activities started in turn. */
public final class AppRun {
   private AppRun() {
   }

   /**
    * Sets the host's clock to the date (Robolectric's starts in 1970), starts the panel stand-in (once per JVM) and points
    * the app's settings at it, and registers the VPN service binder. The media router's global and the file provider's
    * paths are dropped first: they are static and would keep an earlier test's router and folders, which Robolectric has
    * reset.
    */
   public static Application prepare() throws Exception {
      Field router = MediaRouter.class.getDeclaredField("sGlobal");
      router.setAccessible(true);
      router.set(null, null);
      Field paths = FileProvider.class.getDeclaredField("sCache");
      paths.setAccessible(true);
      ((Map<?, ?>) paths.get(null)).clear();
      long now = Instant.now().toEpochMilli();
      if (System.currentTimeMillis() < now - 60_000L) {
         SystemClock.setCurrentTimeMillis(now);
      }
      PanelServer.startShared();
      Application app = RuntimeEnvironment.getApplication();
      OpenVPNService service = Robolectric.setupService(OpenVPNService.class);
      shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), service.onBind(null));
      return app;
   }

   /**
    * Signs in as the program does (the login screen, then the splash's account check) with the panel's active account on
    * a store emptied first, and returns the home screen once its catalogue and guide load is done.
    */
   public static HomeActivity signIn() throws Exception {
      Application app = prepare();
      DataRepository.INSTANCE.logout();
      LoginActivity login = launch(new Intent(app, LoginActivity.class));
      ((EditText) login.findViewById(ViewIds.etUsername)).setText("demo");
      ((EditText) login.findViewById(ViewIds.etPassword)).setText("demo");
      login.findViewById(ViewIds.btnLogin).performClick();
      Activity screen = launch(nextStarted(5000));
      screen = launch(nextStarted(10000));
      waitFor(() -> DataStore.INSTANCE.getLastEpgUpdate() > 0, 20000);
      return (HomeActivity) screen;
   }

   /** Lets background work finish and runs what it posts to the main thread, until the condition holds or time is up. */
   public static boolean waitFor(BooleanSupplier condition, long millis) {
      long end = System.currentTimeMillis() + millis;
      while (true) {
         shadowOf(Looper.getMainLooper()).idle();
         if (condition.getAsBoolean()) {
            return true;
         }
         if (System.currentTimeMillis() > end) {
            return false;
         }
         try {
            Thread.sleep(20);
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
         }
      }
   }

   /** The next activity that the app started, within the given time, or null. */
   public static Intent nextStarted(long millis) {
      Application app = RuntimeEnvironment.getApplication();
      Intent[] next = new Intent[1];
      waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
      return next[0];
   }

   /** Creates, starts and resumes the activity that the intent names, as the system would. */
   @SuppressWarnings("unchecked")
   public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
      Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
      ActivityController<T> controller = Robolectric.buildActivity(type, intent);
      return controller.setup().get();
   }
}
