/*
 * Shared focus listener that forwards each view, its focus flag and the factor 1.07 to the
 * function returned by ViewUtils.getFocusScaler().
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;

import com.brabetor.ltq.download.ViewUtils;

import h.r;

final class FocusScaleListener implements View.OnFocusChangeListener {
    public static final FocusScaleListener INSTANCE = new FocusScaleListener();

    @Override
    public final void onFocusChange(View view, boolean z) {
        h.y.c.d_2<View, Boolean, Float, r> scaleFocus = ViewUtils.getFocusScaler();
        scaleFocus.a(view, Boolean.valueOf(z), Float.valueOf(1.07f));
    }
}
