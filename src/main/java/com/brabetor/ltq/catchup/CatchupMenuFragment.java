/*
 * Builds the catch-up menu list and sends its focus and click events back to the owning fragment.
 * MenuAdapterFactory fills an adapter from getMenuItems() and registers MenuItemBinder for the
 * menu_item layout. Every bound row gets a title, a focus handler and a click listener, and each
 * of them holds that row's MenuItem. A row that stays focused through the debounce reports
 * onMenuItemSelected. A click first stores the row's index under "menu" in the fragment's
 * arguments, then reports onMenuItemClick. ServiceProvider supplies the current session's
 * UserInfo.
 */
package com.brabetor.ltq.catchup;

import android.os.Bundle;
import android.view.View;

import c.g.m.w;

import com.sltv.sliptv.R;

import com.brabetor.ltq.catchup.base.BaseFragment;

import tv.shared.core.data.MenuItem;
import tv.shared.core.data.UserInfo;
import tv.shared.core.util.SessionManager;

import h.y.d.i_2;
import h.y.d.j_2;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class CatchupMenuFragment extends BaseFragment {


    /**
     * Focus handler for one row. It keeps the binder so it can reach the owning fragment, and the
     * MenuItem so it can report it.
     */
    static final class TitleFocusBinder<V extends View>
    implements i.a.a.a.g.b_2.a<V> {

        @Override
        public final void a(final View view) {
            View titleView = view.findViewById(R.id.txtMenuTitle);
            w.a(titleView, "title" + this.item.getId());
            i_2.a(view, "it");
            // focus changes are debounced before the item counts as selected
            d.e.a.c.a.a(view).a(250L, TimeUnit.MILLISECONDS).a(e.b.u.c.a.a()).a(new e.b.x.d_2<Boolean>() {
                @Override
                public final void a(Boolean hasFocus) {
                    // Losing focus is ignored, so only a row that ends up focused is reported. Its
                    // position comes from getMenuIndex, not from where the row sits in the
                    // adapter.
                    if (hasFocus) {
                        CatchupMenuFragment fragment = binder.factory.fragment;
                        fragment.onMenuItemSelected(item, getMenuIndex(fragment, item));
                    }
                }
            }, new e.b.x.d_2<Throwable>() {
                @Override
                public final void a(Throwable error) {
                    // Errors from the focus stream are only printed, and no selection is made for
                    // them.
                    error.printStackTrace();
                }
            });
        }

        TitleFocusBinder(MenuItemBinder binder, MenuItem item) {

            this.binder = binder;
            this.item = item;
        }

        final MenuItemBinder binder;
        final MenuItem item;
    }

    static final class MenuItemClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // The arguments bundle is created on demand, so the index below can always be stored,
            // even when the fragment was built without arguments.
            if (binder.factory.fragment.k() == null) {
                binder.factory.fragment.m(new Bundle());
            }
            Bundle bundle = binder.factory.fragment.k();
            if (bundle != null) {
                // The index is written before onMenuItemClick runs, so anything that reads "menu"
                // from the arguments sees the row just clicked.
                bundle.putInt("menu", getMenuIndex(binder.factory.fragment, this.item));
            }
            binder.factory.fragment.onMenuItemClick(this.item, view.findViewById(R.id.txtMenuTitle));
        }

        MenuItemClickListener(MenuItemBinder binder, MenuItem item) {

            this.binder = binder;
            this.item = item;
        }

        final MenuItemBinder binder;
        final MenuItem item;
    }

    static final class MenuItemBinder<T> implements i.a.a.a.c_2<MenuItem> {
        @Override
        public final void a(final MenuItem data, i.a.a.a.g.b_2<i.a.a.a.g.b_2<?>> helper) {
            // Each bind sets the title and attaches new handlers, so a reused row always reports
            // the MenuItem it now shows.
            helper.a(R.id.txtMenuTitle, data.getTitle());
            helper.a(R.id.menu_item, new TitleFocusBinder(this, data));
            helper.a(R.id.menu_item, new MenuItemClickListener(this, data));


        }

        MenuItemBinder(MenuAdapterFactory factory) {

            this.factory = factory;
        }

        final MenuAdapterFactory factory;
    }


    static final class MenuAdapterFactory extends j_2<i.a.a.a.b_2> implements h.y.c.a<i.a.a.a.b_2> {

        @Override
        public final i.a.a.a.b_2 invoke() {
            // The row data is read from getMenuItems() at the moment invoke() runs.
            i.a.a.a.b_2 adapter = i.a.a.a.b_2.e();
            adapter.a(this.fragment.getMenuItems());
            adapter.a(R.layout.menu_item, new MenuItemBinder(this));
            return adapter;
        }

        MenuAdapterFactory(CatchupMenuFragment fragment) {
            super(0);

            this.fragment = fragment;
        }

        final CatchupMenuFragment fragment;
    }


    static final class ServiceProvider extends j_2<UserInfo> implements h.y.c.a<UserInfo> {
        @NotNull
        @Override
        public final UserInfo invoke() {
            // Reads the session singleton each time it is called, so it returns whichever user
            // SessionManager holds at that moment.
            return SessionManager.INSTANCE.getUserInfo();
        }

        public static final ServiceProvider INSTANCE;

        static {
            INSTANCE = new ServiceProvider();
        }

        ServiceProvider() {
            super(0);
        }
    }

}
