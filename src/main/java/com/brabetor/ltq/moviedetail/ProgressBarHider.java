package com.brabetor.ltq.moviedetail;

import android.view.View;
import android.widget.ProgressBar;

import com.brabetor.ltq.download.ViewUtils;

import h.y.d.i_2;

final class ProgressBarHider<V extends View> implements i.a.a.a.g.b_2.a {
    public static final ProgressBarHider INSTANCE = new ProgressBarHider();

    ProgressBarHider() {
    }

    /**
     * Bridge from the generic View callback; any view that is not a ProgressBar throws
     * ClassCastException here.
     */
    @Override
    public void a(View view) {
        a((ProgressBar) view);
    }

    public final void a(ProgressBar progressBar) {
        i_2.a(progressBar, "it");
        ViewUtils.hide(progressBar);
    }
}
