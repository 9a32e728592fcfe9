package com.mradzinski.caster;

import android.content.Context;
import android.content.IntentFilter;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

/**
 * The stand-in cast device of the Caster stand-in (a TV): one route on the MediaRouter. It is
 * connected while its route is selected and keeps the media it was last asked to play.
 */
public final class StandInDevice extends MediaRouteProvider {
    static final String ROUTE_ID = "stand-in-tv";

    private boolean connected;
    private MediaData media;

    private StandInDevice(Context context) {
        super(context);
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Caster.CATEGORY_CAST);
        setDescriptor(new MediaRouteProviderDescriptor.Builder()
                .addRoute(new MediaRouteDescriptor.Builder(ROUTE_ID, "Living Room TV")
                        .setDescription("Cast device")
                        .addControlFilter(filter)
                        .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                        .setEnabled(true)
                        .build())
                .build());
    }

    /** The device on this router, published on first use. */
    static StandInDevice publish(MediaRouter router, Context context) {
        for (MediaRouter.ProviderInfo provider : router.getProviders()) {
            if (provider.getProviderInstance() instanceof StandInDevice) {
                return (StandInDevice) provider.getProviderInstance();
            }
        }
        StandInDevice device = new StandInDevice(context);
        router.addProvider(device);
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    /** What the device plays now, or null. */
    public MediaData getMedia() {
        return media;
    }

    void play(MediaData mediaData) {
        if (connected) {
            media = mediaData;
        }
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        if (!ROUTE_ID.equals(routeId)) {
            return null;
        }
        return new RouteController() {
            @Override
            public void onSelect() {
                connected = true;
            }

            @Override
            public void onUnselect(int reason) {
                connected = false;
                media = null;
            }
        };
    }
}
