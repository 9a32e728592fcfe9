/*
 * Does the same as FocusScaleListener for series cards, forwarding view, focus flag and factor
 * 1.07 to the function from ViewUtils.getFocusScaler().
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;

import com.brabetor.ltq.download.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SeriesFocusScaleListener implements View.OnFocusChangeListener {
    public static final SeriesFocusScaleListener INSTANCE = new SeriesFocusScaleListener();

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Function3<View, Boolean, Float, Unit> scaleFocus = ViewUtils.getFocusScaler();
        scaleFocus.invoke(view, Boolean.valueOf(hasFocus), Float.valueOf(1.07f));
    }
}
