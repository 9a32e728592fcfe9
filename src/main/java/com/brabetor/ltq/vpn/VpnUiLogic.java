/*
 * Holds one screen's VPN session: init must run first, registering with VpnStatus and binding
 * OpenVPNService, and release must run last to undo both. The bound service arrives asynchronously
 * through the connection callbacks into the service field, which toggle reads. Server and
 * credentials are plain fields that toggle reads at the moment it connects. State updates from
 * VpnStatus are posted to the activity's UI thread before they reach the listener.
 */
package com.brabetor.ltq.vpn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brabetor.ltq.model.VpnServer;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The VPN switch of a screen: binds the OpenVPN service while the screen lives, connects it to the
 * server with the credentials set here or disconnects it (toggle), and hands each state change on to
 * the screen's StateListener on the main thread.
 */
public final class VpnUiLogic implements VpnStatus.StateListener {
    private Activity activity;
    private StateListener listener;
    @Nullable
    private VpnServer server;
    /**
     * Empty until setCredentials runs, and passed to startVPN as they are.
     */
    private String username = "";
    private String password = "";
    /**
     * Null before the bind completes, after the service disconnects and after release.
     */
    @Nullable
    private OpenVPNService service;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((OpenVPNService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public final void init(@NotNull Activity activity, @NotNull StateListener listener) {
        this.activity = activity;
        this.listener = listener;
        VpnStatus.addStateListener(this);
        Intent intent = new Intent(activity, OpenVPNService.class);
        intent.setAction(OpenVPNService.START_SERVICE);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public final void setServer(@NotNull VpnServer server) {
        this.server = server;
    }

    public final void setCredentials(@NotNull String username, @NotNull String password) {
        this.username = username;
        this.password = password;
    }

    /** Disconnects an active VPN; otherwise connects to the server set last. */
    public final void toggle() {
        // Read once so the null check and the calls below use the same reference.
        OpenVPNService vpn = service;
        // Until the service is bound, toggle does nothing.
        if (vpn == null) {
            return;
        }
        if (VpnStatus.isVPNActive()) {
            vpn.stopVPN(false);
        } else if (server != null) {
            vpn.startVPN(server.getIp(), username, password);
        }
    }

    public final void release() {
        VpnStatus.removeStateListener(this);
        activity.unbindService(connection);
        // Cleared so a toggle after release does nothing.
        service = null;
    }

    @Override
    public void updateState(String state, final String logmessage, final VpnStatus.ConnectionStatus level) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onVpnStateChanged(level, logmessage);
            }
        });
    }

    public interface StateListener {
        void onVpnStateChanged(@NotNull VpnStatus.ConnectionStatus level, @NotNull String msg);
    }
}
