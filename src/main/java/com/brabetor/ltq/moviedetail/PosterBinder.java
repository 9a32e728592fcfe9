/*
 * Binds a series cover into an ImageView through Glide, showing the poster drawable while it loads
 * and when it fails.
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

final class PosterBinder<V extends View>
  implements IViewInjector.Action
{
  final Series series;

  @Override
  public void action(View view)
  {
    bindPoster((ImageView)view);
  }

  public final void bindPoster(ImageView view)
  {
    Glide.with(view).load(series.getCover()).apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(view);
    // The transition name is "poster" plus the series id, so id 42 gives "poster42".
    ViewCompat.setTransitionName(view, "poster" + series.getSeriesId());
  }

  PosterBinder(Series series)
  {
    this.series = series;
  }
}
