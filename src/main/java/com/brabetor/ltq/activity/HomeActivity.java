/*
 * Hosts the main screen: a top bar with a clock, navigation controls and an optional cast button,
 * above a content container that holds one fragment at a time. On creation it sets up the shared
 * API client from stored user info and starts the clock. It then reloads catalogue data and the TV
 * guide when either is more than a day old, showing one lazily built progress dialog during each
 * load. Most key events go to the current fragment first. While resumed it binds to the VPN
 * service, and VPN connect and disconnect go through a VpnUiLogic created in onCreate and released
 * in onDestroy. Data, guide, live TV and VPN subscriptions share one CompositeDisposable that is
 * disposed on destroy.
 */
package com.brabetor.ltq.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;

import com.evernote.android.job.JobManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sltv.sliptv.R;
import com.brabetor.core.api.ApiClient;
import com.brabetor.core.api.DataRepository;
import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.epg.XmltvHandler;
import com.brabetor.core.utils.ApiUrls;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.repository.SortOrder;
import com.brabetor.core.utils.CommonUtils;
import com.brabetor.core.utils.NetworkUtils;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.download.AppConfig;
import com.brabetor.ltq.catchup.CatchupMenuFragment;
import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.download.DownloadManager;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.fragment.MainController;
import com.brabetor.ltq.fragment.NotificationHost;
import com.brabetor.ltq.fragment.base.BaseFragment;
import com.brabetor.ltq.fragment.dialog.BaseDialog;
import com.brabetor.ltq.fragment.dialog.ConfirmDialog;
import com.brabetor.ltq.fragment.dialog.ProgressDialog;
import com.brabetor.ltq.fragment.home.DownloadsFragment;
import com.brabetor.ltq.fragment.home.HomeFragment;
import com.brabetor.ltq.fragment.home.RecordingsFragment;
import com.brabetor.ltq.model.VpnServer;
import com.brabetor.ltq.moviedetail.VodFragment;
import com.brabetor.ltq.utils.MediaType;
import com.brabetor.ltq.vpn.VpnTimer;
import com.brabetor.ltq.vpn.VpnUiLogic;

import de.blinkt.openvpn.core.OpenVPNService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class HomeActivity extends BaseActivity implements
        MainController, NotificationHost,
        VpnUiLogic.StateListener {

    static final KProperty[] delegatedProperties;
    /**
     * Collects the data, guide, live-TV and VPN-key subscriptions so onDestroy can cancel them all
     * at once; the clock subscription is kept separately in disposable.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds the clock subscription created by startClock; onDestroy disposes it.
     */
    private Disposable disposable;
    /**
     * Created by setupVpnUiLogic in onCreate; connectVpn, onDestroy and the exit dialog all call
     * it without a null check, so it must exist before any of them run.
     */
    private VpnUiLogic vpnUiLogic;
    @Nullable
    private com.mradzinski.caster.Caster caster;
    /**
     * Set once in onCreate; while it is false, updateCastButton does nothing and setupCaster is
     * never called.
     */
    private boolean playServicesAvailable;
    /**
     * Set and cleared by serviceConnection, which is bound in onResume and unbound in onPause.
     */
    private OpenVPNService vpnService;
    /**
     * Created on first use by findCachedView; maps a view id to the view found for it.
     */
    private HashMap viewCache;
    /**
     * Each Lazy below builds its value on the first getter call and then returns that same value,
     * so user, server and error values are read at most once per activity instance.
     */
    private final Lazy prefs = LazyKt.lazy(new CredentialStoreFactory());

    /**
     * One progress dialog instance is reused by fetchData, updateEpg and showMessage; each of them
     * changes its message, and sometimes its cancelable flag, in place before showing it.
     */
    private final Lazy progressDialog = LazyKt.lazy(ProgressDialogFactory.INSTANCE);

    private final Lazy user = LazyKt.lazy(UserInfoFactory.INSTANCE);

    private final Lazy server = LazyKt.lazy(ServerInfoFactory.INSTANCE);

    /**
     * Read from the launching intent's "error" extra; the value is -1 when the extra is absent.
     */
    private final Lazy errorNo = LazyKt.lazy(new ErrorNoProvider());

    /**
     * Title and message are each resolved once, on first use, so a later change in connectivity
     * does not change what bindNotificationView shows.
     */
    private final Lazy errorTitle = LazyKt.lazy(new ErrorTitleProvider());

    private final Lazy errorMessage = LazyKt.lazy(new ErrorMessageProvider());

    /**
     * Read from a boolean resource; on TV the cast button is never shown.
     */
    private final Lazy isTv = LazyKt.lazy(new IsTvProvider());

    /**
     * Keeps vpnService in step with the binding that onResume makes and onPause releases.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(@NotNull ComponentName className, @NotNull IBinder service) {
            // The cast assumes that binding with the START_SERVICE action used in onResume returns
            // the service's LocalBinder.
            OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
            setVpnService(HomeActivity.this, binder.getService());
        }

        @Override
        public void onServiceDisconnected(@NotNull ComponentName name) {
            setVpnService(HomeActivity.this, null);
        }
    };

    /**
     * Shows the cast button and attaches the caster to it. On TV devices it returns before either
     * step, so the button stays hidden and caster stays null.
     */
    private final void setupCaster() {
        if (isTv()) return;

        MediaRouteButton button = (MediaRouteButton) findCachedView(R.id.mediaRouteButton);
        ViewUtils.show(button);
        caster = com.mradzinski.caster.Caster.create(this);
        com.mradzinski.caster.Caster local = caster;
        // The caster factory may return null. showCastDialog and getCaster then also see null.
        if (local != null) {
            local.setupMediaRouteButton((MediaRouteButton) findCachedView(R.id.mediaRouteButton), false);
        }
    }

    private final void setupVpnUiLogic() {
        // Must run before any VPN call. The activity is passed for both arguments, and it
        // implements VpnUiLogic.StateListener through onVpnStateChanged.
        vpnUiLogic = new VpnUiLogic();
        vpnUiLogic.init(this, this);
    }

    /**
     * Static accessors that let the inner listener classes and callbacks reach private state of
     * the activity.
     */
    public static final VpnUiLogic getVpnUiLogic(HomeActivity activity) {
        return activity.vpnUiLogic;
    }

    public static final CredentialStore getPrefsOf(HomeActivity activity) {
        return activity.getPrefs();
    }

    public static final ProgressDialog getProgressDialogOf(HomeActivity activity) {
        return activity.getProgressDialog();
    }

    /**
     * The cast route chooser: choosing a device there connects the caster.
     */
    public final void showCastDialog() {
        if (caster != null) {
            ((MediaRouteButton) findCachedView(R.id.mediaRouteButton)).showDialog();
        }
    }

    public final void showTopbar() {
        ConstraintLayout topbar = (ConstraintLayout) findCachedView(R.id.topbar);
        ViewUtils.show(topbar);
    }

    /**
     * Opens the splash screen and finishes this one, so Back from the splash screen does not come
     * back here.
     */
    public final void restartSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * Ticks once a second on the main thread, with the first tick one second after the call. Each
     * tick rewrites the time and date text.
     */
    public final void startClock() {
        disposable = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public final void accept(Long it) {
                        // Each text update is posted to the view itself and looks the view up
                        // again; after the first lookup both lookups are map hits in
                        // findCachedView.
                        TextView timeView = (TextView) findCachedView(R.id.txtTime);
                        if (timeView != null) {
                            timeView.post(new Runnable() {
                                @Override
                                public final void run() {
                                    TextView txtTime = (TextView) findCachedView(R.id.txtTime);
                                    if (txtTime != null) {
                                        // A time format preference of 12 gives, for 14:05, "02:05
                                        // PM"; any other value gives "14:05".
                                        txtTime.setText(CommonUtils.formatDate(CommonUtils.currentDate(), getPrefsOf(HomeActivity.this).getTimeFormat() == 12 ? "hh:mm a" : "HH:mm"));
                                    }
                                }
                            });
                        }
                        ((TextView) findCachedView(R.id.txtDate)).post(new Runnable() {
                            @Override
                            public final void run() {
                                TextView txtDate = (TextView) findCachedView(R.id.txtDate);
                                txtDate.setText(CommonUtils.formatDate(CommonUtils.currentDate(), "MMMMM dd, yyyy"));
                            }
                        });
                    }
                }, ClockError.INSTANCE);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose Cancel, which
     * only dismisses, or Exit, which runs ExitDialogListener.
     */
    public final void showExitDialog() {
        FragmentManager manager = getSupportFragmentManager();
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(manager);
        builder.setTitle("CONFIRM EXIT");
        builder.setMessage("Are you sure, you want exit?");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", CancelClickListener.INSTANCE);
        builder.setPositiveButton("Exit", new ExitDialogListener());
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back is only offered to the current fragment; the activity itself is left by a long press.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPressed()) {
            // Not taken by the fragment, Back returns from a screen on the back stack; on home it does nothing.
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findCachedView call; otherwise findViewById finds
        // nothing and the cache would hold nulls.
        setContentView(R.layout.activity_home);
        // Without Play services, casting is never set up
        // and the cast button is never shown.
        playServicesAvailable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS;
        if (playServicesAvailable) {
            setupCaster();
        }

        // Setup Api Client
        DataRepository.INSTANCE.setApiClient(ApiClient.Companion.create$default(ApiClient.Companion, AppConfig.INSTANCE
                .getServerUrl(), getUserInfo().getUsername(), getUserInfo().getPassword(), false, 8, null));
        // VpnUiLogic must exist before onDestroy or any VPN callback can run.
        setupVpnUiLogic();
        DownloadManager.INSTANCE.initialize(this);
        // Wires every top-bar control to its screen or action; see setupTopbar.
        setupTopbar();
        // Back to home (an empty back stack) shows the cast button that showFragment hid.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                updateCastButton(getSupportFragmentManager().getBackStackEntryCount() == 0));

        //send user to the home fragment
        // A screen that the system recreates keeps the fragments it had.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, new HomeFragment());
            transaction.commit();
        }

        startClock();

        // Runs with force false. Data is reloaded only if the last load is more than a day old;
        // otherwise the guide alone is refreshed if it is stale.
        fetchData$default(HomeActivity.this, false, 1, null);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending data, guide, live TV and VPN key work so that their callbacks do not
        // reach a destroyed activity.
        compositeDisposable.dispose();
        Disposable clockDisposable = disposable;
        if (clockDisposable != null) {
            clockDisposable.dispose();
        }

        // When the VPN is active, its "vpn-job" jobs are cancelled and toggle is called, the same
        // call connectVpn uses, before the logic is released.
        if (isVpnConnected()) {
            JobManager.create(this).cancelAllForTag("vpn-job");

            vpnUiLogic.toggle();
        }

        // Released after the optional toggle, which needs the logic still in place.
        vpnUiLogic.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        // The fragment in the content container sees the key first; if it returns true, the
        // default handling is skipped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if ((fragment instanceof BaseFragment) && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, @NotNull KeyEvent event) {
        // A long Back always opens the exit dialog and is
        // never offered to the fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if ((fragment instanceof BaseFragment) && ((BaseFragment) fragment).onKeyLongPress(keyCode, event)) {
                return true;
            } else
                return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NotNull KeyEvent event) {
        // Same routing as onKeyDown: the fragment gets first refusal on key releases.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if ((fragment instanceof BaseFragment) && ((BaseFragment) fragment).onKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with bindService in onResume, so each pause releases the binding made by the
        // preceding resume.
        unbindService(serviceConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        // BIND_AUTO_CREATE: binding creates the VPN service if it
        // is not running.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    public final com.mradzinski.caster.Caster getCaster() {
        return caster;
    }

    /**
     * Uses the intent's code when one was passed. Only when none was passed (-1) and there is no
     * network does it report 1. Examples: extra 3 gives 3; no extra while offline gives 1; no
     * extra while online gives -1, which maps to an empty title and message.
     */
    public final int resolveErrorCode() {
        int error = getErrorNo();
        if (error == -1) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                error = 1;
            }
        }
        return error;
    }

    /**
     * Only dismisses the shared progress dialog; it starts no guide download.
     */
    public final void reloadGuide() {
        getProgressDialog().dismiss();
    }

    public final void hideTopbar() {
        ConstraintLayout topbar = (ConstraintLayout) findCachedView(R.id.topbar);
        ViewUtils.hide(topbar);
    }

    /**
     * Reads the OpenVPN library's global status rather than vpnService, so the answer does not
     * depend on the service binding.
     */
    public final boolean isVpnConnected() {
        return de.blinkt.openvpn.core.VpnStatus.isVPNActive();
    }

    /**
     * Unlike the exit dialog, this one can be cancelled; Logout runs LogoutDialogListener.
     */
    public final void showLogoutDialog() {
        FragmentManager manager = getSupportFragmentManager();
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(manager);
        builder.setCancelable(true);
        builder.setMessage("Are you sure, you want to logout?");
        builder.setTitle("CONFIRM LOGOUT");
        builder.setNegativeButton("Cancel", LogoutCancelListener.INSTANCE);
        builder.setPositiveButton("Logout", new LogoutDialogListener());
        builder.show();
    }

    /**
     * Called from serviceConnection with the bound service, or with null on disconnect.
     */
    public static final void setVpnService(HomeActivity activity, OpenVPNService service) {
        activity.vpnService = service;
    }

    // Bit 0 of the mask marks that the caller left "force" at its default (false).
    public static void fetchData$default(HomeActivity activity,
                                         boolean force, int mask, Object marker) {
        if ((mask & 1) != 0) {
            force = false;
        }

        // Example: onCreate passes mask 1, so force becomes false whatever value was given.
        activity.fetchData(force);
    }

    /**
     * Reloads catalogue data when forced or when the last load is more than a day old, and chains
     * a guide check after a completed load. When data is fresh, only the guide is refreshed, and
     * only if it is more than a day old.
     */
    public final void fetchData(boolean force) {
        // Example: a load at time T gives dataValidUntil = T + 86,400,000 ms. A call 25 hours
        // after T finds the data stale; a call 23 hours after T does not, unless force is true.
        long dataValidUntil = DataStore.INSTANCE.getLastDataUpdate() + TimeUnit.DAYS.toMillis(1L);
        long now = System.currentTimeMillis();
        boolean dataStale = !(dataValidUntil >= now && !force);
        // Only consulted when the data is fresh; updateEpg repeats the same one-day test itself.
        boolean epgStale = !(DataStore.INSTANCE.getLastEpgUpdate()
                + TimeUnit.DAYS.toMillis(1L) >= System.currentTimeMillis());

        if (dataStale) {
            compositeDisposable
                    .add(DataRepository.INSTANCE
                    .loadData()
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public final void accept(Disposable it) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    getProgressDialog().setMessage("Loading Data...");
                                    BaseDialog dialog = getProgressDialog();
                                    FragmentManager manager = getSupportFragmentManager();
                                    dialog.show(manager, null);
                                }
                            });
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public final void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    getProgressDialog().dismiss();
                                }
                            });
                            // DataLoadSuccess also writes this for each emitted result; this write
                            // covers a load that completes without emitting one.
                            DataStore.INSTANCE.setLastDataUpdate(System.currentTimeMillis());
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    updateEpg(false);
                                }
                            });
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable it) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    getProgressDialog().dismiss();
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DataLoadSuccess.INSTANCE, DataLoadError.INSTANCE));
        } else if (epgStale) {
            updateEpg(false);
        }
    }

    /**
     * Downloads and parses the XMLTV guide when forced or when the last guide update is more than
     * a day old; the dialog is shown while it runs.
     */
    public final void updateEpg(boolean force) {
        if (DataStore.INSTANCE.getLastEpgUpdate() + TimeUnit.DAYS.toMillis(1L) >= System.currentTimeMillis() && !force) {
            return;
        } else {
            // Called before the request is built, so the guide is cleared even when the download
            // that follows fails.
            DataRepository.INSTANCE.clearGuide();
            String urlFormat = ApiUrls.INSTANCE.getEpgUrl();
            // Fills the EPG URL pattern in this order: server URL, port, username, password.
            Object[] args = new Object[]{getServer().getUrl(), getServer().getPort(), getUserInfo().getUsername(), getUserInfo().getPassword()};
            String url = String.format(urlFormat, Arrays.copyOf(args, args.length));

            Disposable guideDisposable = (new XmltvHandler(url, false, 2, null))
                    .parse()
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public final void accept(Disposable it) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // Unlike the data load, the guide dialog can be cancelled by
                                    // the user; the flag is set on the shared dialog instance.
                                    getProgressDialog().setCancelable(true);
                                    getProgressDialog().setMessage("Updating TV Guide");
                                    BaseDialog dialog = getProgressDialog();
                                    FragmentManager manager = getSupportFragmentManager();
                                    dialog.show(manager, null);
                                }
                            });
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable it) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    getProgressDialog().dismiss();
                                }
                            });
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public final void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    getProgressDialog().dismiss();
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(GuideEpgSuccess.INSTANCE, GuideEpgError.INSTANCE);
            // Added to the shared container so onDestroy cancels a download that is still running.
            compositeDisposable.add(guideDisposable);
        }
    }

    /**
     * Does nothing on TV or without Play services, the cases where setupCaster never showed the
     * button.
     */
    public final void updateCastButton(boolean show) {
        if (playServicesAvailable && !isTv()) {
            if (show) {
                MediaRouteButton button = (MediaRouteButton) findCachedView(R.id.mediaRouteButton);
                ViewUtils.show(button);
            } else {
                MediaRouteButton button = (MediaRouteButton) findCachedView(R.id.mediaRouteButton);
                ViewUtils.hide(button);
            }
        }
    }

    /**
     * The top bar's controls: a screen or an action each.
     */
    private final void setupTopbar() {
        // Live TV opens the player activity. The other screens replace the content container
        // through showFragment, which pushes a back stack entry.
        findCachedView(R.id.btnLiveTv).setOnClickListener(view -> openLiveTv());
        // Movies and Series open VodFragment with their media type, fixed category ids as given,
        // and newest-first sort.
        findCachedView(R.id.btnMovies).setOnClickListener(view ->
                showFragment(VodFragment.Companion.create(MediaType.MOVIE, -3, SortOrder.NEW_ON_TOP)));
        findCachedView(R.id.btnSeries).setOnClickListener(view ->
                showFragment(VodFragment.Companion.create(MediaType.SERIES, -5, SortOrder.NEW_ON_TOP)));
        findCachedView(R.id.btnCatchup).setOnClickListener(view -> showFragment(CatchupMenuFragment.Companion.newInstance()));
        findCachedView(R.id.btnRecordings).setOnClickListener(view -> showFragment(new RecordingsFragment()));
        findCachedView(R.id.btnDownloads).setOnClickListener(view -> showFragment(new DownloadsFragment()));
        // Reload forces a data load even when the data is fresh; Guide forces only the guide
        // download.
        findCachedView(R.id.btnReload).setOnClickListener(view -> fetchData(true));
        findCachedView(R.id.btnGuide).setOnClickListener(view -> updateEpg(true));
        // Calls connectVpn with the default null server through the mask-1 helper.
        findCachedView(R.id.btnVpn).setOnClickListener(view -> connectVpn$default(this, null, 1, null));
        findCachedView(R.id.btnLogout).setOnClickListener(view -> showLogoutDialog());
    }

    /**
     * Live TV plays the first channel of the catalogue; the player steps through the others.
     */
    private final void openLiveTv() {
        // Takes only the first emitted stream list. An empty list does nothing, and an error is
        // only printed.
        compositeDisposable.add(ContentRepository.getStreams$default(ContentRepository.INSTANCE, -1L, false, null, 6, null)
                .firstElement()
                .subscribe(channels -> {
                    if (!channels.isEmpty()) {
                        Intent intent = new Intent(this, LivePlayerActivity.class);
                        // The player receives only the first channel's stream id, under the
                        // "stream" extra.
                        intent.putExtra("stream", channels.get(0).getStreamId());
                        startActivity(intent);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Marks the Movies (true) or the Series (false) control as the screen shown.
     */
    public final void setMoviesSelected(boolean moviesSelected) {
        findCachedView(R.id.btnMovies).setSelected(moviesSelected);
        findCachedView(R.id.btnSeries).setSelected(!moviesSelected);
    }

    @Override
    public void setLogo(int logo) {
        ((ImageView) findCachedView(R.id.imgTopbarLogo)).setImageResource(logo);
    }

    /**
     * Fills a screen's notification view with this screen's error, and shows it only when there is
     * one (see resolveErrorCode).
     */
    @Override
    public void bindNotificationView(@NotNull ConstraintLayout view) {
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getErrorTitle());
        ((TextView) view.findViewById(R.id.txtDescription)).setText(getErrorMessage());
        if (getErrorTitle().length() == 0) {
            ViewUtils.hide(view);
        } else {
            ViewUtils.show(view);
        }
    }

    /**
     * Hides the cast button and pushes a back stack entry. The listener set in onCreate shows the
     * button again only once every pushed screen has been popped. Each shared pair links a view to
     * its transition name.
     */
    public final void showFragment(@NotNull Fragment fragment, @NotNull Pair<? extends View, String>... shared) {
        updateCastButton(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack((String) null);
        transaction.replace(R.id.content, fragment);
        int count = shared.length;

        for (int index = 0; index < count; ++index) {
            Pair element = shared[index];
            transaction.addSharedElement((View) element.getFirst(), (String) element.getSecond());
        }

        transaction.commit();
    }

    /**
     * Reuses the shared progress dialog, keeping whatever cancelable flag it was last given.
     */
    public final void showMessage(@NotNull String msg) {
        getProgressDialog().setMessage(msg);
        BaseDialog dialog = getProgressDialog();
        FragmentManager manager = getSupportFragmentManager();
        dialog.show(manager, null);
    }

    // Bit 0 of the mask marks that the caller left "server" at its default (null).
    public static void connectVpn$default(HomeActivity activity,
                                          VpnServer server, int mask, Object marker) {
        // Example: the VPN button passes mask 1, so server becomes null.
        if ((mask & 1) != 0) {
            server = null;
        }

        activity.connectVpn(server);
    }

    /**
     * Requires a non-blank VPN username and password in the credential store; otherwise it only
     * shows a toast. The VPN key is read on an io thread. Back on the main thread, a non-blank key
     * becomes the server, then the credentials are set and toggle is called.
     */
    public final void connectVpn(@Nullable VpnServer server) {
        if (StringsKt.isBlank(getPrefs().getUsername())
                || StringsKt.isBlank(getPrefs().getPassword())) {
            ViewUtils.makeToast(this, "INFO",
                    "Please configure VPN to continue", R.drawable.ic_info).show();
            return;
        } else {
            Disposable connectDisposable = Single.fromCallable(VpnKeyProvider.INSTANCE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public final void accept(String it) {
                            // A blank key ends the call with no toast and no VPN change.
                            if (!StringsKt.isBlank(it)) {
                                getVpnUiLogic(HomeActivity.this).setServer(new VpnServer("", it, ""));
                                getVpnUiLogic(HomeActivity.this).setCredentials(getPrefsOf(HomeActivity.this).getUsername(),
                                        getPrefsOf(HomeActivity.this).getPassword());
                                getVpnUiLogic(HomeActivity.this).toggle();
                            }
                        }
                    }, ConnectError.INSTANCE);
            compositeDisposable.add(connectDisposable);
        }
    }

    @Override
    public void onVpnStateChanged(@NotNull de.blinkt.openvpn.core.VpnStatus.ConnectionStatus level, @NotNull String msg) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content);

        BaseFragment baseFragment = current instanceof BaseFragment ? (BaseFragment) current : null;

        clearLogState();
        if (level == de.blinkt.openvpn.core.VpnStatus.ConnectionStatus.LEVEL_CONNECTED) {

            JobManager.create(this).cancelAllForTag("vpn-job");
            VpnTimer.INSTANCE.setLimit(TimeUnit.HOURS.toMillis(6L));

            ViewUtils.makeToast(this, "INFO",
                    "SS will disconnect in 6 hours", R.drawable.ic_info).show();

        } else if (level == de.blinkt.openvpn.core.VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED) {

            JobManager.create(this).cancelAllForTag("vpn-job");
        }

        if (baseFragment != null) {
            // The status text of the fragment in the content container is cleared on every state
            // change.
            baseFragment.setStatus("");
        }
    }

    private final CredentialStore getPrefs() {
        return (CredentialStore) this.prefs.getValue();
    }

    private final ProgressDialog getProgressDialog() {
        return (ProgressDialog) this.progressDialog.getValue();
    }

    private final ServerInfo getServer() {
        return (ServerInfo) this.server.getValue();
    }

    private final UserInfo getUserInfo() {
        return (UserInfo) this.user.getValue();
    }

    private final void clearLogState() {
    }

    /**
     * Looks each id up once with findViewById and keeps the result, keyed by the boxed id. A null
     * result is stored too, but it reads back as a miss, so that id is searched again on the next
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);

        if (view == null) {
            view = this.findViewById(id);

            this.viewCache.put(id, view);

        }

        return view;
    }

    @NotNull
    public final String getErrorMessage() {
        return (String) this.errorMessage.getValue();
    }

    /**
     * Reads the lazily cached intent extra; see ErrorNoProvider.
     */
    public final int getErrorNo() {
        return ((Number) this.errorNo.getValue()).intValue();
    }

    @NotNull
    public final String getErrorTitle() {
        return (String) this.errorTitle.getValue();
    }

    public final boolean isEnabled() {
        return true;
    }

    /**
     * Cached after the first read; see IsTvProvider.
     */
    public final boolean isTv() {
        return (Boolean) this.isTv.getValue();
    }

    static {
        // This array holds the delegated properties by position: 0 prefs, 1 progressDialog, 2 user, 3 server, 4
        // errorNo, 5 errorTitle, 6 errorMessage, 7 isTv.
        KProperty[] properties = new KProperty[8];
        PropertyReference1Impl prefsProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "prefs", "getPrefs()Lcom/brabetor/ltq/download/CredentialStore;");
        Reflection.property1(prefsProperty);
        properties[0] = prefsProperty;
        PropertyReference1Impl progressDialogProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "progressDialog",
                "getProgressDialog()Lcom/brabetor/ltq/fragment/dialog/ProgressDialog;");
        Reflection.property1(progressDialogProperty);
        properties[1] = progressDialogProperty;
        PropertyReference1Impl userProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "user", "getUser()Lcom/brabetor/core/data/UserInfo;");
        Reflection.property1(userProperty);
        properties[2] = userProperty;
        PropertyReference1Impl serverProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "server", "getServer()Lcom/brabetor/core/data/ServerInfo;");
        Reflection.property1(serverProperty);
        properties[3] = serverProperty;
        PropertyReference1Impl errorNoProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "errorNo", "getErrorNo()I");
        Reflection.property1(errorNoProperty);
        properties[4] = errorNoProperty;
        PropertyReference1Impl errorTitleProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "errorTitle", "getErrorTitle()Ljava/lang/String;");
        Reflection.property1(errorTitleProperty);
        properties[5] = errorTitleProperty;
        PropertyReference1Impl errorMessageProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "errorMessage", "getErrorMessage()Ljava/lang/String;");
        Reflection.property1(errorMessageProperty);
        properties[6] = errorMessageProperty;
        PropertyReference1Impl isTvProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeActivity.class), "isTV", "isTV()Z");
        Reflection.property1(isTvProperty);
        properties[7] = isTvProperty;
        delegatedProperties = properties;
    }


    /**
     * An inner class because the store is built with this activity; it is created on the first
     * getPrefs call.
     */
    final class CredentialStoreFactory extends Lambda<CredentialStore>
            implements Function0<CredentialStore> {
        @Override
        @NotNull
        public final CredentialStore invoke() {
            return new CredentialStore(HomeActivity.this);
        }

        CredentialStoreFactory() {
            super(0);
        }
    }

    /**
     * Builds the shared dialog as non-cancelable with the message "Loading"; later callers change
     * both in place.
     */
    static final class ProgressDialogFactory extends Lambda<ProgressDialog>
            implements Function0<ProgressDialog> {
        public static final HomeActivity.ProgressDialogFactory INSTANCE =
                new HomeActivity.ProgressDialogFactory();

        @Override
        @NotNull
        public final ProgressDialog invoke() {
            ProgressDialog dialog = new ProgressDialog(false, 1, null);
            dialog.setMessage("Loading");
            dialog.setCancelable(false);
            return dialog;
        }

        ProgressDialogFactory() {
            super(0);
        }
    }

    /**
     * Errors from reading the VPN key are printed; the VPN state is left unchanged.
     */
    static final class ConnectError implements Consumer<Throwable> {
        public static final HomeActivity.ConnectError INSTANCE =
                new HomeActivity.ConnectError();

        @Override
        public final void accept(Throwable it) {
            it.printStackTrace();
        }
    }

    /**
     * A Callable, so that connectVpn can run the key read on the io scheduler through
     * Single.fromCallable.
     */
    static final class VpnKeyProvider implements Callable<String> {
        public static final HomeActivity.VpnKeyProvider INSTANCE =
                new HomeActivity.VpnKeyProvider();

        @Override
        public String call() {
            return AppConfig.INSTANCE.getVpnKey();
        }
    }

    /**
     * Reads the stored user once; the API client and the guide URL both use its username and
     * password.
     */
    static final class UserInfoFactory extends Lambda<UserInfo>
            implements Function0<UserInfo> {
        public static final HomeActivity.UserInfoFactory INSTANCE =
                new HomeActivity.UserInfoFactory();

        @Override
        @NotNull
        public final UserInfo invoke() {
            return DataStore.INSTANCE.getUserInfo();
        }

        UserInfoFactory() {
            super(0);
        }
    }

    /**
     * Reads the stored server once; updateEpg uses its URL and port for the guide URL.
     */
    static final class ServerInfoFactory extends Lambda<ServerInfo>
            implements Function0<ServerInfo> {
        public static final HomeActivity.ServerInfoFactory INSTANCE = new HomeActivity
                .ServerInfoFactory();

        @Override
        @NotNull
        public final ServerInfo invoke() {
            return DataStore.INSTANCE.getServerInfo();
        }

        ServerInfoFactory() {
            super(0);
        }
    }

    /**
     * Gives -1 when the intent has no "error" extra, which resolveErrorCode treats as no code
     * given.
     */
    final class ErrorNoProvider extends Lambda<Integer> implements Function0<Integer> {
        @Override
        public final Integer invoke() {
            return HomeActivity.this.getIntent().getIntExtra("error", -1);
        }

        ErrorNoProvider() {
            super(0);
        }
    }

    /**
     * Maps codes 1, 2 and 3 to titles. Any other code gives an empty title, which makes
     * bindNotificationView hide the view.
     */
    final class ErrorTitleProvider extends Lambda<String> implements Function0<String> {
        @NotNull
        @Override
        public final String invoke() {
            switch (resolveErrorCode()) {
                case 1:
                    return "Network Unavailable";
                case 3:
                    return "Account Expired";
                case 2:
                    return "Server Not Accessible";
                default:
                    return "";
            }
        }

        ErrorTitleProvider() {
            super(0);
        }
    }

    /**
     * Must use the same codes as ErrorTitleProvider, because the view's visibility depends only on
     * the title.
     */
    final class ErrorMessageProvider extends Lambda<String>
            implements Function0<String> {
        @NotNull
        @Override
        public final String invoke() {

            switch (resolveErrorCode()) {
                case 1:
                    return "You are not connected to internet. Please check you network cnnection";
                case 3:
                    return "Your account is expired. Please try again if your renewed already";
                case 2:
                    return "Couldn't connect to server. Please try again";
                default:
                    return "";
            }
        }

        ErrorMessageProvider() {
            super(0);
        }
    }

    /**
     * A clock error is printed. The interval then terminates, so the time and date stop updating.
     */
    static final class ClockError implements Consumer<Throwable> {

        public static final HomeActivity.ClockError INSTANCE = new HomeActivity.ClockError();

        @Override
        public final void accept(Throwable it) {
            it.printStackTrace();
        }
    }

    static final class CancelClickListener implements DialogInterface.OnClickListener {
        public static final HomeActivity.CancelClickListener INSTANCE =
                new HomeActivity.CancelClickListener();

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Kotlin Function2 adapter: invoke unboxes the button index, forwards it to onClick and
     * returns Unit.
     */
    final class ExitDialogListener extends Lambda implements Function2 {

        @Override
        public Object invoke(Object dialog, Object which) {
            onClick((DialogInterface) dialog, ((Number) which).intValue());
            return Unit.INSTANCE;
        }

        /**
         * Calls toggle while the VPN is active, then dismisses the dialog and finishes the
         * activity.
         */
        public final void onClick(@Nullable DialogInterface dialog, int which) {
            if (HomeActivity.this.isVpnConnected()) {
                getVpnUiLogic(HomeActivity.this).toggle();
            }

            if (dialog != null) {
                dialog.dismiss();
            }

            HomeActivity.this.finish();
        }

        ExitDialogListener() {
            super(2);
        }
    }

    final class LogoutDialogListener extends Lambda
            implements Function2 {

        @Override
        public Object invoke(Object dialog, Object which) {
            onClick((DialogInterface) dialog, ((Number) which).intValue());
            return Unit.INSTANCE;
        }

        /**
         * Dismisses the dialog, logs out through DataRepository, opens the login screen and
         * finishes this screen so that Back cannot return to it.
         */
        public final void onClick(@Nullable DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }

            DataRepository.INSTANCE.logout();
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            HomeActivity.this.finish();
        }

        LogoutDialogListener() {
            super(2);
        }
    }

    static final class LogoutCancelListener implements DialogInterface.OnClickListener {

        public static final HomeActivity.LogoutCancelListener INSTANCE =
                new HomeActivity.LogoutCancelListener();

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Stores the load time for each emitted result.
     */
    static final class DataLoadSuccess implements Consumer<JSONObject> {
        public static final HomeActivity.DataLoadSuccess INSTANCE = new HomeActivity.DataLoadSuccess();

        @Override
        public final void accept(JSONObject res) {
            DataStore.INSTANCE.setLastDataUpdate(System.currentTimeMillis());
        }
    }

    /**
     * Only prints; the progress dialog was already dismissed by doOnError in fetchData.
     */
    static final class DataLoadError implements Consumer<Throwable> {

        public static final HomeActivity.DataLoadError INSTANCE = new HomeActivity
                .DataLoadError();

        @Override
        public final void accept(Throwable it) {
            it.printStackTrace();
        }
    }

    /**
     * Stores the guide time, which makes updateEpg(false) skip downloads for the next day.
     */
    static final class GuideEpgSuccess implements Consumer<String> {

        public static final HomeActivity.GuideEpgSuccess INSTANCE =
                new HomeActivity.GuideEpgSuccess();

        @Override
        public final void accept(String res) {
            DataStore.INSTANCE.setLastEpgUpdate(System.currentTimeMillis());
        }
    }

    static final class GuideEpgError implements Consumer<Throwable> {

        public static final HomeActivity.GuideEpgError INSTANCE =
                new HomeActivity.GuideEpgError();

        @Override
        public final void accept(Throwable it) {
            it.printStackTrace();
        }
    }


    /**
     * Reads the boolean resource R.bool.isTV; setupCaster and updateCastButton use it to keep the
     * cast button hidden.
     */
    final class IsTvProvider extends Lambda<Boolean>
            implements Function0<Boolean> {

        @Override
        public final Boolean invoke() {
            return HomeActivity.this.getResources().getBoolean(R.bool.isTV);
        }

        IsTvProvider() {
            super(0);
        }
    }
}
