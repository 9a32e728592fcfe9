/*
 * Binds a series poster: loads the cover into the ImageView with R.drawable.poster for both option
 * calls, and passes it to setTransitionName with "poster-series" plus the series id, unlike a movie's "poster"
 * string.
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import com.sltv.sliptv.R;

import com.brabetor.core.data.Series;

final class SeriesPosterBinder<V extends View> implements IViewInjector.Action {
    private final Series series;

    @Override
    public void action(View view) {
        bindPoster((ImageView) view);
    }

    public final void bindPoster(ImageView view) {
        Glide.with(view).load(series.getCover()).apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(view);
        ViewCompat.setTransitionName(view, "poster-series" + series.getSeriesId());
    }

    SeriesPosterBinder(Series series) {
        this.series = series;
    }
}
