/*
 * Sets up the focus effect and progress overlay of a single-download row. The progress bar, set to
 * the current progress, and the blur image are shown only while the download's status is
 * DOWNLOADING, and hidden for every other status.
 */
package com.brabetor.ltq.fragment.home;

import android.view.View;
import android.widget.ProgressBar;

import com.sltv.sliptv.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.brabetor.ltq.download.ViewUtils;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class ProgressBinder<V extends View> implements IViewInjector.Action<V> {
  final Download download;

  @Override  public final void action(View view){
      view.setOnFocusChangeListener
              (ProgressFocusListener.INSTANCE);
      ProgressBar pgb = (ProgressBar)
              view.findViewById(R.id.pgbProgress);
      View blurImg =
              view.findViewById(R.id.imgBlur);
      // Both branches set visibility because rows are recycled, so a row reused from an active
      // download has to be reset.
      if(download.getStatus() == Status.DOWNLOADING) {
          pgb.setProgress(download.getProgress());
          ViewUtils.show(pgb);
          ViewUtils.show(blurImg);
      } else{
          ViewUtils.hide(pgb);
          ViewUtils.hide(blurImg);
      }
  }

    ProgressBinder(Download download) {
        this.download = download;
    }
}
