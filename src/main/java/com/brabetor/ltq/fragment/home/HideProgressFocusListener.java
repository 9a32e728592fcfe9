/*
 * Focus listener for group rows that works like ProgressFocusListener: each focus change passes
 * the view, the focus state and 1.07f to the ViewUtils focus animator.
 */
package com.brabetor.ltq.fragment.home;

import android.view.View;

import com.brabetor.ltq.download.ViewUtils;

final class HideProgressFocusListener implements
        View.OnFocusChangeListener {
    public static final HideProgressFocusListener INSTANCE =
            new HideProgressFocusListener();

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        ViewUtils.getFocusScaler().invoke(v, hasFocus, 1.07f);
    }
}
