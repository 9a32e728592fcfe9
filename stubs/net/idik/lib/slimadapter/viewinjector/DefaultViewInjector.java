/*
 * Stand-in for SlimAdapter's DefaultViewInjector (net.idik:slimadapter, not served): applies the
 * IViewInjector calls to the views of one row, found once by id and kept.
 */
package net.idik.lib.slimadapter.viewinjector;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class DefaultViewInjector implements IViewInjector<DefaultViewInjector> {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public DefaultViewInjector(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.getId() == id ? this.itemView : this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        return (T) view;
    }

    @Override
    public <V extends View> DefaultViewInjector with(int id, Action<V> action) {
        action.action(this.<V>findViewById(id));
        return this;
    }

    @Override
    public DefaultViewInjector text(int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        return this;
    }

    @Override
    public DefaultViewInjector clicked(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }

    @Override
    public DefaultViewInjector longClicked(int id, View.OnLongClickListener listener) {
        findViewById(id).setOnLongClickListener(listener);
        return this;
    }

    @Override
    public DefaultViewInjector visible(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
        return this;
    }
}
