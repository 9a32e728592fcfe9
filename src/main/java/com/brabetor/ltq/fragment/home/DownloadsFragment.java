/*
 * Shows the user's downloads as a horizontal list that mixes two kinds of item: single Download
 * records and Integer ids standing for grouped episodes. loadDownloads clears the shared downloads
 * list and asks DownloadManager for both kinds. Each callback appends its results and pushes the
 * whole list into the lazily created SlimAdapter, so the rows are rebuilt from both sources after
 * every action. The adapter binds each item by its class, plays completed files on click, opens a
 * status-dependent action menu on long-click, and opens a season dialog for a group id. Views are
 * looked up through findCachedView, whose cache is emptied in onDestroyView.
 */
package com.brabetor.ltq.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sltv.sliptv.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.download.DownloadManager;
import com.brabetor.ltq.download.SpacingItemDecoration;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.fragment.NotificationHost;
import com.brabetor.ltq.fragment.base.BaseFragment;
import com.brabetor.ltq.fragment.dialog.GroupDialog;
import com.brabetor.ltq.model.AppItem;
import com.brabetor.ltq.view.AppPopupMenu;
import com.brabetor.ltq.view.FRecyclerView;

import kotlin.collections.MapsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadsFragment extends BaseFragment {
    /**
     * Holds the SlimAdapter built by AdapterFactory; it is created on the first peekAdapter call
     * and reused after that.
     */
    private final Lazy adapterDelegate;
    /**
     * Items the adapter shows: Download objects from listDownloads and Integer ids from
     * fetchDownloadIds, in the order the callbacks append them. Only loadDownloads clears it.
     */
    private ArrayList<Object> downloads = new ArrayList<>();


    public DownloadsFragment(){
        adapterDelegate = LazyKt.lazy(new AdapterFactory());
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.sltv.sliptv.R.layout.fragment_downloads,container,false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the layout's notification view to the home activity's notification host; skipped
        // when getNotificationHost returns null.
        NotificationHost host = getNotificationHost();
        if (host != null ) host.bindNotificationView
                ((ConstraintLayout) findCachedView(R.id.notification_item));
        FRecyclerView recyclerView = (FRecyclerView)  findCachedView(R.id.recyclerView);
        Context ctx = getContext();
        // The layout manager needs a Context, and a missing one fails fast here.
        if (ctx == null){throw new NullPointerException();}
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx,LinearLayoutManager.HORIZONTAL,
                false));
        // The spacing passed to the item decoration is the _3sdp dimension, in pixels.
        int space = getResources().getDimensionPixelOffset(com.sltv.sliptv.R.dimen._3sdp);
        ((FRecyclerView) findCachedView(R.id.recyclerView))
                .addItemDecoration(
                        new SpacingItemDecoration(space, 0, 2, null));
        FRecyclerView recview = (FRecyclerView) findCachedView(R.id.recyclerView);
        // Attaches the same adapter instance that the load callbacks later fill through
        // peekAdapter.
        recview.setAdapter(peekAdapter());
        TextView description = (TextView) findCachedView(R.id.txtDescription);
        description.setText(getResources().getString(com.sltv.sliptv.R.string.download_desc,
                getResources().getString(com.sltv.sliptv.R.string.app_name)));
        loadDownloads();

    }

    /**
     * Clearing first makes a reload replace the list rather than extend it. Both requests then
     * append to it, so the list is complete only after both callbacks have run. Every menu action
     * that changes a download calls this again to refresh the rows.
     */
    private void loadDownloads() {
        downloads.clear();
        DownloadManager.INSTANCE.listDownloads(new LoadDownloadsCallback());
        DownloadManager.INSTANCE.fetchDownloadIds(new LoadQueueCallback());

    }

    /**
     * Builds the long-click menu for one Download, anchored at the pressed row. The item id
     * carries the action: 1 cancel, 2 watch, 3 retry, 4 resume, 5 delete.
     */
    private void showMenu(Download data,View view
    ) {
        PopupMenu popup = new AppPopupMenu(getContext(), view);
        // One status-specific action is offered: Cancel for queued, downloading or added, Resume
        // for paused, Retry for failed, Watch Now for completed. Any other status gets none,
        // leaving only Delete.
        switch(data.getStatus()){
            case QUEUED:
            case DOWNLOADING:
            case ADDED: popup.getMenu().add(0, 1, 0, "Cancel");break;
            case PAUSED: popup.getMenu().add(0, 4, 0, "Resume");break;
            case FAILED: popup.getMenu().add(0, 3, 0, "Retry");break;
            case COMPLETED: popup.getMenu().add(0, 2, 0, "Watch Now");
        }
        popup.getMenu().add(0, 5, 0, "Delete");
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1: DownloadManager.INSTANCE.cancelDownload(data.getId());
                    loadDownloads();break;
                // The player gets type 2 and a one-element list of (name, file path) pairs; the
                // name is the download's "name" extra, or "" when it is absent.
                case 2: startActivity(new
                        Intent(this.getContext(), VodPlayerActivity.class).putExtra("type", 2)
                        .putExtra
                        ("paths", CollectionsKt.arrayListOf(new
                                Pair(data.getExtras().getString("name", ""), data.getFile()))));break;
                case 3: DownloadManager.INSTANCE.retryDownload(data.getId());
                    loadDownloads();break;
                case 4: DownloadManager.INSTANCE.resumeDownload(data.getId());
                    loadDownloads();break;
                case 5: DownloadManager.INSTANCE.deleteDownload(data.getId());
                    // Delete confirms with a notice, which needs a Context.
                    Context toastContext = getContext();
                    if (toastContext == null){throw new NullPointerException();}
                    ViewUtils.makeToast(toastContext, "INFO","Download Deleted",
                            com.sltv.sliptv.R.drawable.ic_info).show();
                    loadDownloads(); break;
                default:
                    // Item ids from 6 on index the list of apps
                    Context appContext = getContext();
                    // The apps are reloaded on each selection and the item id becomes a list
                    // index, so id 7 picks the second app. getOrNull gives null for an index past
                    // the end, and then nothing happens.
                    List apps = appContext != null ? ViewUtils.getAppsForUri(appContext, null) : null;
                    AppItem apkItem = apps != null ? (AppItem) CollectionsKt.getOrNull(apps, item.getItemId() - 6) : null;
                    if (apkItem != null) {
                        Context checkContext = getContext();
                        // If the app is installed, openWithApp is called with the downloaded file
                        // and the app's package name; otherwise installApp is called with the app
                        // item.
                        if (checkContext != null && ViewUtils.isAppInstalled(checkContext, apkItem.getPackageName())) {
                            Context openContext = getContext();
                            if (openContext != null) {
                                ViewUtils.openWithApp(openContext, new File(data.getFile()), apkItem.getPackageName());
                            }
                        } else {
                            ViewUtils.installApp(this, apkItem);
                        }
                    }
            }
            // Every menu click is reported as handled.
            return true;
        });
        popup.show();
    }

    /**
     * Builds the adapter on first use. Both injectors use the download_item layout, and
     * SlimAdapter picks the injector by the item's class, so Download items and Integer group ids
     * share a row design but bind differently.
     */
    final class AdapterFactory extends Lambda<SlimAdapter>
            implements Function0<SlimAdapter> {
        @Override
        public final  net.idik.lib.slimadapter.SlimAdapter invoke() {
            return SlimAdapter.create()
                    .register(R.layout.download_item, new SlimInjector<Download>(){
                        @Override
                        public void onInject( final Download data,@NotNull IViewInjector injector) {
                            // Poster and progress views are bound again on every bind, because
                            // rows are recycled between items.
                            injector.with(R.id.imgPoster, new PosterBinder(data));

                            injector.with(R.id.download_item, new ProgressBinder(data));
                            injector.clicked(R.id.download_item, new View.OnClickListener() {
                                @Override
                                public final void onClick(View view){
                                    // A plain click plays only a completed download. Rows in other
                                    // states do nothing on click and offer their actions through
                                    // the long-click menu.
                                    if (data.getStatus() == Status.COMPLETED){
                                        startActivity(new
                                                Intent(getContext(), VodPlayerActivity.class)
                                                .putExtra("type", 2)
                                                .putExtra("paths", CollectionsKt.arrayListOf(new
                                                        Pair(data.getExtras().getString("name", ""),
                                                                data.getFile()))));
                                    }
                                }
                            }
                            );
                            injector.longClicked(R.id.download_item, new View.OnLongClickListener() {
                                @Override
                                public final boolean onLongClick(View it){
                                    showMenu(data, it);
                                    return true;
                                }
                            }
                            );

                        }
                    })
                    .register(R.layout.download_item, new SlimInjector<Integer>(){
                         @Override
                         public void onInject(final Integer id,@NotNull IViewInjector injector){
                            // Group rows have no single download, so the poster comes from the
                            // series with this id and the progress overlay is always hidden.
                            injector.with(R.id.imgPoster, new EpisodePosterBinder(id));
                            injector.with(R.id.download_item, HideProgressBinder.INSTANCE);
                            injector.clicked(R.id.download_item, new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // Maps season number to that season's downloads; it is built
                                    // fresh on each click and filled by the callback below.
                                    final HashMap map = new HashMap();
                                    final class GroupedEpisodesCallback extends Lambda implements Function1 {
                                        @Override
                                        public Object invoke(Object arg) {
                                            invoke((List)arg);
                                            return Unit.INSTANCE;
                                        }

                                         public final void invoke(@NotNull List<? extends Download>
                                                                          downloads) {
                                            for (Download download: downloads) {
                                                // A download without a "season" extra goes under
                                                // season -1, and a value that is not an integer
                                                // makes parseInt throw. Example: seasons "1", "1",
                                                // "2" give {1: [a, b], 2: [c]}.
                                                int season = Integer.parseInt(
                                                        download.getExtras().getString("season", "-1"));
                                                // Creates the season's list the first time that
                                                // season appears, so the get below always finds one.
                                                if (!map.containsKey(season)) map.put(season, new
                                                        ArrayList());
                                                ArrayList selected = (ArrayList)
                                                        map.get(season);
                                                if (selected != null) selected.add(download);
                                            }
                                            // The season map goes through MapsKt.toSortedMap before it reaches
                                            // the dialog. Picking an episode plays its file with
                                            // the same type 2 and (name, path) extras as a single
                                            // download.
                                            GroupDialog groupDialog = SeasonsFragment.Companion.newInstance(MapsKt.toSortedMap(map),
                                                    new SeasonsFragment.EpisodeClickListener() {
                                                        @Override
                                                        public void onEpisodeClick(@NotNull Download
                                                                                           episode){
                                                startActivity(new
                                                        Intent(getContext(), VodPlayerActivity.class)
                                                        .putExtra("type", 2)
                                                        .putExtra("paths", CollectionsKt.arrayListOf(new
                                                                Pair(episode.getExtras().getString
                                                                        ("name", ""), episode.getFile
                                                                ()))));

                                                        }
                                                    }
                                            );
                                            // The dialog is shown on the child fragment manager
                                            // with no tag.
                                            FragmentManager fragmentManager = getChildFragmentManager();
                                            groupDialog.show(fragmentManager, null);
                                        }


                                        GroupedEpisodesCallback() {
                                            super(1);
                                        }
                                    }


                                    // The click only requests the group's downloads; the dialog is
                                    // built once DownloadManager passes them to the callback.
                                    DownloadManager.INSTANCE.listDownloadsByGroup(id,new
                                            GroupedEpisodesCallback());
                                }
                            }
                            );
                        }
                    });
        }

        AdapterFactory() {
            super(0);
        }
    }
    static final /* synthetic */ KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadsFragment.class), "adapter", "getAdapter()Lnet/idik/lib/slimadapter/SlimAdapter;"))};

    /**
     * Receives the group ids from fetchDownloadIds.
     */
    final class LoadQueueCallback extends Lambda implements Function1{
        @Override
        public Object invoke(Object arg) {
            invoke((List)arg);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull List<Integer> downloads){
            // Appends to the shared list and refreshes the adapter with the whole list, including
            // any Download items already added.
            DownloadsFragment.this.downloads.addAll(downloads);
            DownloadsFragment.this.peekAdapter().updateData(DownloadsFragment.this.downloads);

        }

        LoadQueueCallback() {
            super(1);
        }

    }

    /**
     * Receives single downloads from listDownloads and, like LoadQueueCallback, appends them and
     * refreshes the adapter with the full list.
     */
    final class LoadDownloadsCallback extends Lambda implements Function1{

        public final void invoke(@NotNull List<? extends Download> downloads){
            DownloadsFragment.this.downloads.addAll(downloads);
            DownloadsFragment.this.peekAdapter().updateData(DownloadsFragment.this.downloads);

        }

        @Override
        public Object invoke(Object arg) {
            invoke((List)arg);
            return Unit.INSTANCE;
        }

        LoadDownloadsCallback() {
            super(1);
        }

    }
    /**
     * Returns the single adapter instance, which AdapterFactory creates on first access.
     */
    private final SlimAdapter peekAdapter() {
        return (SlimAdapter)this.adapterDelegate.getValue();
    }

    private HashMap _$_findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops later lookups from returning views of the destroyed hierarchy.
        _$_clearFindViewByIdCache();
    }

    /**
     * Checks the cache first, then falls back to findViewById on the root view and caches the
     * result. Returns null when the fragment has no view. A null lookup is also cached, but since
     * it reads back as null it is looked up again the next time.
     */
    public View findCachedView(int viewId) {
        if (this._$_findViewCache == null)this._$_findViewCache = new HashMap();
        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null)return null;
            view = rootView.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Does nothing when the cache was never created.
        HashMap cache = this._$_findViewCache;
        if (cache != null) cache.clear();
    }
}
