/*
 * Binds a movie poster: loads the stream icon into the ImageView with R.drawable.poster given to
 * both option calls, and passes the view to setTransitionName with "poster" plus the stream id, e.g. "poster42".
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import com.sltv.sliptv.R;

import com.brabetor.core.data.Stream;

final class MovieCardPosterBinder<V extends View> implements IViewInjector.Action {
    private final Stream movie;

    @Override
    public void action(View view) {
        bindPoster((ImageView) view);
    }

    public final void bindPoster(ImageView view) {
        Glide.with(view).load(movie.getStreamIcon()).apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(view);
        ViewCompat.setTransitionName(view, "poster" + movie.getStreamId());
    }

    MovieCardPosterBinder(Stream stream) {
        this.movie = stream;
    }
}
