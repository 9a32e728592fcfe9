package com.brabetor.ltq;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetor.core.api.DataRepository;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.LoginActivity;
import com.sltv.sliptv.R;

import de.blinkt.openvpn.core.OpenVPNService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Map;
import java.util.function.BooleanSupplier;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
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
      return signIn(false);
   }

   /** signIn with the login screen's "Remember me" switched on or left off. */
   public static HomeActivity signIn(boolean remember) throws Exception {
      Application app = prepare();
      DataRepository.INSTANCE.logout();
      LoginActivity login = launch(new Intent(app, LoginActivity.class));
      ((EditText) login.findViewById(R.id.etUsername)).setText("demo");
      ((EditText) login.findViewById(R.id.etPassword)).setText("demo");
      if (remember) {
         login.findViewById(R.id.chkRemember).performClick();
      }
      login.findViewById(R.id.btnLogin).performClick();
      Activity screen = launch(nextStarted(5000));
      screen = launch(nextStarted(10000));
      waitFor(() -> DataStore.INSTANCE.getLastEpgUpdate() > 0, 20000);
      return (HomeActivity) screen;
   }

   /** The panel's guide is laid out from the current hour: a test begun in an hour's last seconds waits for the next. */
   public static void awayFromHourEnd() throws InterruptedException {
      long left = 3_600_000L - System.currentTimeMillis() % 3_600_000L;
      if (left < 15_000L) {
         Thread.sleep(left + 100L);
      }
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

   /** The screen that the home screen shows in its content area. */
   public static Fragment content(HomeActivity home) {
      return home.getSupportFragmentManager().findFragmentById(R.id.content);
   }

   /** Lays the activity's window out on a 1280x1600 screen, so that its lists bind their rows. */
   public static void layout(Activity screen) {
      View root = screen.getWindow().getDecorView();
      root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 1280, 1600);
   }

   /** The row at the position, with the list's loads run and the list laid out first. */
   public static View row(RecyclerView list, int position) {
      shadowOf(Looper.getMainLooper()).idle();
      list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
      list.layout(0, 0, 3000, 1500);
      return list.findViewHolderForAdapterPosition(position).itemView;
   }

   /** Clicks the item of the latest popup menu, as the user does, and runs what that posts. */
   public static void choose(MenuItem item) {
      PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
      shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
      waitFor(() -> false, 50);
   }

   /** Checks the title of the confirm dialog shown and clicks its button with the label. */
   public static void answer(HomeActivity home, String title, String label) {
      shadowOf(Looper.getMainLooper()).idle();
      View dialog = home.getSupportFragmentManager().findFragmentByTag("ConfirmDialog").getView();
      assertEquals(title, ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
      ViewGroup row = dialog.findViewById(R.id.dialogButtons);
      for (int i = 0; i < row.getChildCount(); i++) {
         if (((Button) row.getChildAt(i)).getText().toString().equals(label)) {
            row.getChildAt(i).performClick();
         }
      }
      shadowOf(Looper.getMainLooper()).idle();
   }
}
