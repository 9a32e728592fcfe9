/*
 * Sets up a group row: it attaches HideProgressFocusListener and always hides the progress bar and
 * blur image, because a group has no single progress to show. One stateless INSTANCE is shared by
 * all group rows.
 */
package com.brabetor.ltq.fragment.home;

import android.view.View;
import android.widget.ProgressBar;

import com.sltv.sliptv.R;
import com.brabetor.ltq.download.ViewUtils;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class HideProgressBinder<V extends View> implements IViewInjector.Action<V> {

    @Override
    public final void action(View view){
        view.setOnFocusChangeListener
                (HideProgressFocusListener.INSTANCE);
        ProgressBar pgb = (ProgressBar)
                view.findViewById(R.id.pgbProgress);
        View blurImg =
                view.findViewById(R.id.imgBlur);
        ViewUtils.hide(pgb);
        ViewUtils.hide(blurImg);
    }

    public static final HideProgressBinder INSTANCE =
            new HideProgressBinder();

}
