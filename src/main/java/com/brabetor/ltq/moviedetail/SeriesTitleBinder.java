/*
 * Binds a series card: sets SeriesFocusScaleListener on the card view and passes its txtTitle
 * child to w.a with "title-series" plus the series id, e.g. "title-series7".
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;

import c.g.m.w;

import com.sltv.sliptv.R;

import com.brabetor.core.data.Series;

final class SeriesTitleBinder<V extends View> implements i.a.a.a.g.b_2.a<V> {
    private final Series series;

    @Override
    public final void a(View view) {
        view.setOnFocusChangeListener(SeriesFocusScaleListener.INSTANCE);
        w.a(view.findViewById(R.id.txtTitle), "title-series" + series.getSeriesId());
    }

    SeriesTitleBinder(Series series) {
        this.series = series;
    }
}
