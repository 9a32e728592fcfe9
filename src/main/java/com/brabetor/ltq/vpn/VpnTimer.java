package com.brabetor.ltq.vpn;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The time limit of a VPN connection: setLimit schedules the "vpn-job" (VpnLimitJob), which turns
 * the VPN off when the limit has passed. Screens cancel the job by its tag when the VPN goes down.
 */
public final class VpnTimer implements JobCreator {
    public static final VpnTimer INSTANCE = new VpnTimer();

    private VpnTimer() {
    }

    /** JobManager.create must have run before (HomeActivity does on each state change). */
    public final void setLimit(long limitMillis) {
        JobManager manager = JobManager.instance();
        manager.removeJobCreator(this);
        manager.addJobCreator(this);
        new JobRequest.Builder(VpnLimitJob.TAG).setExact(limitMillis).build().schedule();
    }

    @Nullable
    @Override
    public Job create(@NotNull String tag) {
        return VpnLimitJob.TAG.equals(tag) ? new VpnLimitJob() : null;
    }
}
