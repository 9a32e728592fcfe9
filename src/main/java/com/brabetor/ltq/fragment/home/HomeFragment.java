/*
 * Builds a home screen with three horizontal rows (movies, series and streams that open the live
 * player), each filled from RealmResults emitted by ContentRepository, plus a ViewPager slider of
 * notifications fetched over HTTP that advances on a timer. onViewCreated attaches each
 * RecyclerView and the ViewPager to its lazily created adapter, then starts the three repository
 * subscriptions, the slider request and the slider timer. Each subscription lives in a Disposable
 * field that is disposed before it is replaced and again in onDestroyView. Tapping a movie or
 * series card opens a detail fragment with shared-element transitions, and tapping a slider page
 * shows a NotificationDialog whose action is routed by openItem according to the notification's
 * type.
 */
package com.brabetor.ltq.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sltv.sliptv.R;
import com.brabetor.core.data.Notification;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.Stream;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.activity.BaseActivity;
import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.fragment.MainController;
import com.brabetor.ltq.fragment.base.BaseFragment;
import com.brabetor.ltq.moviedetail.MovieDetailFragment;
import com.brabetor.ltq.moviedetail.SeriesDetailFragment;
import com.brabetor.ltq.fragment.dialog.BaseDialog;
import com.brabetor.ltq.fragment.dialog.NotificationDialog;
import com.brabetor.ltq.download.AppConfig;
import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.download.SpacingItemDecoration;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import io.realm.RealmResults;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeFragment
  extends BaseFragment
{
  /**
   * User and server info are read from DataStore on first access, and that same value is reused
   * for the rest of the fragment's life.
   */
  private final Lazy user = LazyKt.lazy(() -> DataStore.INSTANCE.getUserInfo());
  private final Lazy serverInfo = LazyKt.lazy(() -> DataStore.INSTANCE.getServerInfo());
  /**
   * Created on first use, which happens in onViewCreated. If the fragment has no context at that
   * moment, it throws instead of building an adapter without one.
   */
  private final Lazy sliderAdapter = LazyKt.lazy(() -> {
    Context context = getContext();
    if (context == null) {
      throw new NullPointerException();
    }
    return new SliderAdapter(context);
  });
  /**
   * getContext() is evaluated when getPrefs() is first called, which here is only when a "Channel"
   * notification is opened.
   */
  private final Lazy prefs = LazyKt.lazy(() -> new CredentialStore(getContext()));
  /**
   * Movie row cards: poster, title and a progress bar. Each card's Stream is stored as its view
   * tag, and a click hands the poster and title views to openMovieDetails for the shared-element
   * transition.
   */
  private final Lazy moviesAdapter = LazyKt.lazy(() -> {
    SlimAdapter adapter = SlimAdapter.create();
    adapter.register(R.layout.movie_card, new SlimInjector<Stream>()
    {
      @Override
      public void onInject(final Stream data, IViewInjector injector)
      {
        injector.with(R.id.imgPoster, new IViewInjector.Action<ImageView>()
        {
          @Override
          public void action(ImageView view)
          {
            Glide.with(view.getContext()).load(data.getStreamIcon()).into(view);
          }
        });
        injector.with(R.id.movie_card, new IViewInjector.Action<View>()
        {
          @Override
          public void action(View view)
          {
            view.setTag(data);
          }
        });
        injector.clicked(R.id.movie_card, new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            View poster = view.findViewById(R.id.imgPoster);
            View title = view.findViewById(R.id.txtTitle);
            openMovieDetails(data, poster, title);
          }
        });
        injector.text(R.id.txtTitle, data.getName());
        injector.with(R.id.pgbProgress, new IViewInjector.Action<ProgressBar>()
        {
          @Override
          public void action(ProgressBar bar)
          {
            // Progress is looked up by the stream's playback URL, which is built from the stream
            // together with the cached user and server info. The progress key therefore depends on
            // all three values.
            bar.setProgress(ContentRepository.INSTANCE.getProgress(Stream.getUrl$default(data, getUser(), getServerInfo(), null, 4, null)));
          }
        });
        injector.visible(R.id.txtTitle);
      }
    });
    return adapter;
  });
  /**
   * Favourite row items show only the logo, and a click starts LivePlayerActivity with the stream
   * id passed under the "stream" extra.
   */
  private final Lazy favoriteAdapter = LazyKt.lazy(() -> {
    SlimAdapter adapter = SlimAdapter.create();
    adapter.register(R.layout.favorite_item, new SlimInjector<Stream>()
    {
      @Override
      public void onInject(final Stream data, IViewInjector injector)
      {
        injector.with(R.id.imgLogo, new IViewInjector.Action<ImageView>()
        {
          @Override
          public void action(ImageView view)
          {
            Glide.with(view.getContext()).load(data.getStreamIcon()).into(view);
          }
        });
        injector.with(R.id.favorite_item, new IViewInjector.Action<View>()
        {
          @Override
          public void action(View view)
          {
            view.setFocusable(true);
          }
        });
        injector.clicked(R.id.favorite_item, new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            Intent intent = new Intent(getContext(), LivePlayerActivity.class);
            intent.putExtra("stream", data.getStreamId());
            startActivity(intent);
          }
        });
      }
    });
    return adapter;
  });
  /**
   * Series cards reuse the movie_card layout but load the cover image, and the progress bar is
   * hidden because no progress is looked up for series.
   */
  private final Lazy seriesAdapter = LazyKt.lazy(() -> {
    SlimAdapter adapter = SlimAdapter.create();
    adapter.register(R.layout.movie_card, new SlimInjector<Series>()
    {
      @Override
      public void onInject(final Series data, IViewInjector injector)
      {
        injector.with(R.id.imgPoster, new IViewInjector.Action<ImageView>()
        {
          @Override
          public void action(ImageView view)
          {
            Glide.with(view.getContext()).load(data.getCover()).into(view);
          }
        });
        injector.with(R.id.movie_card, new IViewInjector.Action<View>()
        {
          @Override
          public void action(View view)
          {
            view.setTag(data);
          }
        });
        injector.clicked(R.id.movie_card, new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            View poster = view.findViewById(R.id.imgPoster);
            View title = view.findViewById(R.id.txtTitle);
            openSeriesDetails(data, poster, title);
          }
        });
        injector.text(R.id.txtTitle, data.getName());
        injector.with(R.id.pgbProgress, new IViewInjector.Action<ProgressBar>()
        {
          @Override
          public void action(ProgressBar bar)
          {
            bar.setVisibility(View.GONE);
          }
        });
        injector.visible(R.id.txtTitle);
      }
    });
    return adapter;
  });
  /**
   * Each of the following five Disposables holds the current subscription of one loader. The
   * loader disposes it before starting a new one, and onDestroyView disposes all of them.
   */
  private Disposable moviesDisposable;
  private Disposable seriesDisposable;
  private Disposable favoritesDisposable;
  private Disposable sliderLoadDisposable;
  private Disposable sliderTimerDisposable;
  /**
   * Maps a view id to the View found under the fragment root. It is created on first lookup and
   * emptied when the view is destroyed.
   */
  private HashMap viewCache;
  
  // Posts the app id and signature to the slider endpoint and shows the returned notifications.
  private final void loadSliders()
  {
    Disposable disposable = sliderLoadDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    // Disposes any pending load first, so only the latest request can fill the slider. loadSliders
    // runs from both onArgumentsChanged and onViewCreated.
    sliderLoadDisposable = Single.fromCallable(new Callable<List<Notification>>()
    {
      @Override
      public List<Notification> call() throws Exception
      {
        // This Callable runs on Schedulers.io(), so the blocking execute() call is off the main
        // thread. Any exception thrown here, including the NullPointerException when the fragment
        // has no context, reaches the printStackTrace error consumer, and the slider keeps its
        // current items.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        MediaType formData = MediaType.parse("multipart/form-data");
        if (formData == null) {
          throw new NullPointerException();
        }
        bodyBuilder.setType(formData);
        Context context = getContext();
        String packageName;
        if (context != null) {
          packageName = context.getPackageName();
        } else {
          packageName = null;
        }
        if (packageName == null) {
          throw new NullPointerException();
        }
        bodyBuilder.addFormDataPart("app_id", packageName);
        BaseActivity activity = getHomeActivity();
        String sign;
        // A missing activity or a null signature is sent as an empty "sign" field, so the request
        // is still made.
        if (activity == null || (sign = activity.getSignature()) == null) {
          sign = "";
        }
        bodyBuilder.addFormDataPart("sign", sign);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.INSTANCE.getNotificationsUrl());
        requestBuilder.post(bodyBuilder.build());
        Response response = client.newCall(requestBuilder.build()).execute();
        // A successful response body is parsed with Gson as a JSON array of Notification. Any
        // non-success status closes the response and yields an empty list, which then clears the
        // slider.
        if (response.isSuccessful()) {
          ResponseBody body = response.body();
          String json = body != null ? body.string() : null;
          return (List<Notification>) new Gson().fromJson(json, new TypeToken<List<Notification>>() {}.getType());
        }
        response.close();
        return new ArrayList<>();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Notification>>()
    {
      @Override
      public void accept(List<Notification> list)
      {
        // clearItems empties the current list in place and notifies the pager, and setItems then
        // swaps in the newly parsed list and notifies again.
        getSliderAdapter().clearItems();
        getSliderAdapter().setItems(list);
      }
    }, Throwable::printStackTrace);
  }
  
  private final void observeFavorites()
  {
    // Disposing the previous subscription first keeps repeated calls from stacking listeners that
    // would each push results into the same adapter.
    Disposable disposable = favoritesDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    // The same repository call with the argument -2L feeds the favourite row. Every emitted
    // RealmResults replaces the adapter data, so later database changes reach the row while
    // subscribed.
    favoritesDisposable = ContentRepository.getStreams$default(ContentRepository.INSTANCE, -2L, false, null, 6, null).subscribe(new Consumer<RealmResults<Stream>>()
    {
      @Override
      public void accept(RealmResults<Stream> results)
      {
        getFavoriteAdapter().updateData(results);
      }
    }, Throwable::printStackTrace);
  }
  
  private final void observeMovies()
  {
    Disposable disposable = moviesDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    // Every emission of the movie query replaces the movie row's data.
    moviesDisposable = ContentRepository.INSTANCE.getMovies().subscribe(new Consumer<RealmResults<Stream>>()
    {
      @Override
      public void accept(RealmResults<Stream> results)
      {
        getMoviesAdapter().updateData(results);
      }
    }, Throwable::printStackTrace);
  }
  
  private final void observeSeries()
  {
    Disposable disposable = seriesDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    // Every emission of the series query replaces the series row's data.
    seriesDisposable = ContentRepository.INSTANCE.getSeries().subscribe(new Consumer<RealmResults<Series>>()
    {
      @Override
      public void accept(RealmResults<Series> results)
      {
        getSeriesAdapter().updateData(results);
      }
    }, Throwable::printStackTrace);
  }
  
  // Opens the target of a slider notification: a channel, a movie, a series or an external link.
  private final void openItem(Notification notification)
  {
    // A notification's type is matched as "Channel", then "Movie", then "Series". Any other type,
    // including null, falls through to opening the target as a URI.
    if (ArraysKt.contains(new String[] { "Channel" }, notification.getType()))
    {
      String target = notification.getTarget();
      int id;
      if (target != null) {
        // The target must be a decimal id here, and a null target becomes -1. For example, target
        // "42" looks up stream 42, and if it exists, that stream is played with the player
        // preferred in CredentialStore.
        id = Integer.parseInt(target);
      } else {
        id = -1;
      }
      Stream stream = ContentRepository.INSTANCE.findStream(id);
      if (stream != null)
      {
        Context context = getContext();
        if (context == null) {
          throw new NullPointerException();
        }
        ViewUtils.playStream(stream, context, getPrefs().getPreferredPlayer(), getUser(), getServerInfo());
        return;
      }
      Context context = getContext();
      if (context == null) {
        throw new NullPointerException();
      }
      // When no stream matches the id, a toast is shown instead of playing anything.
      ViewUtils.makeToast(context, "INFO", "Stream not available", R.drawable.ic_info).show();
      return;
    }
    if ("Movie".equals(notification.getType()))
    {
      String target = notification.getTarget();
      int id;
      if (target != null) {
        id = Integer.parseInt(target);
      } else {
        id = -1;
      }
      // A movie is checked with findStream, the same lookup used for channels, and is opened as a
      // MovieDetailFragment without shared elements.
      if (ContentRepository.INSTANCE.findStream(id) != null)
      {
        openFragment(MovieDetailFragment.Companion.newInstance(id), new Pair[0]);
        return;
      }
      Context context = getContext();
      if (context == null) {
        throw new NullPointerException();
      }
      ViewUtils.makeToast(context, "INFO", "Movie not available", R.drawable.ic_info).show();
      return;
    }
    if ("Series".equals(notification.getType()))
    {
      String target = notification.getTarget();
      int id;
      if (target != null) {
        id = Integer.parseInt(target);
      } else {
        id = -1;
      }
      // A series is checked with ContentRepository.getSeries(id) before SeriesDetailFragment is
      // opened. Otherwise a toast is shown.
      if (ContentRepository.INSTANCE.getSeries(id) != null)
      {
        openFragment(SeriesDetailFragment.Companion.newInstance(id), new Pair[0]);
        return;
      }
      Context context = getContext();
      if (context == null) {
        throw new NullPointerException();
      }
      ViewUtils.makeToast(context, "INFO", "Series not available", R.drawable.ic_info).show();
      return;
    }
    // Any other type is treated as a link. Errors from startActivity, such as no app handling the
    // URI, are printed rather than thrown.
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse(notification.getTarget()));
    try
    {
      startActivity(intent);
    }
    catch (Throwable error)
    {
      error.printStackTrace();
    }
  }
  
  private final void openMovieDetails(Stream stream, View poster, View title)
  {
    // The detail fragment gets ChangeBounds plus ChangeTransform as its shared-element enter
    // transition, and both fragments fade. openFragment receives the title and poster views paired
    // with the names "title" and "poster".
    MovieDetailFragment fragment = MovieDetailFragment.Companion.newInstance(stream.getStreamId());
    TransitionSet transitionSet = new TransitionSet();
    transitionSet.addTransition(new ChangeBounds());
    transitionSet.addTransition(new ChangeTransform());
    fragment.setSharedElementEnterTransition(transitionSet);
    fragment.setEnterTransition(new Fade());
    setExitTransition(new Fade());
    openFragment(fragment, new Pair[] { new Pair(title, "title"), new Pair(poster, "poster") });
  }
  
  private final void openSeriesDetails(Series series, View poster, View title)
  {
    // Mirrors openMovieDetails, using the series id and SeriesDetailFragment.
    SeriesDetailFragment fragment = SeriesDetailFragment.Companion.newInstance(series.getSeriesId());
    TransitionSet transitionSet = new TransitionSet();
    transitionSet.addTransition(new ChangeBounds());
    transitionSet.addTransition(new ChangeTransform());
    fragment.setSharedElementEnterTransition(transitionSet);
    fragment.setEnterTransition(new Fade());
    setExitTransition(new Fade());
    openFragment(fragment, new Pair[] { new Pair(title, "title"), new Pair(poster, "poster") });
  }
  
  private final void showItemDialog(final Notification notification)
  {
    // A null notification, which happens when the pager click finds no item at the current
    // position, shows nothing.
    if (notification == null) {
      return;
    }
    // The dialog's callback ignores its argument and opens the notification captured here, then
    // returns Unit as the Kotlin function type requires.
    BaseDialog dialog = NotificationDialog.Companion.newInstance(notification, item -> {
      openItem(notification);
      return Unit.INSTANCE;
    });
    FragmentManager fragmentManager = getChildFragmentManager();
    // The dialog goes to the child fragment manager with no tag, so it is tied to this fragment.
    dialog.show(fragmentManager, null);
  }
  
  // Advances the slider every 30 seconds, wrapping back to the first page.
  private final void startSliderTimer()
  {
    Disposable disposable = sliderTimerDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    // The first tick comes after 30 seconds. Ticks are timed on the io scheduler but handled on
    // the main thread, because the ViewPager may only be changed there.
    sliderTimerDisposable = Observable.interval(30L, 30L, TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>()
    {
      @Override
      public void accept(Long tick)
      {
        ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
        int next = pager.getCurrentItem() + 1;
        // Any position past the last item wraps to 0. For example, with 3 items and the current
        // page at 2, next is 3, which is greater than 2, so the pager goes to 0. With no items the
        // limit is -1, so the position is always 0.
        int position = next > getSliderAdapter().getItems().size() - 1 ? 0 : next;
        ((ViewPager) _$_findCachedViewById(R.id.viewPager)).setCurrentItem(position, true);
      }
    }, Throwable::printStackTrace);
  }
  
  @Override
  public void onDestroyView()
  {
    // Disposing every subscription stops callbacks that would otherwise look up views after they
    // are gone. Without this, the slider timer's view lookup would return null.
    Disposable disposable = moviesDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    disposable = seriesDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    disposable = favoritesDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    disposable = sliderTimerDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    disposable = sliderLoadDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
    super.onDestroyView();
    // The cache is cleared after the view is destroyed so a recreated view never returns Views
    // from the old hierarchy.
    _$_clearFindViewByIdCache();
  }
  
  public View _$_findCachedViewById(int id)
  {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    // A missing entry and a cached null both lead to a fresh findViewById. With no root view, null
    // is returned and nothing is cached.
    View view = (View) viewCache.get(Integer.valueOf(id));
    if (view == null)
    {
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
  
  @Override
  public void _$_clearFindViewByIdCache()
  {
    HashMap cache = viewCache;
    if (cache != null) {
      cache.clear();
    }
  }
  
  /**
   * Each of these getters reads its Lazy, so the first call runs the initializer and every later
   * call returns the same instance.
   */
  private final SlimAdapter getFavoriteAdapter()
  {
    return (SlimAdapter) favoriteAdapter.getValue();
  }
  
  private final SlimAdapter getMoviesAdapter()
  {
    return (SlimAdapter) moviesAdapter.getValue();
  }
  
  private final CredentialStore getPrefs()
  {
    return (CredentialStore) prefs.getValue();
  }
  
  private final SlimAdapter getSeriesAdapter()
  {
    return (SlimAdapter) seriesAdapter.getValue();
  }
  
  private final ServerInfo getServerInfo()
  {
    return (ServerInfo) serverInfo.getValue();
  }
  
  private final SliderAdapter getSliderAdapter()
  {
    return (SliderAdapter) sliderAdapter.getValue();
  }
  
  private final UserInfo getUser()
  {
    return (UserInfo) user.getValue();
  }
  
  @Override
  public void onArgumentsChanged(@NotNull Bundle arguments)
  {
    // Any new arguments reload the slider. The bundle's contents are not read.
    loadSliders();
  }
  
  @Override
  @Nullable
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_home, container, false);
  }
  
  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState)
  {
    // The calls below must run in this order: adapters are attached before the subscriptions
    // start, so the first emissions have somewhere to go.
    super.onViewCreated(view, savedInstanceState);
    MainController controller = getMainController();
    if (controller != null) {
      controller.setLogo(R.drawable.netflix);
    }
    RecyclerView moviesView = (FRecyclerView) _$_findCachedViewById(R.id.rvMovies);
    moviesView.setLayoutManager(new CenterLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    // The same spacing decoration, _3sdp wide, is added to each of the three rows.
    int spacing = getResources().getDimensionPixelSize(R.dimen._3sdp);
    ((FRecyclerView) _$_findCachedViewById(R.id.rvMovies)).addItemDecoration(new SpacingItemDecoration(spacing, 0, 2, null));
    moviesView = (FRecyclerView) _$_findCachedViewById(R.id.rvMovies);
    moviesView.setAdapter(getMoviesAdapter());
    RecyclerView favoritesView = (FRecyclerView) _$_findCachedViewById(R.id.rvFavorites);
    favoritesView.setLayoutManager(new CenterLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    ((FRecyclerView) _$_findCachedViewById(R.id.rvFavorites)).addItemDecoration(new SpacingItemDecoration(spacing, 0, 2, null));
    favoritesView = (FRecyclerView) _$_findCachedViewById(R.id.rvFavorites);
    favoritesView.setAdapter(getFavoriteAdapter());
    RecyclerView seriesView = (FRecyclerView) _$_findCachedViewById(R.id.rvSeries);
    seriesView.setLayoutManager(new CenterLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    ((FRecyclerView) _$_findCachedViewById(R.id.rvSeries)).addItemDecoration(new SpacingItemDecoration(spacing, 0, 2, null));
    seriesView = (FRecyclerView) _$_findCachedViewById(R.id.rvSeries);
    seriesView.setAdapter(getSeriesAdapter());
    ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
    // The slider adapter starts empty, and loadSliders fills it once the request completes.
    pager.setAdapter(getSliderAdapter());
    ((ViewPager) _$_findCachedViewById(R.id.viewPager)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        List<Notification> items = getSliderAdapter().getItems();
        ViewPager currentPager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
        // getOrNull returns null when the current page index is outside the list, for example when
        // the list is empty, and showItemDialog then does nothing.
        Notification notification = CollectionsKt.getOrNull(items, currentPager.getCurrentItem());
        showItemDialog(notification);
      }
    });
    observeMovies();
    observeSeries();
    observeFavorites();
    // The slider request and its timer start after the row subscriptions. The timer relies on the
    // adapter's item count, so it works even while the list is still empty.
    loadSliders();
    startSliderTimer();
  }
  
  /**
   * PagerAdapter that inflates one page per notification. It is an inner class so its pages can
   * open showItemDialog on the fragment.
   */
  public final class SliderAdapter
    extends PagerAdapter
  {
    @NotNull
    private final Context context;
    /**
     * Holds the list passed to setItems itself rather than a copy, so clearItems clears that list
     * in place.
     */
    @NotNull
    private List<Notification> items;
    
    public SliderAdapter(Context context)
    {
      this.context = context;
      items = new ArrayList<>();
    }
    
    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object)
    {
      // The object is the page View returned by instantiateItem, so removing it from the container
      // releases the page.
      container.removeView((View) object);
    }
    
    public final void clearItems()
    {
      items.clear();
      notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
      return items.size();
    }
    
    @NotNull
    public final List<Notification> getItems()
    {
      // This is the live list, so callers such as the slider timer see the current size.
      return items;
    }
    
    @Override
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, final int position)
    {
      View notificationLayout = LayoutInflater.from(context).inflate(R.layout.notification_item, container, false);
      // The image path from the notification is appended to AppConfig's base URL. The description
      // is rendered as HTML, and the title as plain text.
      String imageUrl = AppConfig.INSTANCE.getBaseUrl() + items.get(position).getImage();
      ImageView backdrop = (ImageView) notificationLayout.findViewById(R.id.imgBackdrop);
      ((TextView) notificationLayout.findViewById(R.id.txtDescription)).setText(Html.fromHtml(items.get(position).getDescription()));
      ((TextView) notificationLayout.findViewById(R.id.txtTitle)).setText(items.get(position).getTitle());
      notificationLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // The page's position is captured when the page is built, and the item is read from the
          // current list at click time.
          showItemDialog(getItems().get(position));
        }
      });
      Glide.with(context).load(imageUrl).into(backdrop);
      container.addView(notificationLayout);
      return notificationLayout;
    }
    
    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object)
    {
      // Pages are matched by identity, because instantiateItem returns the inflated View as the
      // page's key.
      return view == object;
    }
    
    public final void setItems(@NotNull List<Notification> data)
    {
      // The given list replaces the stored reference, and notifyDataSetChanged makes the ViewPager
      // rebuild its pages from it.
      items = data;
      notifyDataSetChanged();
    }
  }
}
