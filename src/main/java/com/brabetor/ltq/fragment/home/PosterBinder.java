/*
 * Binds the poster of a single-download row: the view is cast to ImageView and Glide loads the URL
 * stored in the download's "poster" extra, using the poster drawable as both placeholder and error
 * image.
 */
package com.brabetor.ltq.fragment.home;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sltv.sliptv.R;
import com.tonyodev.fetch2.Download;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class PosterBinder<V extends View> implements IViewInjector.Action {
       final Download download;

       @Override
       public void action(View view){
           loadPoster((ImageView)view);
       }

       public final void loadPoster(ImageView imageView) {
           Glide.with(imageView)
                   .load(download.getExtras().getString(
                           "poster", ""))
                   .apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into
                           (
                 imageView
          );
        }

    PosterBinder(Download download) {
        this.download = download;
    }
}
