package com.brabetor.ltq.moviedetail;

import android.view.View;
import android.widget.ImageView;

import c.g.m.w;

import com.sltv.sliptv.R;

import com.brabetor.core.data.Series;

/**
 * Binds a series cover into a related card's poster view.
 */
final class PosterBinder<V extends View>
  implements i.a.a.a.g.b_2.a
{
  final Series series;

  @Override
  public void a(View paramView)
  {
    bindPoster((ImageView)paramView);
  }

  public final void bindPoster(ImageView paramView)
  {
    // The poster drawable is used both as placeholder and as the image when loading fails.
    d.a.a.c_2.a(paramView).a(series.getCoverUrl()).a(d.a.a.r.f_2.c(R.drawable.poster).b(R.drawable.poster)).a(paramView);
    // The tag is "poster" followed by the series id, e.g. "poster42".
    w.a(paramView, "poster" + series.getId());
  }

  PosterBinder(Series paramSeries)
  {
    series = paramSeries;
  }
}
