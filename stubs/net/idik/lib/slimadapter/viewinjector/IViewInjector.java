/*
 * Stand-in for SlimAdapter's IViewInjector (net.idik:slimadapter, not served): the calls the app
 * makes on a row's views by id. Each returns the injector, so calls chain.
 */
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

public interface IViewInjector<VI extends IViewInjector> {

    /** Hands the view with this id to the action. */
    <V extends View> VI with(int id, Action<V> action);

    /** Sets the text of the TextView with this id. */
    VI text(int id, CharSequence text);

    /** Sets the click listener of the view with this id. */
    VI clicked(int id, View.OnClickListener listener);

    /** Sets the long-click listener of the view with this id. */
    VI longClicked(int id, View.OnLongClickListener listener);

    /** Makes the view with this id visible. */
    VI visible(int id);

    interface Action<V extends View> {
        void action(V view);
    }
}
