/*
 * Shared focus listener that forwards each view, its focus flag and the factor 1.07 to the
 * function returned by ViewUtils.getFocusScaler().
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;

import com.brabetor.ltq.download.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class FocusScaleListener implements View.OnFocusChangeListener {
    public static final FocusScaleListener INSTANCE = new FocusScaleListener();

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Function3<View, Boolean, Float, Unit> scaleFocus = ViewUtils.getFocusScaler();
        scaleFocus.invoke(view, Boolean.valueOf(hasFocus), Float.valueOf(1.07f));
    }
}
