/*
 * Launch screen that decides where the user goes. With stored credentials and a network, it checks
 * for an app update, then validates the credentials against the server and opens the home screen;
 * without credentials it opens the login screen, and offline it goes home directly. Update results
 * go to UpdateCheckConsumer and the sibling listeners, which call back through the static bridge
 * methods to download, install or skip. Network work runs on the IO scheduler with results
 * delivered on the main thread, and each Disposable field holds one running request, which is
 * replaced on restart and disposed in onDestroy. Failures open non-cancelable dialogs whose
 * buttons retry, go to login, or finish.
 */
package com.brabetor.ltq.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.brabetor.core.api.API;
import com.brabetor.core.api.ApiClient;
import com.brabetor.core.model.LoginResponse;
import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.utils.NetworkUtils;
import com.brabetor.core.utils.DataStore;
import com.sltv.sliptv.R;
import com.brabetor.ltq.download.AppConfig;
import com.brabetor.ltq.download.HttpErrorException;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.fragment.dialog.InfoDialog;
import com.brabetor.ltq.fragment.dialog.ProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashActivity extends BaseActivity {
    /**
     * Holds the API client, built on first use by ApiClientProvider.
     */
    private final Lazy apiDelegate;
    /**
     * Set to true by SkipUpdateDialogListener when an optional update is declined.
     */
    private boolean updateSkipped;
    /**
     * Loaded from DataStore in onCreate and read through getUserInfo, which throws while it is
     * null, so the login request and the lazy API client both depend on onCreate having run first.
     */
    private UserInfo userInfo;
    /**
     * Each of these three holds the one running request of its kind; starting a new one disposes
     * the old, and onDestroy disposes all three.
     */
    private Disposable loginDisposable;
    private Disposable checkUpdateDisposable;
    private Disposable downloadDisposable;
    /**
     * Path of the downloaded package; written by the download callable on an IO thread and read on
     * completion and by installApk.
     */
    private File apkFile;
    /**
     * Created once and reused, so the same dialog instance shown when a download starts is the one
     * dismissed at completion or failure.
     */
    private final Lazy progressDialogDelegate;
    /**
     * Maps view ids to found views for findCachedView; created on first use.
     */
    private HashMap viewCache;

    /**
     * Shown when the server accepts the credentials but the account status is not "Active". It
     * cannot be cancelled, so the user must pick retry, login or exit.
     */
    private final void showAccountExpiredDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        InfoDialog.Builder builder = new InfoDialog.Builder(fragmentManager);
        builder.setMessage("Your account is expired. Please try again if your renewed already");
        builder.setTitle("Info");
        final class TryAgainExpiredListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o1, Object o2) {
                invoke((DialogInterface) o1, ((Number) o2).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable DialogInterface di, int i1) {
                if (di != null) {
                    di.dismiss();
                }
                // Retry re-runs the login request; fetchUserInfo disposes any earlier request
                // first.
                SplashActivity.callFetchUserInfo(SplashActivity.this);
            }

            TryAgainExpiredListener() {
                super(2);
            }
        }
        builder.addPositiveButton("Try Again", new TryAgainExpiredListener());

        final class LoginAgainExpiredListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o1, Object o2) {
                invoke((DialogInterface) o1, ((Number) o2).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable DialogInterface di, int i1) {
                Activity activity = SplashActivity.this;
                // Opens the login screen and finishes this one, so going back does not return to
                // the splash.
                activity.startActivity(new Intent(activity, LoginActivity.class));
                SplashActivity.this.finish();
            }

            LoginAgainExpiredListener() {
                super(2);
            }
        }
        builder.addPositiveButton("Login Again", new LoginAgainExpiredListener());

        final class ExitExpiredListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o1, Object o2) {
                invoke((DialogInterface) o1, ((Number) o2).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable DialogInterface di, int i1) {
                if (di != null) {
                    di.dismiss();
                }
                SplashActivity.this.finish();
            }

            ExitExpiredListener() {
                super(2);
            }
        }
        builder.addNegativeButton("Exit", new ExitExpiredListener());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Asks the server whether a newer build exists. A success is handed to UpdateCheckConsumer; a
     * failure is logged and reported by a toast, and login continues anyway, so an unreachable
     * update check does not stop startup.
     */
    private final void checkForUpdate() {
        Disposable previous = checkUpdateDisposable;
        if (previous != null) {
            previous.dispose();
        }
        // getApi builds the client on this first call, which needs userInfo to be loaded already.
        checkUpdateDisposable = getApi().checkUpdate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UpdateCheckConsumer(this), new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                e.printStackTrace();
                ViewUtils.makeToast(SplashActivity.this, "INFO", "Checking Update Failed",
                        com.sltv.sliptv.R.drawable.ic_info).show();
                SplashActivity.callFetchUserInfo(SplashActivity.this);
            }
        });
    }

    /**
     * Opens the system package installer for apkFile.
     */
    private final void installApk() {
        Uri uri;
        // Above API level 23 a content URI from FileProvider is used, because newer Android
        // versions reject file: URIs handed to other apps. The authority string must match a
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            File file = apkFile;
            if (file == null) {
                // apkFile must be set by a finished download before this runs.
                throw new NullPointerException();
            }
            uri = FileProvider.getUriForFile(this, "com.example.ltq2.provider", file);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the installer open the content URI; NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Checks the stored credentials against the server and routes the user by the answer: home,
     * invalid-login dialog, expired dialog or connection dialog.
     */
    private final void fetchUserInfo() {
        Disposable previous = loginDisposable;
        if (previous != null) {
            previous.dispose();
        }
        loginDisposable = Observable.create(new ObservableOnSubscribe<LoginResponse>() {
            @Override
            public final void subscribe(@NotNull ObservableEmitter<LoginResponse> it) throws Exception {
                OkHttpClient client = new OkHttpClient.Builder().build();
                Request.Builder requestBuilder = new Request.Builder();
                // Username and password are URL-encoded as UTF-8 so that characters such as & or
                // spaces do not break the query; for example, a password "a&b" is sent as a%26b.
                requestBuilder.url(AppConfig.INSTANCE.getServerUrl() + "/player_api.php?username="
                        + URLEncoder.encode(SplashActivity.getUserInfo(SplashActivity.this).getUsername(), "UTF-8")
                        + "&password="
                        + URLEncoder.encode(SplashActivity.getUserInfo(SplashActivity.this).getPassword(), "UTF-8"));
                Response response = client.newCall(requestBuilder.build()).execute();
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String bodyString = body != null ? body.string() : null;
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // lenient parsing of long fields
                    gsonBuilder.registerTypeAdapter(long.class, (JsonDeserializer<Long>) (json, typeOfT, context) -> {
                        try {
                            return json.getAsLong();
                        } catch (Exception e) {
                            return 0L;
                        }
                    });
                    it.onNext(gsonBuilder.create().fromJson(bodyString, LoginResponse.class));
                } else {
                    // Closes the unread response before reporting it; the HttpErrorException keeps
                    // the response so the error handler can read its status code.
                    response.close();
                    it.onError(new HttpErrorException(response));
                }
                it.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginResponse>() {
            @Override
            public final void accept(LoginResponse loginResponse) {
                // A missing user block or status code 0 counts as rejected credentials. A user
                // whose status is anything other than exactly "Active" counts as expired.
                UserInfo info = loginResponse.getUserInfo();
                if (info != null) {
                    if (info.getStatusCode() == 0) {
                        SplashActivity.callShowInvalidLoginDialog(SplashActivity.this);
                    } else if (!"Active".equals(info.getStatus())) {
                        SplashActivity.callShowAccountExpiredDialog(SplashActivity.this);
                    } else {
                        // Stores the fresh user and server info, then opens home with error code
                        // -1, the value used after a checked online login.
                        DataStore.INSTANCE.saveUserInfo(info);
                        DataStore storage = DataStore.INSTANCE;
                        ServerInfo serverInfo = loginResponse.getServerInfo();
                        if (serverInfo == null) {
                            // A missing server block throws here after the user info was already
                            // saved. RxJava passes an exception thrown in this consumer to the
                            // error consumer below, which then shows the connection dialog.
                            throw new NullPointerException();
                        }
                        storage.saveServerInfo(serverInfo);
                        SplashActivity.this.startHomeActivity(-1);
                    }
                } else {
                    SplashActivity.callShowInvalidLoginDialog(SplashActivity.this);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e1) {
                e1.printStackTrace();
                // HTTP 404 means bad credentials. Other HTTP statuses and every non-HTTP error,
                // such as a timeout or a JSON parse failure thrown inside subscribe, count as a
                // connection problem.
                if (e1 instanceof HttpErrorException) {
                    if (((HttpErrorException) e1).getResponse().code() == 404) {
                        SplashActivity.callShowInvalidLoginDialog(SplashActivity.this);
                    } else {
                        SplashActivity.callShowConnectionErrorDialog(SplashActivity.this);
                    }
                } else {
                    SplashActivity.callShowConnectionErrorDialog(SplashActivity.this);
                }
            }
        });
    }

    /**
     * Shown when the server rejects the credentials; it offers the same three choices as the
     * expired dialog and also cannot be cancelled.
     */
    private final void showInvalidLoginDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        InfoDialog.Builder builder = new InfoDialog.Builder(fragmentManager);
        builder.setMessage("Invalid login details. Please try again with correct login details");
        builder.setTitle("Info");
        final class TryAgainInvalidListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object dialog, Object which) {
                invoke((DialogInterface) dialog, ((Number) which).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SplashActivity.callFetchUserInfo(SplashActivity.this);
            }

            TryAgainInvalidListener() {
                super(2);
            }
        }
        builder.addPositiveButton("Try Again", new TryAgainInvalidListener());

        final class LoginAgainInvalidListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object dialog, Object which) {
                invoke((DialogInterface) dialog, ((Number) which).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable DialogInterface dialog, int which) {
                Activity activity = SplashActivity.this;
                activity.startActivity(new Intent(activity, LoginActivity.class));
                SplashActivity.this.finish();
            }

            LoginAgainInvalidListener() {
                super(2);
            }
        }
        builder.addPositiveButton("Login Again", new LoginAgainInvalidListener());

        final class ExitInvalidListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object dialog, Object which) {
                invoke((DialogInterface) dialog, ((Number) which).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SplashActivity.this.finish();
            }

            ExitInvalidListener() {
                super(2);
            }
        }
        builder.addNegativeButton("Exit", new ExitInvalidListener());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shown for network failures and non-404 HTTP errors. Retry repeats only the login request,
     * not the update check.
     */
    private final void showConnectionErrorDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        InfoDialog.Builder builder = new InfoDialog.Builder(fragmentManager);
        builder.setMessage("Couldn't connect to server. Please try again");
        builder.setTitle("Info");
        final class RetryConnectionListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object dialog, Object which) {
                invoke((DialogInterface) dialog, ((Number) which).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SplashActivity.callFetchUserInfo(SplashActivity.this);
            }

            RetryConnectionListener() {
                super(2);
            }
        }
        builder.addPositiveButton("Try Again", new RetryConnectionListener());

        final class ExitConnectionListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object dialog, Object which) {
                invoke((DialogInterface) dialog, ((Number) which).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Exit finishes the splash without opening another screen.
                SplashActivity.this.finish();
            }

            ExitConnectionListener() {
                super(2);
            }
        }
        builder.addNegativeButton("Exit", new ExitConnectionListener());
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.sltv.sliptv.R.layout.activity_splash);
        TextView view = (TextView) findCachedView(R.id.txtVersion);
        view.setText("Version  (61) ");
        userInfo = DataStore.INSTANCE.getUserInfo();
        UserInfo info = userInfo;
        if (info == null) {
            // Thrown when DataStore has no stored user.
            throw new UninitializedPropertyAccessException("lateinit property userInfo has not been initialized");
        }
        int length = info.getUsername().length();
        int i1 = 0;
        // Continues only when the username is non-empty: for a username "", the expression yields
        // 1, which fails the == 0 test and falls through to the login screen.
        if ((length == 0 ? 1 : 0) == 0) {
            UserInfo info2 = userInfo;
            if (info2 == null) {
                throw new UninitializedPropertyAccessException("lateinit property userInfo has not been initialized");
            }
            // Same test for the password; i1 is 0, so a non-empty password gives 0 and passes.
            if ((info2.getPassword().length() == 0 ? 1 : i1) == 0) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    startHomeActivity(1);
                    return;
                }
                checkForUpdate();
                return;
            }
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing all three requests keeps their callbacks from showing dialogs or starting
        // activities after the screen is gone.
        Disposable login = loginDisposable;
        if (login != null) {
            login.dispose();
        }
        Disposable check = checkUpdateDisposable;
        if (check != null) {
            check.dispose();
        }
        Disposable download = downloadDisposable;
        if (download != null) {
            download.dispose();
        }
        super.onDestroy();
    }

    /**
     * Downloads the update package and installs it. Any earlier download is disposed, the progress
     * dialog is shown at subscription, the file is written off the main thread, and on the main
     * thread the package is either installed or a failure dialog is shown.
     */
    private final void downloadApk(String url, int versionCode) {
        Disposable previous = downloadDisposable;
        if (previous != null) {
            previous.dispose();
        }
        downloadDisposable = createDownloadObservable(url, versionCode).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable disposable) {
                ProgressDialog dialog = SplashActivity.callGetProgressDialog(SplashActivity.this);
                FragmentManager fragmentManager = SplashActivity.this.getSupportFragmentManager();
                dialog.show(fragmentManager, null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public final void run() {
                SplashActivity.callGetProgressDialog(SplashActivity.this).dismiss();
                // The installer opens only if the file was written and still exists.
                if (SplashActivity.getApkFile(SplashActivity.this) != null) {
                    File file = SplashActivity.getApkFile(SplashActivity.this);
                    if (file == null) {
                        throw new NullPointerException();
                    }
                    if (file.exists()) {
                        SplashActivity.callInstallApk(SplashActivity.this);
                    }
                }
            }
        })
        .subscribe(file -> {
            // the downloaded file is handled on completion
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                // Reached whenever the callable returns null, because RxJava's fromCallable turns
                // a null result into an error; every failed request or write therefore ends here.
                // The dialog's only button finishes the activity.
                SplashActivity.callGetProgressDialog(SplashActivity.this).dismiss();
                FragmentManager fragmentManager =
                        SplashActivity.this.getSupportFragmentManager();
                InfoDialog.Builder builder = new InfoDialog.Builder(fragmentManager);
                builder.setTitle("Error");
                builder.setMessage("Updating failed..!");
                final class OkDownloadErrorListener extends Lambda implements Function2 {
                    @Override
                    public Object invoke(Object dialog, Object which) {
                        invoke((DialogInterface) dialog, ((Number) which).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void invoke(@Nullable DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SplashActivity.this.finish();
                    }

                    OkDownloadErrorListener() {
                        super(2);
                    }
                }
                builder.addPositiveButton("OK", new OkDownloadErrorListener());
                builder.show();
            }
        });
    }

    /**
     * errorCode travels as the "error" extra: -1 after a checked login, 1 when starting offline.
     */
    private final void startHomeActivity(int errorCode) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("error", errorCode);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a cold Observable that, on each subscription, fetches url, writes the body to a file
     * named after versionCode and emits that file. On any failure it returns null rather than
     * throwing.
     */
    private final Observable<File> createDownloadObservable(final String url, final int versionCode) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            @Nullable
            public final File call() {
                InputStream stream;
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                    // Marks the request no-cache, so a cached copy anywhere on the way must be
                    // checked with the server before use.
                    cacheBuilder.noCache();
                    requestBuilder.cacheControl(cacheBuilder.build());
                    Request request = requestBuilder.build();
                    Response response = new OkHttpClient.Builder().build().newCall(request).execute();
                    ResponseBody body;
                    if (response.isSuccessful() && (body = response.body()) != null) {
                        stream = body.byteStream();
                    } else {
                        // On a non-success status or a missing body, the response is closed here,
                        // because its stream will never be read.
                        response.close();
                        stream = null;
                    }
                    if (stream == null) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // both streams are closed whatever happens while the file is written
                try (InputStream inputStream = stream) {
                    // From Android 7 the package goes to the app's private folder, where no other app can swap
                    // it before the install. The older installer takes only a file: address, so there it goes
                    // to the app's folder on shared storage, which that installer can read.
                    File directory = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? getFilesDir() : getExternalFilesDir(null);
                    // The name includes the version code; version 62, for example, gives the fixed
                    // prefix followed by "62.apk". apkFile is set before the write, so it points
                    // at this path even if the copy then fails.
                    apkFile = new File(directory, "com.example.ltq2" + versionCode + ".apk");
                    if (apkFile.exists()) {
                        // Removes any earlier copy of the same version before writing.
                        apkFile.delete();
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(apkFile)) {
                        // Copies in chunks of Kotlin's default buffer size until the response
                        // stream ends.
                        ByteStreamsKt.copyTo(inputStream, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    }
                    return apkFile;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    private final API getApi() {
        // The first call runs ApiClientProvider; later calls return the same client.
        return (API) apiDelegate.getValue();
    }

    private final ProgressDialog getProgressDialog() {
        return (ProgressDialog) progressDialogDelegate.getValue();
    }

    /**
     * Kotlin property references for the two lazy delegates, filled in the static block in the
     * order api, progressDialog.
     */
    static final KProperty[] $$delegatedProperties;

    /**
     * Only sets up the lazy delegates. Nothing is built until first use, which matters because
     * ApiClientProvider reads userInfo and the package name, and those are only usable once
     * onCreate has run.
     */
    public SplashActivity() {
        super();
        final class ApiClientProvider extends Lambda<API> implements Function0<API> {
            @Override
            @NotNull
            public final API invoke() {
                ApiClient.Companion companion = ApiClient.Companion;
                String baseUrl = AppConfig.INSTANCE.getBaseUrl();
                String packageName = SplashActivity.this.getPackageName();
                // Ties the client to the stored username and to the device id from getAndroidId.
                return companion.create(baseUrl, packageName, SplashActivity.getUserInfo(SplashActivity.this).getUsername(),
                        SplashActivity.this.getAndroidId());
            }

            ApiClientProvider() {
                super(0);
            }
        }
        apiDelegate = LazyKt.lazy(new ApiClientProvider());
        progressDialogDelegate = LazyKt.lazy(() -> new ProgressDialog());
    }

    /**
     * These static bridges let the local listener classes and the sibling listeners, such as
     * PermissionCallback and SkipUpdateDialogListener, reach private members.
     */
    public static final void callDownloadApk(SplashActivity activity, String url, int versionCode) {
        activity.downloadApk(url, versionCode);
    }

    public static final void callInstallApk(SplashActivity activity) {
        activity.installApk();
    }

    public static final void callShowConnectionErrorDialog(SplashActivity activity) {
        activity.showConnectionErrorDialog();
    }

    public static final void callShowInvalidLoginDialog(SplashActivity activity) {
        activity.showInvalidLoginDialog();
    }

    public static final void callFetchUserInfo(SplashActivity activity) {
        activity.fetchUserInfo();
    }

    public static final boolean isUpdateSkipped(SplashActivity activity) {
        return activity.updateSkipped;
    }

    public static final void setUpdateSkipped(SplashActivity activity, boolean skipped) {
        activity.updateSkipped = skipped;
    }

    public static final File getApkFile(SplashActivity activity) {
        return activity.apkFile;
    }

    public static final void setApkFile(SplashActivity activity, File file) {
        activity.apkFile = file;
    }

    public static final ProgressDialog callGetProgressDialog(SplashActivity activity) {
        return activity.getProgressDialog();
    }

    public static final void callShowAccountExpiredDialog(SplashActivity activity) {
        activity.showAccountExpiredDialog();
    }

    public static final UserInfo getUserInfo(SplashActivity activity) {
        UserInfo info = activity.userInfo;
        // Throws the same exception a Kotlin lateinit read would when userInfo is still null.
        if (info == null) {
            throw new UninitializedPropertyAccessException("lateinit property userInfo has not been initialized");
        }
        return info;
    }

    /**
     * Looks each view up once and serves later calls for the same id from viewCache. A null result
     * is stored, but because get then returns null, the id is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    static {
        KProperty[] propertyRefs = new KProperty[2];
        PropertyReference1Impl apiProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplashActivity.class), "api", "getApi()Lcom/brabetor/core/api/API;");
        Reflection.property1(apiProperty);
        propertyRefs[0] = apiProperty;
        PropertyReference1Impl progressDialogProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplashActivity.class), "progressDialog", "getProgressDialog()Lcom/brabetor/ltq/fragment/dialog/ProgressDialog;");
        Reflection.property1(progressDialogProperty);
        propertyRefs[1] = progressDialogProperty;
        $$delegatedProperties = propertyRefs;
    }
}
