/*
 * Does the same as FocusScaleListener for series cards, forwarding view, focus flag and factor
 * 1.07 to the function from ViewUtils.getFocusScaler().
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;

import com.brabetor.ltq.download.ViewUtils;

import h.r;

final class SeriesFocusScaleListener implements View.OnFocusChangeListener {
    public static final SeriesFocusScaleListener INSTANCE = new SeriesFocusScaleListener();

    @Override
    public final void onFocusChange(View view, boolean z) {
        h.y.c.d_2<View, Boolean, Float, r> scaleFocus = ViewUtils.getFocusScaler();
        scaleFocus.a(view, Boolean.valueOf(z), Float.valueOf(1.07f));
    }
}
