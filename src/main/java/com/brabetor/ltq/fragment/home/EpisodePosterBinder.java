/*
 * Binds the poster of a group row: the Series with the row's id is fetched from ContentRepository,
 * and Glide loads its poster into the image view, using the poster drawable as both placeholder
 * and error image.
 */
package com.brabetor.ltq.fragment.home;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sltv.sliptv.R;
import com.brabetor.core.data.Series;
import com.brabetor.core.repository.ContentRepository;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class EpisodePosterBinder<V extends View> implements IViewInjector.Action {
        final Integer id;

        @Override
        public void action(View view){
           loadPoster((ImageView)view);
    }

    public final void loadPoster(ImageView imageView) {
        Series series = ContentRepository.INSTANCE.getSeries(id);
        Glide.with(imageView)
                .load(series != null?series.getCover():null)
                .apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into
                        (
                                imageView
                        );
    }

    EpisodePosterBinder(Integer id) {
        this.id = id;
    }
}
