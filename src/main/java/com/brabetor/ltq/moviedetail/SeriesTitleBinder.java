/*
 * Binds a series card: sets SeriesFocusScaleListener on the card view and passes its txtTitle
 * child to ViewCompat.setTransitionName with "title-series" plus the series id, e.g. "title-series7".
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;

import androidx.core.view.ViewCompat;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import com.sltv.sliptv.R;

import com.brabetor.core.data.Series;

final class SeriesTitleBinder<V extends View> implements IViewInjector.Action<V> {
    private final Series series;

    @Override
    public final void action(View view) {
        view.setOnFocusChangeListener(SeriesFocusScaleListener.INSTANCE);
        ViewCompat.setTransitionName(view.findViewById(R.id.txtTitle), "title-series" + series.getSeriesId());
    }

    SeriesTitleBinder(Series series) {
        this.series = series;
    }
}
