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
import com.brabetor.ltq.ViewIds;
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

import e.b.r;

import h.y.d.l_2;
import h.y.d.p;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the .ts and .mp4 recordings of one folder. A click selects and previews a recording, or
 * plays the selected one. A long click opens a menu to play, delete or open the file with another
 * app.
 */
public final class RecordingsFragment extends BaseFragment{

    private final h.e_2 radius = h.f_2.a(new h.y.c.a<Integer>() {
        @Override
        public Integer invoke() {
            // Pixel size of the _2sdp dimension. It is passed with 0 to the thumbnail
            // transformation in every bound row.
            return RecordingsFragment.this.y().getDimensionPixelSize(R.dimen._2sdp);
        }
    });

    private final h.e_2 adapter = h.f_2.a(new h.y.c.a<i.a.a.a.b_2>() {
        @Override
        public final i.a.a.a.b_2 invoke() {
            i.a.a.a.b_2 slimAdapter = i.a.a.a.b_2.e();
            slimAdapter.a(R.layout.recording_item, new i.a.a.a.c_2<File>() {
                @Override
                public final void a(final File data, i.a.a.a.g.b_2<i.a.a.a.g.b_2<?>> injector) {
                    injector.a(R.id.txtTitle, h.x.c_2.b(data));
                    injector.a(R.id.imgIcon, new i.a.a.a.g.b_2.a() {
                        @Override
                        public void a(View view) {
                            a((ImageView) view);
                        }

                        public final void a(ImageView view) {
                            d.a.a.c_2.a(view).a(data).a(new d.a.a.r.f_2().a(new g.a.a.a.b_2(
                                    RecordingsFragment.getRadiusOf(RecordingsFragment.this), 0))).a(view);
                        }
                    });
                    // First click selects the recording and previews it, a click on the selected one plays it
                    injector.a(R.id.recording_item, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // selectedFile starts out null, so the selected file only changes in
                            // the else branch below.
                            if (h.y.d.i_2.a(RecordingsFragment.getSelectedFileOf(RecordingsFragment.this), data)) {
                                Fragment fragment = RecordingsFragment.this;
                                Context context = fragment.m();
                                Intent intent = new Intent(context, VodPlayerActivity.class);
                                // These extras (type 2 and a one-entry list of name and path) must
                                // stay the same as the Play Recording branch further down.
                                intent.putExtra("type", 2);
                                h.j_2[] paths = new h.j_2[1];
                                String name = h.x.c_2.b(data);
                                String path = data.getPath();
                                paths[0] = new h.j_2<>(name, path);
                                intent.putExtra("paths", h.s.h_2.a(paths));
                                fragment.startActivity(intent);
                            } else {
                                RecordingsFragment.setSelectedFile(RecordingsFragment.this, data);
                                BaseFragment base = RecordingsFragment.this;
                                String path = data.getPath();
                                base.showPreview(path);
                            }
                        }
                    });
                    injector.a(R.id.recording_item, new View.OnLongClickListener() {
                        @Override
                        public final boolean onLongClick(View view) {
                            Context context = RecordingsFragment.this.m();
                            PopupMenu menu = new AppPopupMenu(context, view);
                            // Ids 1 and 2 and submenu id 3 are fixed. The click handler below
                            // relies on these numbers.
                            menu.getMenu().add(0, 1, 1, "Play Recording");
                            menu.getMenu().add(0, 2, 2, "Delete Recording");
                            SubMenu openWith = menu.getMenu().addSubMenu(0, 3, 1, "Open With");
                            Context appsContext = RecordingsFragment.this.m();
                            final List<AppItem> apps;
                            if (appsContext != null) {
                                // Without a context the apps list stays null and Open With is left
                                // empty.
                                apps = ViewUtils.getAppsForUri(appsContext, "file://");
                            } else {
                                apps = null;
                            }
                            // Item ids of the installed apps start at 4, after the fixed menu entries
                            if (apps != null) {
                                int index = 0;
                                for (AppItem app : apps) {
                                    // For example, the third app (index 2) gets id 6, and the
                                    // handler maps it back with 6 - 4 = 2.
                                    openWith.add(1, index + 4, 0, app.getName());
                                    index++;
                                }
                            }
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public final boolean onMenuItemClick(MenuItem item) {
                                    // Id 1 plays, id 2 deletes, and any other id is read as an app
                                    // index.
                                    int itemId = item.getItemId();
                                    if (itemId != 1) {
                                        AppItem app = null;
                                        if (itemId != 2) {
                                            int appIndex = item.getItemId() - 4;
                                            if (apps != null) {
                                                app = (AppItem) h.s.h_2.a(apps, appIndex);
                                            }
                                            if (app != null) {
                                                Context checkContext = RecordingsFragment.this.m();
                                                // A missing context is handled like an app that is
                                                // not installed, so an install is requested.
                                                if (checkContext != null
                                                        && ViewUtils.isAppInstalled(checkContext, app.getPackageName())) {
                                                    Context openContext = RecordingsFragment.this.m();
                                                    if (openContext != null) {
                                                        ViewUtils.openFileWith(openContext, data, app.getPackageName());
                                                    }
                                                } else {
                                                    ViewUtils.requestInstall(RecordingsFragment.this, app);
                                                }
                                            }
                                        } else if (data.delete()) {
                                            Context toastContext = RecordingsFragment.this.m();
                                            if (toastContext == null) {
                                                h.y.d.i_2.a();
                                                throw null;
                                            }
                                            ViewUtils.makeToast(toastContext, "INFO", "Recording Deleted",
                                                    R.drawable.ic_info).show();
                                            // The list is read again from the folder, so the
                                            // deleted row goes away.
                                            RecordingsFragment.reloadRecordingsOf(RecordingsFragment.this);
                                        }
                                    } else {
                                        Fragment fragment = RecordingsFragment.this;
                                        Context playContext = fragment.m();
                                        Intent intent = new Intent(playContext, VodPlayerActivity.class);
                                        intent.putExtra("type", 2);
                                        h.j_2[] paths = new h.j_2[1];
                                        String name = h.x.c_2.b(data);
                                        String path = data.getPath();
                                        paths[0] = new h.j_2<>(name, path);
                                        intent.putExtra("paths", h.s.h_2.a(paths));
                                        fragment.startActivity(intent);
                                    }
                                    return true;
                                }
                            });
                            menu.show();
                            // Returning true consumes the long press, so the click listener does
                            // not also fire.
                            return true;
                        }
                    });
                }
            });
            return slimAdapter;
        }
    });

    /**
     * View id mapped to its view. It is created on first lookup and emptied in clearViewCache.
     */
    private HashMap viewCache;


    /**
     * The last file clicked once. A second click on this same file plays it instead of previewing
     * it.
     */
    private File selectedFile;

    /**
     * Index 0 belongs to radius and index 1 to adapter. getRadius and getAdapter read them by
     * these positions.
     */
    static final h.a0.g_2[] delegatedProperties;

    static {
        h.a0.g_2[] properties = new h.a0.g_2[2];
        l_2 radiusProperty = new l_2(p.a(RecordingsFragment.class), "radius", "getRadius()I");
        p.a(radiusProperty);
        properties[0] = radiusProperty;
        l_2 adapterProperty = new l_2(p.a(RecordingsFragment.class), "adapter", "getAdapter()Lnet/idik/lib/slimadapter/SlimAdapter;");
        p.a(adapterProperty);
        properties[1] = adapterProperty;
        delegatedProperties = properties;
    }


    /**
     * The static accessors below let the anonymous listeners reach private members.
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

    public static final i.a.a.a.b_2 getAdapterOf(RecordingsFragment fragment) {
        return fragment.getAdapter();
    }

    private final int getRadius() {
        h.e_2 lazy = this.radius;
        h.a0.g_2 property = delegatedProperties[0];
        return ((Number) lazy.getValue()).intValue();
    }

    private final i.a.a.a.b_2 getAdapter() {
        h.e_2 lazy = this.adapter;
        h.a0.g_2 property = delegatedProperties[1];
        return (i.a.a.a.b_2) lazy.getValue();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        h.y.d.i_2.b(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_recordings, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        h.y.d.i_2.b(view, "view");
        super.onViewCreated(view, savedInstanceState);

        NotificationHost Sactivity = this.getNotificationHost();
        if (Sactivity != null) {
            Sactivity.bindNotificationView((ConstraintLayout)this.findCachedView(ViewIds.notification_item));
        }

        RecyclerView recyclerView = (FRecyclerView)this.findCachedView(ViewIds.recyclerView);
        h.y.d.i_2.a(recyclerView, "recyclerView");
        // The layout manager and the spacing are set before the adapter is attached.
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(m()));

        int spacing = this.y().getDimensionPixelOffset(R.dimen._3sdp);
        ((FRecyclerView)this.findCachedView(ViewIds.recyclerView)).a(new SpacingItemDecoration(spacing, 0, 2, null));
        RecyclerView recyclerView2 = (FRecyclerView)this.findCachedView(ViewIds.recyclerView);
        h.y.d.i_2.a(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(this.getAdapter());
        // Loaded after setAdapter so the results reach the adapter the list shows.
        this.loadRecordings();
    }

    private final void loadRecordings() {
        // If this source gives null, the path from AppConfig is used instead.
        String path = d.h.a.d.c_2.b.b();
        if (path == null) {
            path = AppConfig.getRecordingsPath();
        }

        File directory = new File(path);
        // A missing path or a plain file loads nothing and leaves the current rows in place.
        if (directory.isDirectory()) {
            // RecordingsLoader produces the list, the adapter receives it, and any error goes to
            // ErrorLogger.
            r.b(new RecordingsLoader(directory)).b(e.b.b0.b_2.b()).a(e.b.u.c.a.a()).a(new e.b.x.d_2<List<File>>() {
                @Override
                public final void a(List<File> list) {
                    RecordingsFragment.getAdapterOf(RecordingsFragment.this).a(list);
                }
            }, ErrorLogger.INSTANCE);
        }

    }

    @Override
    public void R() {
        super.R();
        // Cleared after super.R() so later lookups search the current root instead of returning
        // old views.
        this.clearViewCache();
    }

    /**
     * Returns null while F() is null. A null lookup result is stored, but the next call searches
     * again because null reads as a miss.
     */
    public View findCachedView(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(id);
        if (cached == null) {
            View root = this.F();
            if (root == null) {
                return null;
            }

            View view = root.findViewById(id);
            this.viewCache.put(id, view);
            return view;
        } else {
            return cached;
        }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public RecordingsFragment() {
    }

}
