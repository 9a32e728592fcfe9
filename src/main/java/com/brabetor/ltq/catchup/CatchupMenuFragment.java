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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.core.view.ViewCompat;

import com.sltv.sliptv.R;

import com.brabetor.ltq.fragment.base.BaseFragment;
import com.brabetor.ltq.catchup.list.CatchupChannelsFragment;
import com.brabetor.ltq.model.CategoryItem;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.view.FRecyclerView;

import com.brabetor.core.data.MenuItem;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.utils.DataStore;
import com.brabetor.core.data.Category;
import com.brabetor.core.repository.ContentRepository;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CatchupMenuFragment extends BaseFragment {

    /**
     * Opens the menu of live categories (the top bar's Catch-up); focusing a category shows its
     * channels with catch-up beside it.
     */
    public static final MenuFactory Companion = new MenuFactory(null);

    /**
     * The menu rows. setCategories replaces them; the adapter shows this same list.
     */
    private final ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    private final Lazy adapter = LazyKt.lazy(new MenuAdapterFactory(this));

    @Override
    @Nullable
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_catchup_menu, container, false);
    }

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final FRecyclerView rvMenu = (FRecyclerView) this.findCachedViewById(R.id.rvMenu);
        rvMenu.setLayoutManager(new CenterLinearLayoutManager(this.getContext()));
        rvMenu.setAdapter(this.getAdapter());
        this.findCachedViewById(R.id.imgNavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View navigation) {
                CatchupMenuFragment.this.onBackClick(navigation);
            }
        });
        // A menu filled before its view (the categories) is shown now, on the row selected last;
        // a subclass that fills it during view setup (the days) loads it itself.
        if (!this.menuItems.isEmpty()) {
            final Bundle arguments = this.getArguments();
            loadMenu$default(this, (arguments != null) ? arguments.getInt("menu") : 0, false, 2, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @NotNull
    public final List<MenuItem> getMenuItems() {
        return this.menuItems;
    }

    private final SlimAdapter getAdapter() {
        return (SlimAdapter) this.adapter.getValue();
    }

    /**
     * The item's index in the menu (Kotlin's accessor, called from the row handlers).
     */
    public static final int getMenuIndex(final CatchupMenuFragment fragment, final MenuItem item) {
        return fragment.menuItems.indexOf(item);
    }

    public final void setCategories(@NotNull final ArrayList<CategoryItem> categories) {
        Intrinsics.checkParameterIsNotNull(categories, "categories");
        this.menuItems.clear();
        this.menuItems.addAll(categories);
    }

    /**
     * Shows the menu rows and, when asked, focuses the row at position, which selects it once the
     * focus has stayed through the debounce.
     */
    public final void loadMenu(final int position, final boolean requestFocus) {
        this.getAdapter().updateData(this.menuItems);
        if (requestFocus) {
            ((FRecyclerView) this.findCachedViewById(R.id.rvMenu)).setSelection(position);
        }
    }

    public static void loadMenu$default(final CatchupMenuFragment fragment, int position, boolean requestFocus, final int mask, final Object marker) {
        if ((mask & 1) != 0) {
            position = 0;
        }
        if ((mask & 2) != 0) {
            requestFocus = true;
        }
        fragment.loadMenu(position, requestFocus);
    }

    /**
     * The screen shown beside the menu.
     */
    @Nullable
    public final Fragment getCurrentFragment() {
        return this.getChildFragmentManager().findFragmentById(R.id.menuContent);
    }

    public final void navigateTo(@NotNull final Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.getChildFragmentManager().beginTransaction().replace(R.id.menuContent, fragment).commit();
    }

    /**
     * Hands new arguments to the screen shown beside the menu.
     */
    public final void navigateWithArguments(@NotNull final Bundle arguments) {
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        final Fragment current = this.getCurrentFragment();
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).onArgumentsChanged(arguments);
        }
    }

    public final void setTitle(@NotNull final String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        ((TextView) this.findCachedViewById(R.id.txtMenuHeader)).setText(title);
    }

    /**
     * Shows the icon before the title (none when null); a clickable one runs onBackClick.
     */
    public final void setNavigationIcon(@Nullable final Integer icon, final boolean clickable) {
        final ImageView imgNavigation = (ImageView) this.findCachedViewById(R.id.imgNavigation);
        if (icon == null) {
            ViewUtils.hide(imgNavigation);
            return;
        }
        imgNavigation.setImageResource(icon);
        ViewUtils.show(imgNavigation);
        imgNavigation.setFocusable(clickable);
        imgNavigation.setClickable(clickable);
    }

    /**
     * A focused category shows its channels: a channel list already beside the menu gets the new
     * "category", otherwise one is opened. The row is kept under "menu" for when the view comes
     * back.
     */
    public void onMenuItemSelected(@NotNull final MenuItem menu, final int position) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        if (this.getArguments() == null) {
            this.setArguments(new Bundle());
        }
        this.getArguments().putInt("menu", position);
        if (this.getCurrentFragment() instanceof CatchupChannelsFragment) {
            final Bundle bundle = new Bundle();
            bundle.putLong("category", menu.getId());
            this.navigateWithArguments(bundle);
        }
        else {
            this.navigateTo(CatchupChannelsFragment.Companion.newInstance(menu.getId()));
        }
    }

    public void onMenuItemClick(@NotNull final MenuItem menu, @Nullable final View view) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
    }

    public void onPreviousClick(@NotNull final View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public void onNextClick(@NotNull final View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public void onBackClick(@NotNull final View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        final FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Back from HomeActivity does what the navigation icon does.
     */
    @Override
    public boolean onBackPressed() {
        final View view = this.getView();
        if (view == null) {
            return false;
        }
        this.onBackClick(view);
        return true;
    }

    public static final class MenuFactory {
        @NotNull
        public final CatchupMenuFragment newInstance() {
            final CatchupMenuFragment fragment = new CatchupMenuFragment();
            final ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
            for (final Category category : ContentRepository.INSTANCE.getCategories().blockingFirst()) {
                categories.add(new CategoryItem((int) category.getCategoryId(), category.getCategoryName(), 0));
            }
            fragment.setCategories(categories);
            return fragment;
        }

        private MenuFactory() {
        }

        public MenuFactory(final DefaultConstructorMarker marker) {
            this();
        }
    }


    /**
     * Focus handler for one row. It keeps the binder so it can reach the owning fragment, and the
     * MenuItem so it can report it.
     */
    static final class TitleFocusBinder<V extends View>
    implements IViewInjector.Action<V> {

        @Override
        public final void action(final View view) {
            View titleView = view.findViewById(R.id.txtMenuTitle);
            ViewCompat.setTransitionName(titleView, "title" + this.item.getId());
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            // focus changes are debounced before the item counts as selected
            RxView.focusChanges(view).debounce(250L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public final void accept(Boolean hasFocus) {
                    // Losing focus is ignored, so only a row that ends up focused is reported. Its
                    // position comes from getMenuIndex, not from where the row sits in the
                    // adapter.
                    if (hasFocus) {
                        CatchupMenuFragment fragment = binder.factory.fragment;
                        fragment.onMenuItemSelected(item, getMenuIndex(fragment, item));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error) {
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
            if (binder.factory.fragment.getArguments() == null) {
                binder.factory.fragment.setArguments(new Bundle());
            }
            Bundle bundle = binder.factory.fragment.getArguments();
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

    static final class MenuItemBinder<T> implements SlimInjector<MenuItem> {
        @Override
        public final void onInject(final MenuItem data, IViewInjector<IViewInjector<?>> helper) {
            // Each bind sets the title and attaches new handlers, so a reused row always reports
            // the MenuItem it now shows.
            helper.text(R.id.txtMenuTitle, data.getTitle());
            helper.with(R.id.menu_item, new TitleFocusBinder(this, data));
            helper.clicked(R.id.menu_item, new MenuItemClickListener(this, data));


        }

        MenuItemBinder(MenuAdapterFactory factory) {

            this.factory = factory;
        }

        final MenuAdapterFactory factory;
    }


    static final class MenuAdapterFactory extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {

        @Override
        public final SlimAdapter invoke() {
            // The row data is read from getMenuItems() at the moment invoke() runs.
            SlimAdapter adapter = SlimAdapter.create();
            adapter.updateData(this.fragment.getMenuItems());
            adapter.register(R.layout.menu_item, new MenuItemBinder(this));
            return adapter;
        }

        MenuAdapterFactory(CatchupMenuFragment fragment) {
            super(0);

            this.fragment = fragment;
        }

        final CatchupMenuFragment fragment;
    }


    static final class ServiceProvider extends Lambda<UserInfo> implements Function0<UserInfo> {
        @NotNull
        @Override
        public final UserInfo invoke() {
            // Reads the session singleton each time it is called, so it returns whichever user
            // DataStore holds at that moment.
            return DataStore.INSTANCE.getUserInfo();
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
