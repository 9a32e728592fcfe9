/*
 * Focus listener for single-download rows: on each focus change it passes the view, the focus
 * state and 1.07f to the shared focus animator from ViewUtils. One stateless INSTANCE serves all
 * rows.
 */
package com.brabetor.ltq.fragment.home;

import android.view.View;

import com.brabetor.ltq.download.ViewUtils;

final class ProgressFocusListener implements
        View.OnFocusChangeListener {
    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        ViewUtils.getFocusScaler().invoke(v, hasFocus, 1.07f);
    }

    public static final ProgressFocusListener INSTANCE =
            new ProgressFocusListener();

}
