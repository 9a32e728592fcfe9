/*
 * Stand-in for SlimAdapter's SlimInjector (net.idik:slimadapter, not served): binds one item to
 * the views of its row through the row's IViewInjector.
 */
package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public interface SlimInjector<T> {
    void onInject(T data, IViewInjector<IViewInjector<?>> injector);
}
