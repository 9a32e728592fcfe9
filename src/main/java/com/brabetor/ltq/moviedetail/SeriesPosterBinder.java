/*
 * Binds a series poster: loads the cover into the ImageView with R.drawable.poster for both option
 * calls, and passes it to w.a with "poster-series" plus the series id, unlike a movie's "poster"
 * string.
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;
import android.widget.ImageView;

import c.g.m.w;

import com.sltv.sliptv.R;

import com.brabetor.core.data.Series;

final class SeriesPosterBinder<V extends View> implements i.a.a.a.g.b_2.a {
    private final Series series;

    @Override
    public void a(View view) {
        bindPoster((ImageView) view);
    }

    public final void bindPoster(ImageView view) {
        d.a.a.c_2.a(view).a(series.getCover()).a(d.a.a.r.f_2.c(R.drawable.poster).b(R.drawable.poster)).a(view);
        w.a(view, "poster-series" + series.getSeriesId());
    }

    SeriesPosterBinder(Series series) {
        this.series = series;
    }
}
