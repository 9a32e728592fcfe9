/*
 * Shows one series' detail screen: title and poster come at once from the local ContentRepository,
 * then genre, plot, rating, trailer and per-season episode lists come from DetailsRepository, with
 * a list of related series below. The current series is held only as seriesId, and every refresh
 * reads the Series again from ContentRepository. A click on a related card swaps seriesId and
 * reloads this same fragment in place. Network episodes are grouped into episodesBySeason, which
 * the seasons dialog receives; the dialog then calls back through the SeasonsFragment.Listener
 * methods to play, cast, download or open episodes. All Rx subscriptions go into one
 * CompositeDisposable that is disposed with the view.
 */
package com.brabetor.ltq.moviedetail;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commit451.youtubeextractor.YouTubeExtraction;
import com.commit451.youtubeextractor.YouTubeExtractor;
import com.sltv.sliptv.R;
import com.brabetor.core.data.Episode;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.ShowDetails;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.repository.DetailsRepository;
import com.brabetor.core.repository.EpisodesResult;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.download.AppConfig;
import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.download.DownloadManager;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.fragment.base.BaseFragment;
import com.brabetor.ltq.fragment.dialog.BaseDialogFragment;
import com.brabetor.ltq.model.AppItem;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SeriesDetailFragment
  extends BaseFragment
  implements SeasonsFragment.Listener
{
  /**
   * Android recreates fragments through a public no-argument constructor, so this must stay; the
   * series id is set afterwards through Factory.newInstance.
   */
  public SeriesDetailFragment() {}
  
  /**
   * Holds newInstance, which sets seriesId on the fragment before its view is created.
   */
  @NotNull
  public static final Factory Companion = new Factory(null);
  
  /**
   * Holds every Rx subscription of this fragment; loadDetails clears it and onDestroyView disposes
   * it.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Maps a season number to its episodes in response order; it is rebuilt on each loadDetails and
   * handed to the seasons dialog as this same map.
   */
  private HashMap<Integer, List<Episode>> episodesBySeason = new HashMap<>();
  /**
   * User and server are read from DataStore on first use and then kept for the life of this
   * fragment.
   */
  private final Lazy userLazy = LazyKt.lazy(UserProvider.INSTANCE);
  private final Lazy serverLazy = LazyKt.lazy(ServerProvider.INSTANCE);
  
  /**
   * Built from getContext() on the first getPrefs call, which happens in onEpisodesSelected.
   */
  private final Lazy prefsLazy = LazyKt.lazy(new PrefsProvider());
  /**
   * The adapter for the related-series list is created on the first getAdapter call, which comes
   * from onViewCreated.
   */
  private final Lazy adapterLazy = LazyKt.lazy(new AdapterProvider());
  /**
   * Identifies the shown series; it is set by Factory, restored from saved state, and replaced
   * when a related card is clicked.
   */
  private int seriesId;
  /**
   * Holds the latest network details, or null before the first response or when a response had
   * none; playTrailer reads the trailer URL from it.
   */
  private ShowDetails details;
  private HashMap _$_findViewCache;
  
  /**
   * Static bridges that the anonymous and inner classes below call to reach this fragment's
   * private members.
   */
  public static final SlimAdapter adapterOf(SeriesDetailFragment fragment) {
    return fragment.getAdapter();
  }
  
  public static final HashMap<Integer, List<Episode>> episodesOf(SeriesDetailFragment fragment) {
    return fragment.episodesBySeason;
  }
  
  public static final Series seriesOf(SeriesDetailFragment fragment) {
    return fragment.getSeries();
  }
  
  public static final void playTrailerOf(SeriesDetailFragment fragment) {
    fragment.playTrailer();
  }
  
  public static final void loadDetailsOf(SeriesDetailFragment fragment) {
    fragment.loadDetails();
  }
  
  public static final void updateFavoriteOf(SeriesDetailFragment fragment) {
    fragment.updateFavoriteIcon();
  }
  
  public static final void setDetails(SeriesDetailFragment fragment, ShowDetails details) {
    fragment.details = details;
  }
  
  public static final void setSeriesId(SeriesDetailFragment fragment, int seriesId) {
    fragment.seriesId = seriesId;
  }
  
  /**
   * Looks the series up on each call, so the result follows the current seriesId; it can return
   * null, which callers check.
   */
  private final Series getSeries() {
    return ContentRepository.INSTANCE.getSeries(this.seriesId);
  }
  
  /**
   * Extracts the YouTube streams on the io scheduler and handles them on the main thread;
   * extraction errors go to ErrorLogger.
   */
  private final void playTrailer() {
    String trailerUrl;
    Disposable trailerSubscription = new YouTubeExtractor.Builder().build().extract((details != null) && (trailerUrl = details.getTrailerUrl()) != null ? trailerUrl : "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<YouTubeExtraction>() {
      @Override
      public final void accept(YouTubeExtraction extraction) {
        // Plays the first stream found; when there are none, only a toast is shown.
        if (!extraction.getVideoStreams().isEmpty())
        {
          ((VideoView)SeriesDetailFragment.this._$_findCachedViewById(R.id.trailerView)).setVideoPath(extraction.getVideoStreams().get(0).getUrl());
          ((VideoView)SeriesDetailFragment.this._$_findCachedViewById(R.id.trailerView)).setOnPreparedListener(new MediaPlayer.OnPreparedListener()
          {
            // The trailer view fades in once the player is prepared, and fades out again on
            // completion or on error.
            @Override
            public final void onPrepared(MediaPlayer player)
            {
              ((VideoView)SeriesDetailFragment.this._$_findCachedViewById(R.id.trailerView)).animate().alpha(1.0F).start();
            }
          });
          ((VideoView)SeriesDetailFragment.this._$_findCachedViewById(R.id.trailerView)).setOnCompletionListener(new MediaPlayer.OnCompletionListener()
          {
            @Override
            public final void onCompletion(MediaPlayer player)
            {
              ((VideoView)SeriesDetailFragment.this._$_findCachedViewById(R.id.trailerView)).animate().alpha(0.0F).start();
            }
          });
          ((VideoView)SeriesDetailFragment.this._$_findCachedViewById(R.id.trailerView)).setOnErrorListener(new MediaPlayer.OnErrorListener()
          {
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            @Override
            public final boolean onError(MediaPlayer player, int what, int extra)
            {
              ((VideoView)SeriesDetailFragment.this._$_findCachedViewById(R.id.trailerView)).animate().alpha(0.0F).start();
              // Throws if the fragment is detached when the error arrives.
              Context context = SeriesDetailFragment.this.getContext();
              if (context == null) {
                throw new NullPointerException();
              }
              ViewUtils.makeToast(context, "INFO", " An error occured during playback ", R.drawable.ic_info).show();
              return true;
            }
          });
          ((VideoView)SeriesDetailFragment.this._$_findCachedViewById(R.id.trailerView)).start();
        }
        else
        {
          Context context = SeriesDetailFragment.this.getContext();
          if (context == null) {
            throw new NullPointerException();
          }
          ViewUtils.makeToast(context, "INFO", " An error occured dring playback ", R.drawable.ic_info).show();
        }
      }
    }, ErrorLogger.INSTANCE);
    // Added to disposables so that leaving the view or reloading cancels a pending extraction.
    disposables.add(trailerSubscription);
  }
  
  /**
   * Sets the locally stored title and poster at once, then requests series info and related
   * series; called from onViewCreated and from a related-card click.
   */
  private final void loadDetails()
  {
    showLoading("Loading info...");
    TextView title = (TextView)_$_findCachedViewById(R.id.title);
    Series titleSeries = getSeries();title.setText(titleSeries != null ? titleSeries.getName() : null);
    RequestManager requestManager = Glide.with(this);
    Series posterSeries = getSeries();
    requestManager.load(posterSeries != null ? posterSeries.getCover() : null).apply(new RequestOptions().error(R.drawable.poster).placeholder(R.drawable.poster)).into((ImageView)_$_findCachedViewById(R.id.imgPoster));
    
    // Cancels subscriptions still running for a previously shown series so their late results
    // can't overwrite this one, and empties the season map before it is refilled.
    disposables.clear();
    episodesBySeason.clear();
    // The URL comes from AppConfig and the credentials from the lazily loaded user; results are
    // observed on the main thread, so the season map is only touched there.
    disposables.add(DetailsRepository.fetch(AppConfig.INSTANCE.getServerUrl(), getUser().getUsername(), getUser().getPassword()).getSeriesInfo(seriesId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<EpisodesResult>()
    {
      // Runs before the subscriber below for the same response, so episodesBySeason is complete by
      // the time details are shown; episodes with seasons 1, 1, 2 give {1: [first, second], 2:
      // [third]}.
      @Override
      public final void accept(EpisodesResult response)
      {
        Iterable<Episode> episodes = response.getEpisodes();
        // A response without episodes leaves the map empty and still reaches the subscriber.
        if (episodes == null) {
          return;
        }
        for (Episode episode : episodes)
        {
          // Creates a season's list the first time that season number is seen.
          if (!SeriesDetailFragment.episodesOf(SeriesDetailFragment.this).containsKey(episode.getSeason())) {
            SeriesDetailFragment.episodesOf(SeriesDetailFragment.this).put(episode.getSeason(), new ArrayList<>());
          }
          List<Episode> seasonEpisodes = SeriesDetailFragment.episodesOf(SeriesDetailFragment.this).get(episode.getSeason());
          if (seasonEpisodes != null) {
            seasonEpisodes.add(episode);
          }
        }
      }
    }).subscribe(new Consumer<EpisodesResult>()
    {
      @Override
      public final void accept(EpisodesResult response)
      {
        SeriesDetailFragment.this.hideLoading();
        // Stored even when null, which clears the details of a previous series.
        SeriesDetailFragment.setDetails(SeriesDetailFragment.this, response != null ? response.getDetails() : null);
        ShowDetails showDetails;
        if ((response != null) && ((showDetails = response.getDetails()) != null))
        {
          TextView subtitle = (TextView)SeriesDetailFragment.this._$_findCachedViewById(R.id.subtitle);
          String genre = showDetails.getGenre();
          // Keeps the genre text up to its first space, or all of it if there is none, so "Drama
          // Action" shows as "Genre | Drama".
          subtitle.setText(new StringBuilder().append("Genre | ").append(genre != null ? StringsKt.substringBefore(genre, " ", genre) : null).toString());
          TextView description = (TextView)SeriesDetailFragment.this._$_findCachedViewById(R.id.txtDescription);description.setText(showDetails.getPlot());
          AppCompatRatingBar ratingBar = (AppCompatRatingBar)SeriesDetailFragment.this._$_findCachedViewById(R.id.ratingBar);
          String rating = showDetails.getRating();
          Float parsedRating;
          float ratingValue;
          // A missing or unparsable rating counts as 0; the value is halved for the bar, so "8.4"
          // gives 4.2.
          if ((rating != null) && ((parsedRating = StringsKt.toFloatOrNull(rating)) != null)) {
            ratingValue = parsedRating;
          } else {
            ratingValue = 0.0F;
          }
          ratingBar.setRating(ratingValue / 2);
          // The trailer starts only once details are stored, because playTrailer reads its URL
          // from them.
          SeriesDetailFragment.playTrailerOf(SeriesDetailFragment.this);
        }
      }
    }, new Consumer<Throwable>()
    {
      @Override
      public final void accept(Throwable error)
      {
        // On failure only the loading indicator is hidden; the title and poster set earlier stay
        // in place.
        SeriesDetailFragment.this.hideLoading();
        error.printStackTrace();
      }
    }));
    // Throws if the series is not in ContentRepository.
    Series series = getSeries();
    if (series == null) {
      throw new NullPointerException();
    }
    // Each emission of related series replaces the adapter's data; errors go to SeriesErrorLogger.
    disposables.add(ContentRepository.INSTANCE.getRelated(series, 3L).subscribe(new Consumer<RealmResults<Series>>()
    {
      @Override
      public final void accept(RealmResults<Series> results)
      {
        SeriesDetailFragment.adapterOf(SeriesDetailFragment.this).updateData(results);
      }
    }, SeriesErrorLogger.INSTANCE));
  }
  
  /**
   * Reads the favorite state fresh from ContentRepository; a missing series shows the empty icon.
   */
  private final void updateFavoriteIcon()
  {
    Series series = getSeries();if ((series != null) && (series.isFavorite())) {
      ((ImageView)_$_findCachedViewById(R.id.btnFavorite)).setImageResource(R.drawable.ic_favorite_filled);
    } else {
      ((ImageView)_$_findCachedViewById(R.id.btnFavorite)).setImageResource(R.drawable.ic_favorite_empty);
    }
  }
  
  @Override
  public void onDestroyView()
  {
    // Disposed before the view is torn down so that no callback reaches views that are gone.
    disposables.dispose();
    super.onDestroyView();
    // Clearing the cache makes a later view hierarchy be looked up anew instead of being served
    // old views.
    _$_clearFindViewByIdCache();
  }
  
  @Override
  public boolean onBackPressed()
  {
    // Pops this fragment off the back stack and returns true to report the press as handled, even
    // when there is no FragmentManager.
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager != null) {
      fragmentManager.popBackStack();
    }
    return true;
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // A fragment that the system recreates keeps the series it showed.
    if (savedInstanceState != null) seriesId = savedInstanceState.getInt("seriesId", seriesId);
  }
  
  @Override
  public void onSaveInstanceState(@NotNull Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Written under the same key that onCreate reads, so the series survives recreation.
    outState.putInt("seriesId", seriesId);
  }
  
  @Override
  @Nullable
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_new_series_detail, container, false);
  }
  
  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Hides the host activity's top bar when there is a HomeActivity.
    HomeActivity activity = getHomeActivity();if (activity != null) activity.hideTopbar();
    getResources().getDimensionPixelSize(R.dimen._3sdp);
    // Related series are listed vertically through the lazily built adapter.
    RecyclerView rvRelated = (RecyclerView)_$_findCachedViewById(R.id.rvRelated);rvRelated.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    rvRelated = (RecyclerView)_$_findCachedViewById(R.id.rvRelated);rvRelated.setAdapter(getAdapter());
    
    ((ImageView)_$_findCachedViewById(R.id.btnFavorite)).requestFocus();
    
    ((ImageView)_$_findCachedViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        SeriesDetailFragment.this.onBackPressed();
      }
    });
    // Hands the dialog the live season map, so it sees whatever episodes are loaded at that
    // moment.
    ImageView btnSeasons = (ImageView)_$_findCachedViewById(R.id.btnSeasons);btnSeasons.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        BaseDialogFragment seasonDialog = SeasonsFragment.Companion.newInstance(SeriesDetailFragment.seriesOf(SeriesDetailFragment.this), SeriesDetailFragment.episodesOf(SeriesDetailFragment.this), SeriesDetailFragment.this);
        FragmentManager childManager = SeriesDetailFragment.this.getChildFragmentManager();
        seasonDialog.show(childManager, null);
      }
    });
    ImageView btnFavorite = (ImageView)_$_findCachedViewById(R.id.btnFavorite);btnFavorite.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        // Toggles the favorite in ContentRepository, then refreshes the icon from the stored
        // state.
        Series series = SeriesDetailFragment.seriesOf(SeriesDetailFragment.this);
        if (series != null) {
          ContentRepository.INSTANCE.toggleFavorite(series);
        }
        SeriesDetailFragment.updateFavoriteOf(SeriesDetailFragment.this);
      }
    });
    if (ArraysKt.contains(new String[] { "ltq2", "ltqtest" }, "ltq2")) {
      ((ImageView)_$_findCachedViewById(R.id.imgLogo)).setImageResource(R.drawable.ltq_connecting_world);
    } else {
      ((ImageView)_$_findCachedViewById(R.id.imgLogo)).setImageResource(R.drawable.splashlogo);
    }
    // The favorite icon and details load last, after every listener is in place.
    updateFavoriteIcon();
    loadDetails();
  }
  
  @Override
  public void onEpisodesSelected(@NotNull List<Episode> list, int startingEp)
  {
    // Throws if detached; the player choice comes from CredentialStore, and startingEp is passed
    // through unchanged.
    Context context = getContext();if (context == null) throw new NullPointerException();
    ViewUtils.playEpisodes(list, context, getPrefs().getPreferredPlayer(), getUser(), getServer(), startingEp);
  }
  
  @Override
  public void onCastEpisode(@NotNull Episode episode)
  {
    HomeActivity activity = getHomeActivity();if (activity == null) return;
    // When this check fails, no media is sent and only the cast dialog is shown.
    com.mradzinski.caster.Caster caster = activity.getCaster();if ((caster != null) && (caster.isConnected()))
    {
      com.mradzinski.caster.CasterPlayer player;
      com.mradzinski.caster.Caster currentCaster = activity.getCaster();if ((currentCaster != null) && ((player = currentCaster.getPlayer()) != null))
      {
        // The stream URL is built from the episode with the current user and server.
        com.mradzinski.caster.MediaData.Builder builder = new com.mradzinski.caster.MediaData.Builder(episode.getStreamUrl(getUser(), getServer()));
        builder.setStreamType(1);builder.setContentType("video/mp4");builder.setMediaType(2);
        ShowDetails show = episode.getShow();builder.addPhotoUrl(show != null ? show.getTitle() : null);
        player.loadMediaAndPlay(builder.build());
      }
    }
    else
    {
      // With no connected cast session, the cast dialog is shown instead.
      HomeActivity homeActivity = getHomeActivity();if (homeActivity != null) homeActivity.showCastDialog();
    }
  }
  
  @Override
  public void onPlayWithApp(@NotNull Episode episode, @Nullable AppItem app)
  {
    // Does nothing when no app is given; if the app is installed the stream opens in it, and
    // otherwise, including when there is no context, installApp is called.
    if (app != null)
    {
      Context context = getContext();
      if ((context != null) && ViewUtils.isAppInstalled(context, app.getPackageName()))
      {
        Context launchContext = getContext();
        if (launchContext != null) {
          ViewUtils.openWithApp(launchContext, episode.getStreamUrl(getUser(), getServer()), app.getPackageName());
        }
      }
      else
      {
        ViewUtils.installApp(this, app);
      }
    }
  }
  
  @Override
  public void onDownloadEpisode(@NotNull Episode episode)
  {
    Series series = getSeries();
    if (series != null)
    {
      // Files go under the app's private files directory in downloads/series/, and requireContext
      // throws if the fragment is detached; when the series can't be found, nothing happens, not
      // even the toast.
      DownloadManager.INSTANCE.downloadEpisode(series, requireContext().getFilesDir().getPath() + "/downloads/series/", getUser(), getServer(), episode.getSeason(), episode);
      Toast.makeText(requireContext(), "Download started", Toast.LENGTH_LONG).show();
    }
  }
  
  /**
   * Each lazy getter below builds its value on the first call and returns the same value
   * afterwards.
   */
  private final SlimAdapter getAdapter()
  {
    return (SlimAdapter)adapterLazy.getValue();
  }
  
  private final CredentialStore getPrefs()
  {
    return (CredentialStore)prefsLazy.getValue();
  }
  
  private final ServerInfo getServer()
  {
    return (ServerInfo)serverLazy.getValue();
  }
  
  private final UserInfo getUser()
  {
    return (UserInfo)userLazy.getValue();
  }
  
  // caches views looked up in the fragment's root view
  public View _$_findCachedViewById(int id)
  {
    // The map is created on the first lookup.
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View view = (View)_$_findViewCache.get(id);
    // On a miss the id is looked up in the root view and the result is stored; while getView() is
    // null, null is returned and nothing is cached.
    if (view == null)
    {
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      _$_findViewCache.put(id, view);
    }
    return view;
  }
  
  @Override
  public void _$_clearFindViewByIdCache()
  {
    HashMap cache = this._$_findViewCache;
    if (cache != null) {
      cache.clear();
    }
  }
  
  /**
   * Builds the CredentialStore from the fragment's context at its first use.
   */
  private final class PrefsProvider
    extends Lambda<CredentialStore>
    implements Function0<CredentialStore>
  {
    @Override
    @NotNull
    public final CredentialStore invoke()
    {
      return new CredentialStore(SeriesDetailFragment.this.getContext());
    }
    
    PrefsProvider()
    {
      super(0);
    }
  }
  
  /**
   * Builds the related-series adapter: each card binds its poster through PosterBinder, and a
   * click shows that series in this same fragment.
   */
  private final class AdapterProvider
    extends Lambda<SlimAdapter>
    implements Function0<SlimAdapter>
  {
    @Override
    public final SlimAdapter invoke()
    {
      SlimAdapter adapter = SlimAdapter.create();
      adapter.register(R.layout.related_card, new SlimInjector<Series>()
      {
        @Override
        public final void onInject(Series series, IViewInjector injector)
        {
          injector.with(R.id.imgPoster, new PosterBinder(series));
          injector.clicked(R.id.related_card, new View.OnClickListener()
          {
            @Override
            public final void onClick(View view)
            {
              // Switches the shown series and moves focus back to the favorite button, then
              // reloads details and the favorite icon; loadDetails clears the old subscriptions
              // first.
              SeriesDetailFragment.setSeriesId(SeriesDetailFragment.this, series.getSeriesId());
              ((ImageView)SeriesDetailFragment.this._$_findCachedViewById(R.id.btnFavorite)).requestFocus();
              SeriesDetailFragment.loadDetailsOf(SeriesDetailFragment.this);
              SeriesDetailFragment.updateFavoriteOf(SeriesDetailFragment.this);
            }
          });
        }
      });
      return adapter;
    }
    
    AdapterProvider()
    {
      super(0);
    }
  }
  
  /**
   * newInstance only stores seriesId on the fragment; no arguments Bundle is used, so
   * onSaveInstanceState is what keeps the id across recreation.
   */
  public static final class Factory
  {
    @NotNull
    public final SeriesDetailFragment newInstance(int seriesId)
    {
      SeriesDetailFragment fragment = new SeriesDetailFragment();
      setSeriesId(fragment, seriesId);
      return fragment;
    }
    
    /**
     * Used to build Companion with a null marker; it only delegates to the private constructor.
     */
    public Factory(DefaultConstructorMarker marker)
    {
      this();
    }
    
    private Factory() {}
  }
}
