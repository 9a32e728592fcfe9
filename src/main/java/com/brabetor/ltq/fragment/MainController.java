package com.brabetor.ltq.fragment;

import androidx.annotation.DrawableRes;

/**
 * The screen that hosts the app's fragments, as a fragment sees it: the logo of its top bar.
 */
public interface MainController {
    void setLogo(@DrawableRes int logo);
}
