package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Stand-in for ics-openvpn's OpenVPNService (de.blinkt.openvpn, a VPN service with its own native
 * OpenVPN, which cannot run here). No tunnel is opened: a connection moves the VpnStatus level from
 * connecting to connected, and a disconnect back to not connected, on the main thread as the real
 * service reports them. Clients bind it with START_SERVICE and get the service from its LocalBinder.
 */
public class OpenVPNService extends Service {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String DISCONNECT_VPN = "de.blinkt.openvpn.DISCONNECT_VPN";

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && DISCONNECT_VPN.equals(intent.getAction())) {
            stopVPN(false);
        }
        return START_NOT_STICKY;
    }

    /** Connects to the server {@code remote} with the given account. */
    public void startVPN(final String remote, final String username, String password) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VpnStatus.updateStateString("CONNECTING", "Connecting to " + remote,
                        VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                VpnStatus.updateStateString("CONNECTED", "Connected as " + username,
                        VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
            }
        });
    }

    public boolean stopVPN(boolean replaceConnection) {
        if (!VpnStatus.isVPNActive()) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                VpnStatus.updateStateString("NOPROCESS", "Disconnected",
                        VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
            }
        });
        return true;
    }
}
