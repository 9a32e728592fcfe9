/*
 * Lists recorded .ts and .mp4 files from a recordings folder and lets the user play, preview,
 * delete or open them in another app. loadRecordings picks the folder from DataStore, or from
 * AppConfig when DataStore has none. It lists the folder on an io thread through RecordingsLoader
 * and hands the result to the lazily built SlimAdapter on the main thread. Each row shows the file
 * name without extension and a rounded Glide thumbnail. Clicks read and write the shared
 * selectedFile. Delete reloads the list through the same loadRecordings path. Views are looked up
 * through findCachedView, whose cache only holds views once onViewCreated has run and is emptied
 * in onDestroyView.
 */
package com.brabetor.ltq.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sltv.sliptv.R;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.download.SpacingItemDecoration;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.download.AppConfig;
import com.brabetor.ltq.fragment.NotificationHost;
import com.brabetor.ltq.fragment.base.BaseFragment;
import com.brabetor.ltq.model.AppItem;
import com.brabetor.ltq.view.AppPopupMenu;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecordingsFragment extends BaseFragment{

    /**
     * Resolved on the first getRadius call, which first happens when a thumbnail is bound, so
     * resources are available by then.
     */
    private final Lazy radius = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public Integer invoke() {
            return RecordingsFragment.this.getResources().getDimensionPixelSize(R.dimen._2sdp);
        }
    });

    /**
     * Built once per fragment instance and reused if the view is recreated, so the row bindings
     * below are registered only once.
     */
    private final Lazy adapter = LazyKt.lazy(new Function0<SlimAdapter>() {
        @Override
        public final SlimAdapter invoke() {
            SlimAdapter slimAdapter = SlimAdapter.create();
            // Binds every row of type File to R.layout.recording_item. The lambdas capture the
            // row's File, so each action works on that exact file.
            slimAdapter.register(R.layout.recording_item, new SlimInjector<File>() {
                @Override
                public final void onInject(final File data, IViewInjector injector) {
                    // For example "match_2.ts" is shown as "match_2".
                    injector.text(R.id.txtTitle, FilesKt.getNameWithoutExtension(data));
                    injector.with(R.id.imgIcon, new IViewInjector.Action() {
                        @Override
                        public void action(View view) {
                            loadThumbnail((ImageView) view);
                        }

                        public final void loadThumbnail(ImageView view) {
                            // Glide.with(view) ties the request to the row view. The File is
                            // loaded directly and cropped with corners of getRadius pixels and a
                            // margin of 0.
                            Glide.with(view).load(data).apply(new RequestOptions().transform(new RoundedCornersTransformation(
                                    RecordingsFragment.getRadiusOf(RecordingsFragment.this), 0))).into(view);
                        }
                    });
                    // First click selects the recording and previews it, a click on the selected one plays it
                    injector.clicked(R.id.recording_item, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // areEqual uses File.equals, so the comparison is by path.
                            // selectedFile starts out null, so the first click on any row takes
                            // the else branch.
                            if (Intrinsics.areEqual(RecordingsFragment.getSelectedFileOf(RecordingsFragment.this), data)) {
                                Fragment fragment = RecordingsFragment.this;
                                Context context = fragment.getContext();
                                Intent intent = new Intent(context, VodPlayerActivity.class);
                                // The player gets "type" 2 and a "paths" list holding one Pair of
                                // display name and file path. The menu's Play entry builds the
                                // same intent.
                                intent.putExtra("type", 2);
                                Pair[] paths = new Pair[1];
                                String name = FilesKt.getNameWithoutExtension(data);
                                String path = data.getPath();
                                paths[0] = new Pair<>(name, path);
                                intent.putExtra("paths", CollectionsKt.arrayListOf(paths));
                                fragment.startActivity(intent);
                            } else {
                                RecordingsFragment.setSelectedFile(RecordingsFragment.this, data);
                                // The row becomes the selection, so a second click on it plays the
                                // file; the path goes to showPreview.
                                RecordingsFragment.this.showPreview(data.getPath());
                            }
                        }
                    });
                    injector.longClicked(R.id.recording_item, new View.OnLongClickListener() {
                        @Override
                        public final boolean onLongClick(View view) {
                            Context context = RecordingsFragment.this.getContext();
                            // Ids 1 and 2 are fixed entries and 3 is the "Open With" submenu;
                            // onMenuItemClick branches on these ids.
                            PopupMenu menu = new AppPopupMenu(context, view);
                            menu.getMenu().add(0, 1, 1, "Play Recording");
                            menu.getMenu().add(0, 2, 2, "Delete Recording");
                            SubMenu openWith = menu.getMenu().addSubMenu(0, 3, 1, "Open With");
                            Context appsContext = RecordingsFragment.this.getContext();
                            final List<AppItem> apps;
                            // Without a context no apps are queried, so the submenu stays empty.
                            if (appsContext != null) {
                                apps = ViewUtils.getAppsForUri(appsContext, "file://");
                            } else {
                                apps = null;
                            }
                            // Item ids of the installed apps start at 4, after the fixed menu entries
                            if (apps != null) {
                                int index = 0;
                                for (AppItem app : apps) {
                                    // Apps go into group 1 with order 0, in the order ViewUtils
                                    // returned them, so an id maps back to a list position.
                                    openWith.add(1, index + 4, 0, app.getName());
                                    index++;
                                }
                            }
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public final boolean onMenuItemClick(MenuItem item) {
                                    int itemId = item.getItemId();
                                    if (itemId != 1) {
                                        AppItem app = null;
                                        if (itemId != 2) {
                                            // For example the third app has id 6, and 6 - 4 = 2
                                            // picks apps[2]. Clicking the submenu entry itself
                                            // gives id 3, so index -1, and getOrNull returns null,
                                            // so nothing happens.
                                            int appIndex = item.getItemId() - 4;
                                            if (apps != null) {
                                                app = CollectionsKt.getOrNull(apps, appIndex);
                                            }
                                            if (app != null) {
                                                Context checkContext = RecordingsFragment.this.getContext();
                                                // An installed app opens the file directly;
                                                // otherwise the app is passed to
                                                // ViewUtils.installApp.
                                                if (checkContext != null
                                                        && ViewUtils.isAppInstalled(checkContext, app.getPackageName())) {
                                                    Context openContext = RecordingsFragment.this.getContext();
                                                    if (openContext != null) {
                                                        ViewUtils.openWithApp(openContext, data, app.getPackageName());
                                                    }
                                                } else {
                                                    ViewUtils.installApp(RecordingsFragment.this, app);
                                                }
                                            }
                                        } else if (data.delete()) {
                                            Context toastContext = RecordingsFragment.this.getContext();
                                            if (toastContext == null) {
                                                // With no context after a successful delete this
                                                // throws, so the toast and the reload are skipped
                                                // even though the file is gone.
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            ViewUtils.makeToast(toastContext, "INFO", "Recording Deleted",
                                                    R.drawable.ic_info).show();
                                            // Reloads from disk rather than removing the row, so
                                            // the list matches the folder contents.
                                            RecordingsFragment.reloadRecordingsOf(RecordingsFragment.this);
                                        }
                                    } else {
                                        Fragment fragment = RecordingsFragment.this;
                                        Context playContext = fragment.getContext();
                                        Intent intent = new Intent(playContext, VodPlayerActivity.class);
                                        intent.putExtra("type", 2);
                                        Pair[] paths = new Pair[1];
                                        String name = FilesKt.getNameWithoutExtension(data);
                                        String path = data.getPath();
                                        paths[0] = new Pair<>(name, path);
                                        intent.putExtra("paths", CollectionsKt.arrayListOf(paths));
                                        fragment.startActivity(intent);
                                    }
                                    // Every item counts as handled, including an unmatched id.
                                    return true;
                                }
                            });
                            menu.show();
                            // Returning true consumes the long press, so the row's click listener
                            // does not also fire.
                            return true;
                        }
                    });
                }
            });
            return slimAdapter;
        }
    });

    /**
     * View id mapped to its view. It is created on first lookup and emptied in _$_clearFindViewByIdCache.
     */
    private HashMap viewCache;


    /**
     * The row last clicked once. It is compared against the clicked file to choose between preview
     * and play, and it stays set across reloads.
     */
    private File selectedFile;

    /**
     * Index 0 belongs to radius and index 1 to adapter.
     */
    static final KProperty[] delegatedProperties;

    static {
        // Holds property references for the two lazy fields, each with its name and JVM getter
        // signature, in the order the existing comment gives.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl radiusProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecordingsFragment.class), "radius", "getRadius()I");
        Reflection.property1(radiusProperty);
        properties[0] = radiusProperty;
        PropertyReference1Impl adapterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecordingsFragment.class), "adapter", "getAdapter()Lnet/idik/lib/slimadapter/SlimAdapter;");
        Reflection.property1(adapterProperty);
        properties[1] = adapterProperty;
        delegatedProperties = properties;
    }


    /**
     * Static accessors like this one let the anonymous listener and injector classes reach private
     * members of the fragment.
     */
    public static final int getRadiusOf(RecordingsFragment fragment) {
        return fragment.getRadius();
    }

    public static final File getSelectedFileOf(RecordingsFragment fragment) {
        return fragment.selectedFile;
    }

    public static final void setSelectedFile(RecordingsFragment fragment, File val) {
        fragment.selectedFile = val;
    }

    public static final void reloadRecordingsOf(RecordingsFragment fragment) {
        fragment.loadRecordings();
    }

    public static final SlimAdapter getAdapterOf(RecordingsFragment fragment) {
        return fragment.getAdapter();
    }

    private final int getRadius() {
        // The lazy holds a boxed Integer, so it is read through Number.
        return ((Number) this.radius.getValue()).intValue();
    }

    private final SlimAdapter getAdapter() {
        return (SlimAdapter) this.adapter.getValue();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_recordings, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // The notification view is bound only when BaseFragment supplies a host; otherwise it is
        // left alone.
        NotificationHost host = this.getNotificationHost();
        if (host != null) {
            host.bindNotificationView((ConstraintLayout)this.findCachedView(R.id.notification_item));
        }

        // getView() already returns the inflated root here, so the lookup finds the view and
        // caches it. The check below throws if the layout lacks the id.
        RecyclerView recyclerView = (FRecyclerView)this.findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // The layout manager comes before the adapter, so the first data set can be laid out.
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(getContext()));

        // The dimension is converted to whole pixels and used as the gap between rows.
        int spacing = this.getResources().getDimensionPixelOffset(R.dimen._3sdp);
        ((FRecyclerView)this.findCachedView(R.id.recyclerView)).addItemDecoration(new SpacingItemDecoration(spacing, 0, 2, null));
        recyclerView = (FRecyclerView)this.findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setAdapter(this.getAdapter());
        // Runs after the adapter is attached, so updateData reaches the visible list.
        this.loadRecordings();
    }

    private final void loadRecordings() {
        String path = DataStore.INSTANCE.getRecordingsPath();
        if (path == null) {
            // The DataStore path wins whenever it is non-null; the AppConfig path is only the
            // fallback.
            path = AppConfig.INSTANCE.getRecordingsPath();
        }

        File directory = new File(path);
        // A missing path or a plain file loads nothing, and the adapter keeps whatever data it
        // already had.
        if (directory.isDirectory()) {
            // Listing runs on Schedulers.io() and the result is delivered on the main thread,
            // where touching the adapter is allowed. Any failure, including a null listing in
            // RecordingsLoader, reaches ErrorLogger and only prints a stack trace.
            Single.fromCallable(new RecordingsLoader(directory)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
                @Override
                public final void accept(List<File> list) {
                    // Replaces the adapter's whole data set with the new list.
                    RecordingsFragment.getAdapterOf(RecordingsFragment.this).updateData(list);
                }
            }, ErrorLogger.INSTANCE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView() so later lookups search the current root instead of returning
        // old views.
        this._$_clearFindViewByIdCache();
    }

    /**
     * Returns null while getView() is null. A null lookup result is stored, but the next call searches
     * again because null reads as a miss.
     */
    public View findCachedView(final int id) {
        // Created on first use, so _$_clearFindViewByIdCache must handle a null map.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are boxed view ids.
        View cached = (View)this.viewCache.get(id);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            View view = root.findViewById(id);
            // A null result is cached too, but it reads as a miss, so the next call searches the
            // root again.
            this.viewCache.put(id, view);
            return view;
        } else {
            return cached;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Only empties the map; a later findCachedView refills it from the current view.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Android recreates fragments through this public no-argument constructor, so it must stay.
     */
    public RecordingsFragment() {
    }

}
