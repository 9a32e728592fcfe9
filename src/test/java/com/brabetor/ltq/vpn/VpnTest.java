/*
 * Exercises the home top bar's VPN control under Robolectric. Without a remembered login it only
 * asks for setup. With one it connects, schedules a 6-hour disconnect job, and shuts the tunnel
 * off on a second press or on exit. VpnStatus, the JobManager and the credential preferences
 * outlive a test, so reset() puts all three back after each one.
 */
package com.brabetor.ltq.vpn;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brabetor.ltq.AppRun;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.download.CredentialStore;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.sltv.sliptv.R;

import de.blinkt.openvpn.core.VpnStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VPN: the top bar's VPN control on the home screen, with the OpenVPN stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VpnTest {
   @After
   public void reset() {
      // Puts the shared VPN status back to not connected for the next test.
      VpnStatus.updateStateString("NOPROCESS", "", VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
      Application app = RuntimeEnvironment.getApplication();
      JobManager.create(app).cancelAll();
      // commit() writes at once, so the cleared credentials are gone before the next test signs
      // in.
      app.getSharedPreferences(CredentialStore.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
   }

   @Test
   public void loginWithoutRememberOnlyAsksToConfigure() throws Exception {
      HomeActivity home = AppRun.signIn();
      home.findViewById(R.id.btnVpn).performClick();
      // Idling delivers the toast posted by the click.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("Please configure VPN to continue", toast());
      assertFalse(VpnStatus.isVPNActive());
   }

   @Test
   public void connectsAsTheRememberedLoginArmsTheLimitAndExitTurnsItOff() throws Exception {
      HomeActivity home = AppRun.signIn(true);
      List<String> messages = new ArrayList<>();
      // Collects every state message, so the connect message can be checked afterwards.
      VpnStatus.StateListener listener = (state, message, level) -> messages.add(message);
      VpnStatus.addStateListener(listener);
      home.findViewById(R.id.btnVpn).performClick();
      assertTrue(AppRun.waitFor(() -> "SS will disconnect in 6 hours".equals(toast()), 10000));
      // The listener is removed before the checks, so a failing assertion cannot leave it
      // registered on the static status.
      VpnStatus.removeStateListener(listener);
      assertTrue(messages.toString(), messages.contains("Connected as demo"));
      Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("vpn-job");
      assertEquals(1, jobs.size());
      // The disconnect job starts 6 hours out, which is 21,600,000 ms.
      assertEquals(TimeUnit.HOURS.toMillis(6L), jobs.iterator().next().getStartMs());

      home.findViewById(R.id.btnVpn).performClick();
      assertTrue(AppRun.waitFor(() -> !VpnStatus.isVPNActive(), 10000));
      // Turning the VPN off also cancels the pending disconnect job.
      assertTrue(JobManager.instance().getAllJobRequestsForTag("vpn-job").isEmpty());

      home.findViewById(R.id.btnVpn).performClick();
      assertTrue(AppRun.waitFor(VpnStatus::isVPNActive, 10000));
      // Long-pressing back opens the exit confirmation, and answer() chooses Exit.
      home.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      AppRun.answer(home, "CONFIRM EXIT", "Exit");
      assertTrue(home.isFinishing());
      assertTrue(AppRun.waitFor(() -> !VpnStatus.isVPNActive(), 10000));
   }

   private static String toast() {
      // Returns null when no toast has been shown yet, so waitFor can poll before the first one
      // appears.
      if (ShadowToast.getLatestToast() == null) {
         return null;
      }
      View view = ShadowToast.getLatestToast().getView();
      return ((TextView) view.findViewById(R.id.toastMessage)).getText().toString();
   }
}
