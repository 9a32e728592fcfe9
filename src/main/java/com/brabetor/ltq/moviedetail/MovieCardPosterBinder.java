/*
 * Binds a movie poster: loads the stream icon into the ImageView with R.drawable.poster given to
 * both option calls, and passes the view to w.a with "poster" plus the stream id, e.g. "poster42".
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;
import android.widget.ImageView;

import c.g.m.w;

import com.sltv.sliptv.R;

import com.brabetor.core.data.Stream;

final class MovieCardPosterBinder<V extends View> implements i.a.a.a.g.b_2.a {
    private final Stream movie;

    @Override
    public void a(View view) {
        bindPoster((ImageView) view);
    }

    public final void bindPoster(ImageView view) {
        d.a.a.c_2.a(view).a(movie.getStreamIcon()).a(d.a.a.r.f_2.c(R.drawable.poster).b(R.drawable.poster)).a(view);
        w.a(view, "poster" + movie.getStreamId());
    }

    MovieCardPosterBinder(Stream stream) {
        this.movie = stream;
    }
}
