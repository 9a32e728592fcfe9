package com.brabetor.ltq.vpn;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.Job;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import org.jetbrains.annotations.NotNull;

/** Runs when the VPN time limit set by VpnTimer has passed: asks the VPN service to disconnect. */
public final class VpnLimitJob extends Job {
    public static final String TAG = "vpn-job";

    @NotNull
    @Override
    protected Result onRunJob(@NotNull Params params) {
        if (VpnStatus.isVPNActive()) {
            Context context = getContext();
            Intent intent = new Intent(context, OpenVPNService.class);
            intent.setAction(OpenVPNService.DISCONNECT_VPN);
            context.startService(intent);
        }
        return Result.SUCCESS;
    }
}
