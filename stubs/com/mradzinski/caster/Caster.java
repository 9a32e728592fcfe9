package com.mradzinski.caster;

import android.app.Activity;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

/**
 * Stand-in for the Caster library (com.mradzinski.caster, not served; it casts to a TV through
 * Google Cast). Its cast device is StandInDevice, one route on the app's MediaRouter: the cast
 * button's route chooser lists it, choosing it connects the device, and the player hands it what to
 * play.
 */
public class Caster {
    static final String CATEGORY_CAST = "com.mradzinski.caster.CATEGORY_CAST";

    private final MediaRouteSelector selector;
    private final StandInDevice device;
    private final CasterPlayer player;

    private Caster(Activity activity) {
        selector = new MediaRouteSelector.Builder().addControlCategory(CATEGORY_CAST).build();
        device = StandInDevice.publish(MediaRouter.getInstance(activity), activity.getApplicationContext());
        player = new CasterPlayer(device);
    }

    public static Caster create(Activity activity) {
        return new Caster(activity);
    }

    /** Lets the button's chooser offer the cast device; forceVisible keeps it shown with no device around. */
    public void setupMediaRouteButton(MediaRouteButton button, boolean forceVisible) {
        button.setRouteSelector(selector);
        if (forceVisible) {
            button.setAlwaysVisible(true);
        }
    }

    public boolean isConnected() {
        return device.isConnected();
    }

    public CasterPlayer getPlayer() {
        return player;
    }
}
