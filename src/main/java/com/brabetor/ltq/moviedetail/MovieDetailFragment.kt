/*
 * Shows one movie's detail screen. Title and poster come from the local content lookup by movieId,
 * while genre, plot, rating and trailer URL come from a network fetch, and related titles fill a
 * vertical list. loadMovieDetails drives each refresh: onViewCreated calls it once, and a
 * related-card click calls it again after swapping movieId in place instead of opening a new
 * fragment. All Rx subscriptions share one CompositeDisposable, which each reload clears and
 * onDestroyView disposes. movieId is the state every handler reads through getMovie, so
 * newInstance or saved state must set it before the view is created.
 */
package com.brabetor.ltq.moviedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.commit451.youtubeextractor.YouTubeExtractor
import com.sltv.sliptv.R
import com.brabetor.ltq.fragment.base.BaseFragment
import com.brabetor.ltq.download.AppConfig
import com.brabetor.ltq.download.CredentialStore
import com.brabetor.ltq.download.DownloadManager
import com.brabetor.ltq.download.ViewUtils
import com.brabetor.core.repository.DetailsRepository
import com.brabetor.core.repository.ContentRepository
import com.brabetor.core.utils.DataStore
import com.brabetor.core.data.ShowDetails
import com.brabetor.core.data.Stream
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import net.idik.lib.slimadapter.SlimAdapter

class MovieDetailFragment: BaseFragment() {

    /**
     * Zero until newInstance or restored state sets it; getMovie finds whichever stream matches
     * the current value.
     */
    private var movieId = 0

    companion object {
        /**
         * The id goes straight onto the field, not into arguments, so onSaveInstanceState and
         * onCreate carry it across recreation.
         */
        fun newInstance(movieId: Int): MovieDetailFragment {
            val fragment = MovieDetailFragment()
            fragment.movieId = movieId

            return fragment
        }
    }



    /**
     * Holds the last fetched details; playTrailer reads the trailer URL from here, so it must be
     * assigned before playTrailer runs.
     */
    private var details: ShowDetails? = null
    private val disposables = CompositeDisposable()
    private val user by lazy { DataStore.INSTANCE.userInfo }
    private val server by lazy { DataStore.INSTANCE.serverInfo }
    /**
     * Lazy, so the context is read on first use, in the play click handler, after the fragment is
     * attached.
     */
    private val prefs by lazy { CredentialStore(context) }

    private val adapter by lazy {
        // Binds related Stream items to cards; clicking one reloads this same fragment for that
        // stream.
        SlimAdapter.create()
            .register<Stream>(R.layout.related_card) { data, injector ->
                injector.with<ImageView>(R.id.imgPoster) { view ->
                    Glide.with(view)
                        .load(data.streamIcon)
                        .apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster))
                        .into(view)
                    // The name is unique per stream, for example poster42 for stream id 42.
                    ViewCompat.setTransitionName(view, "poster${data.streamId}")
                }

                // Order matters: movieId changes first so that loadMovieDetails and
                // updateFavoriteIcon both read the clicked stream.
                injector.clicked(R.id.related_card) {
                    movieId = data.streamId
                    requireView().findViewById<ImageView>(R.id.btnPlay).requestFocus()
                    loadMovieDetails()
                    updateFavoriteIcon()
                }
            }
    }


    private fun getMovie(): Stream? = ContentRepository.INSTANCE.findStream(movieId)

    private fun playTrailer() {
        val extractor = YouTubeExtractor.Builder().build()
        // A missing trailer URL is passed to the extractor as an empty string.
        disposables.add(extractor.extract(details?.trailerUrl?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ extraction ->
                    if (extraction.videoStreams.isNotEmpty()) {
                        val trailerView = requireView().findViewById<VideoView>(R.id.trailerView)
                        // Only the first extracted video stream is played.
                        trailerView.setVideoPath(extraction.videoStreams[0].url)

                        // The view fades in once prepared and fades out on completion or error.
                        trailerView.setOnPreparedListener {
                            trailerView.animate().alpha(1f).start()
                        }

                        trailerView.setOnCompletionListener {
                            trailerView.animate().alpha(0f).start()
                        }

                        trailerView.setOnErrorListener { _, _, _ ->
                            trailerView.animate().alpha(0f).start()
                            ViewUtils.makeToast(requireContext(), "INFO", " An error occured during playback ", R.drawable.ic_info).show()
                            // Returning true marks the error as handled, so VideoView does not
                            // also call the completion listener.
                            true
                        }

                        trailerView.start()
                    } else ViewUtils.makeToast(requireContext(), "INFO", " An error occured during playback ", R.drawable.ic_info).show()
                }, {
                    it.printStackTrace()
                }))
    }

    private fun loadMovieDetails() {
        showLoading("Loading info...")

        requireView().findViewById<TextView>(R.id.title).text = getMovie()?.name
        Glide.with(this)
                .load(getMovie()?.streamIcon)
                .apply(RequestOptions().placeholder(R.drawable.poster).error(R.drawable.poster))
                .into(requireView().findViewById<ImageView>(R.id.imgPoster))

        // Clearing cancels any earlier detail fetch, trailer extraction or related query still
        // running, so a stale response cannot overwrite the newly selected movie.
        disposables.clear()
        // The fetch runs on the io scheduler and delivers results on the main thread, because the
        // callback writes to views.
        disposables.add(DetailsRepository.fetch(AppConfig.INSTANCE.serverUrl, user.username, user.password).forMovie(movieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoading()
                    // Replaced on every response, with null when the response carries no details.
                    this.details = it?.details

                    it?.details?.let { details ->
                        requireView().findViewById<TextView>(R.id.subtitle).text = "${ details.genre?.substringBefore(" ") } " + "| Release Date ${ details.releaseDate?.take(4) }"
                        requireView().findViewById<TextView>(R.id.txtDescription).text = details.plot
                        // The rating is parsed and halved, so "8.4" shows as 4.2; null or
                        // unparseable text shows 0.
                        requireView().findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = (details.rating?.toFloatOrNull()?: 0f) / 2

                        playTrailer()
                    }
                }, {
                    hideLoading()
                    it.printStackTrace()
                }))

        // getMovie must find the current id here, or the non-null assertion throws.
        disposables.add(ContentRepository.INSTANCE.getRelated(getMovie()!!, 3)
                .subscribe({
                    adapter.updateData(it)
                }, { it.printStackTrace() }))
    }

    private fun updateFavoriteIcon() {
        val btnFavorite = requireView().findViewById<ImageView>(R.id.btnFavorite)
        // A missing stream shows the empty icon.
        if (getMovie()?.isFavorite == true)
            btnFavorite.setImageResource(R.drawable.ic_favorite_filled)
        else
            btnFavorite.setImageResource(R.drawable.ic_favorite_empty)
    }

    override fun onDestroyView() {
        // Disposing cancels pending subscriptions, so their callbacks do not call requireView
        // after the view is gone.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        fragmentManager?.popBackStack()
        // Returning true tells the caller the back press was consumed.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment that the system recreates keeps the movie it showed.
        movieId = savedInstanceState?.getInt("movieId", movieId) ?: movieId
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This saves the current id, including one switched to by a related-card click.
        outState.putInt("movieId", movieId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_movie_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getHomeActivity()?.hideTopbar()

        requireView().findViewById<RecyclerView>(R.id.rvRelated).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@MovieDetailFragment.adapter
        }

        // Initial focus starts on the play button; a related-card click returns focus here too.
        requireView().findViewById<ImageView>(R.id.btnPlay).requestFocus()

        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }

        requireView().findViewById<ImageView>(R.id.btnPlay).setOnClickListener {
            getMovie()?.let {
                // This plays the stream found for the current movieId, using the player chosen in
                // the stored preferences.
                ViewUtils.playMovie(it, requireContext(), prefs.preferredPlayer, user, server)
            }
        }

        requireView().findViewById<ImageView>(R.id.btnFavorite).setOnClickListener {
            getMovie()?.let {
                ContentRepository.INSTANCE.toggleFavorite(it)
            }
            // The icon refreshes even when no stream is found, and it then shows empty.
            updateFavoriteIcon()
        }

        requireView().findViewById<ImageView>(R.id.btnDownload).setOnClickListener {
            getMovie()?.let {
                // Downloads go under the app's files directory in downloads/movies/.
                val path = "${context?.filesDir?.path}/downloads/movies/"
                DownloadManager.INSTANCE.downloadMovie(it, path, user, server)
                Toast.makeText(requireContext(), "Download started", Toast.LENGTH_LONG).show()
            }
        }

        if ("ltq2" in arrayOf("ltq2", "ltqtest")) {
            requireView().findViewById<ImageView>(R.id.imgLogo)
                .setImageResource(R.drawable.ltq_connecting_world)
        } else {
            requireView().findViewById<ImageView>(R.id.imgLogo)
                .setImageResource(R.drawable.splashlogo)
        }
        // The icon is set before loading so it matches the initial movieId.
        updateFavoriteIcon()

        // Runs last because loadMovieDetails needs the inflated view and the adapter attached
        // above.
        loadMovieDetails()
    }
}
