package com.brabetor.ltq.moviedetail;

import android.view.View;
import android.widget.ProgressBar;

import com.brabetor.ltq.download.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * Stateless view action that hides a ProgressBar through ViewUtils.hide and is shared through
 * INSTANCE; action casts the given View, so binding it to any other view type throws
 * ClassCastException.
 */
final class ProgressBarHider<V extends View> implements IViewInjector.Action {
    public static final ProgressBarHider INSTANCE = new ProgressBarHider();

    ProgressBarHider() {
    }

    @Override
    public void action(View view) {
        hideProgress((ProgressBar) view);
    }

    public final void hideProgress(ProgressBar progressBar) {
        Intrinsics.checkNotNullExpressionValue(progressBar, "it");
        ViewUtils.hide(progressBar);
    }
}
