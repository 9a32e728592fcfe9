/*
 * Binds a movie card: sets FocusScaleListener on the card view and passes its txtTitle child to
 * ViewCompat.setTransitionName with "title" plus the stream id, e.g. "title42".
 */
package com.brabetor.ltq.moviedetail;

import android.view.View;

import androidx.core.view.ViewCompat;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import com.sltv.sliptv.R;

import com.brabetor.core.data.Stream;

final class MovieCardTitleBinder<V extends View> implements IViewInjector.Action<V> {
    private final Stream movie;

    @Override
    public final void action(View view) {
        view.setOnFocusChangeListener(FocusScaleListener.INSTANCE);
        ViewCompat.setTransitionName(view.findViewById(R.id.txtTitle), "title" + movie.getStreamId());
    }

    MovieCardTitleBinder(Stream stream) {
        this.movie = stream;
    }
}
