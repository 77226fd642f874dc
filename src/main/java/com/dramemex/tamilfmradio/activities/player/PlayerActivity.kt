/*
 * Shows the station that PlayerService is playing, with play, pause and skip controls, a favorite
 * toggle stored in the Room database, and a native ad. onCreate sets up the binding, the buttons
 * and the MediaBrowserCompat, and onResume connects it. Once connected, connectSession builds a
 * MediaControllerCompat, copies the station list and index from ChannelSelector, and draws the UI.
 * After that, the controller callback redraws on every playback change. The options menu looks up
 * favorite status on a background thread and sets the icon back on the UI thread. onPause
 * disconnects the browser and drops the callback.
 */
package com.dramemex.tamilfmradio.activities.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.dramemex.telugufmradio.R
import com.dramemex.tamilfmradio.databinding.ActivityPlayerBinding
import com.dramemex.tamilfmradio.helpers.ChannelSelector
import com.dramemex.tamilfmradio.helpers.room.AppDatabase
import com.dramemex.tamilfmradio.modal.Channel
import com.dramemex.tamilfmradio.modal.FavChannel
import com.dramemex.tamilfmradio.services.PlayerService
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PlayerActivity : AppCompatActivity() {

    /**
     * Index into channels, copied from ChannelSelector.currentIndex on connect and on every
     * playback change; updateUi and both menu handlers read it.
     */
    private var stationIndex: Int = 0
    private lateinit var mediaBrowser: MediaBrowserCompat
    private lateinit var mediaController: MediaControllerCompat
    lateinit var binding: ActivityPlayerBinding
    private var database: AppDatabase? = null
    /**
     * Kept so that background favorite lookups can change the icon of item 0 once they return to
     * the UI thread.
     */
    private lateinit var menu: Menu
    /**
     * Whether the current station is in the favorites table; the menu lookups set it, and the
     * toggle's UI block reads it to pick the icon and the toast.
     */
    var isFavorite = false
    /**
     * Empty until connectSession copies ChannelSelector.channelList; the menu handlers check it
     * for emptiness before indexing.
     */
    private var channels = listOf<Channel>()

    /**
     * Registered in connectSession and unregistered in onPause, so changes arrive only while the
     * activity is connected.
     */
    private val callback = object : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // The index is read again because the service may have moved to another station, for
            // example after a skip. Rebuilding the menu makes onCreateOptionsMenu check the
            // favorite status for that station.
            this@PlayerActivity.stationIndex = ChannelSelector.currentIndex
            invalidateOptionsMenu()
            // A null state throws here and never reaches updateUi, which needs a non-null state.
            updateUi(state ?: throw NullPointerException())
        }
    }

    /**
     * Runs from onConnected with the session token. The channel list must be set before updateUi,
     * which indexes channels[stationIndex].
     */
    private fun connectSession(token: MediaSessionCompat.Token) {
        mediaController = MediaControllerCompat(this, token).apply {
            registerCallback(callback)
        }
        // A snapshot of the current state, so the UI matches playback at once instead of waiting
        // for the next change.
        val state = mediaController.playbackState
        this.stationIndex = ChannelSelector.currentIndex
        channels = ChannelSelector.channelList
        invalidateOptionsMenu()
        updateUi(state)
    }

    private fun loadAd() {
        val builder = AdLoader.Builder(this, getString(R.string.prod_ad_id))
        // Runs each time an ad loads. Any earlier ad is removed from the container, because loadAd
        // runs in onCreate and again on every onResume.
        builder.forUnifiedNativeAd { unifiedNativeAd ->
            Log.d(TAG, "loadAd() called")
            // Inflated without attaching; the view is added to the container by hand below.
            val adView: UnifiedNativeAdView = layoutInflater.inflate(R.layout.layout_ad, null, false)
                    as UnifiedNativeAdView
            bindAdView(unifiedNativeAd, adView)
            with(binding.playerPanel.adLayoutContainer) {
                removeAllViews()
                addView(adView)
            }
        }
        // An empty listener, so a failed load leaves the container as it was.
        builder.withAdListener(object : AdListener() {})
        val adLoader = builder.build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Registers each asset view on the ad view, then fills it. For optional assets, a present
     * value sets the text or image; a null value hands the view to asNull.
     */
    private fun bindAdView(unifiedNativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.mediaView = adView.findViewById(R.id.adMedia)
        adView.headlineView = adView.findViewById(R.id.adHeadline)
        adView.bodyView = adView.findViewById(R.id.adBody)
        adView.callToActionView = adView.findViewById(R.id.adAction)
        adView.iconView = adView.findViewById(R.id.adIcon)
        adView.priceView = adView.findViewById(R.id.adPrice)
        adView.starRatingView = adView.findViewById(R.id.adRating)
        adView.storeView = adView.findViewById(R.id.adStore)
        adView.advertiserView = adView.findViewById(R.id.adAdvertiser)

        // The headline is set with no null check, unlike the assets below.
        adView.headlineView.asTextView().text = unifiedNativeAd.headline

        unifiedNativeAd.body?.let {
            adView.bodyView.asTextView().text = unifiedNativeAd.body
        } ?: adView.bodyView.asNull()

        unifiedNativeAd.callToAction?.let {
            adView.callToActionView.asTextView().text = unifiedNativeAd.callToAction
        } ?: adView.callToActionView.asNull()

        unifiedNativeAd.icon?.let {
            adView.iconView.show()
            (adView.iconView as ImageView).setImageDrawable(unifiedNativeAd.icon.drawable)
        } ?: adView.iconView.asNull()

        unifiedNativeAd.price?.let {
            adView.priceView.asTextView().text = unifiedNativeAd.price
        } ?: adView.priceView.asNull()

        unifiedNativeAd.starRating?.let {
            adView.starRatingView.show()
            (adView.starRatingView as RatingBar).rating = unifiedNativeAd.starRating.toFloat()
        } ?: adView.starRatingView.asNull()

        unifiedNativeAd.store?.let {
            adView.storeView.asTextView().text = unifiedNativeAd.store
        } ?: adView.storeView.asNull()

        unifiedNativeAd.advertiser?.let {
            adView.advertiserView.asTextView().text = unifiedNativeAd.advertiser
        } ?: adView.advertiserView.asNull()

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(unifiedNativeAd)
    }

    /**
     * Builds a new animation and reloads the artwork on each call. For example, STATE_PLAYING
     * shows the pause icon, resumes the equalizer and spins the artwork 360 degrees every 4000 ms;
     * a repeatCount of -1 repeats it forever. STATE_PAUSED shows the play icon, stops the
     * equalizer and sets the duration to 0.
     */
    private fun updateUi(state: PlaybackStateCompat) {
        val rotateAnimation =
            RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f).apply {
                duration = 4000
                repeatCount = -1
                interpolator = LinearInterpolator()
            }
        binding.playerPanel.playerArtworkImage.animation = rotateAnimation
        // Needs channels to be non-empty and stationIndex to be in range; both are set before any
        // call path reaches here.
        val channel = channels[stationIndex]
        title = channel.station_name
        Glide.with(this)
                .load(channel.station_logo_url)
                .placeholder(R.mipmap.ic_launcher)
                .centerCrop()
                .into(binding.playerPanel.playerArtworkImage)
        // States not listed, such as STATE_NONE or STATE_CONNECTING, still reload the artwork but
        // leave the button and equalizer unchanged.
        when (state.state) {
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING -> {
                binding.playerPanel.playPauseButton.setImageResource(R.drawable.ic_pause)
                binding.playerPanel.equalizerView.resume(true)
                rotateAnimation.start()
            }
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_PAUSED,
            PlaybackStateCompat.STATE_ERROR -> {
                binding.playerPanel.playPauseButton.setImageResource(R.drawable.ic_play)
                binding.playerPanel.equalizerView.stop(true)
                rotateAnimation.duration = 0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityPlayerBinding>(this, R.layout.activity_player)
                .apply {
                    // Assigned first, so the rest of this block and other methods can use binding.
                    binding = this
                    database = AppDatabase.getInstance(this@PlayerActivity)
                    setSupportActionBar(toolbar.toolbar)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    playerPanel.playPauseButton.setOnClickListener {
                        // Reads the state at click time: playing or buffering pauses, and any
                        // other state plays.
                        if (mediaController.playbackState.state == PlaybackStateCompat.STATE_PLAYING
                                || mediaController.playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
                            mediaController.transportControls.pause()
                        } else {
                            mediaController.transportControls.play()
                        }
                    }
                    playerPanel.nextButton.setOnClickListener {
                        mediaController.transportControls.skipToNext()
                    }
                    playerPanel.previousButton.setOnClickListener {
                        mediaController.transportControls.skipToPrevious()
                    }

                    loadAd()
                }

        // Created here but connected only in onResume; the hints bundle is null.
        mediaBrowser = MediaBrowserCompat(
                this,
                ComponentName(this, PlayerService::class.java),
                object : MediaBrowserCompat.ConnectionCallback() {
                    override fun onConnected() {
                        super.onConnected()
                        // The token is available only once the connection has succeeded.
                        val token = mediaBrowser.sessionToken
                        connectSession(token)
                    }
                }, null)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_player, menu)
        // Saved so that later async handlers can change the favorite icon.
        menu?.apply { this@PlayerActivity.menu = this }
        // Before the session connects, there is no station to look up.
        if (channels.isNotEmpty()) {
            // Captured on the main thread, so the lookup uses the station shown when the menu was
            // built.
            val channelTemp = channels[stationIndex]
            var isFavoriteChannel = false
            // The Room query runs off the main thread, and uiThread brings the result back to the
            // UI thread.
            doAsync {
                if (database?.favChannelDao()?.getFavorite(channelTemp.station_id) != null) {
                    isFavoriteChannel = true
                }
                uiThread {
                    // Only a positive result changes state; otherwise the icon stays as inflated
                    // from the menu resource.
                    if (isFavoriteChannel) {
                        isFavorite = true
                        menu?.getItem(0)?.icon = ContextCompat.getDrawable(
                                this@PlayerActivity, R.drawable.ic_favorite_selected)
                    }
                }
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_fav_fm -> {
                // Before the session connects there is no station to toggle. The list is checked
                // here on the main thread, where connectSession sets it, as onCreateOptionsMenu does.
                if (channels.isEmpty()) return true
                // Looks up the station, then deletes or inserts it and flips isFavorite. For
                // example, an absent station_id is inserted, isFavorite becomes true, and the
                // selected icon appears with "Added to favorites".
                doAsync {
                    if (database != null) {
                        val channelTemp = channels[stationIndex]
                        val favoriteDao = database?.favChannelDao()!!
                        isFavorite = if (favoriteDao.getFavorite(channelTemp.station_id) != null) {
                            favoriteDao.deleteFavorite(channelTemp.station_id)
                            false
                        } else {
                            favoriteDao.insertFavorite(FavChannel(null, channelTemp.station_id))
                            true
                        }
                    }
                    // Runs even when database is null; in that case the icon and toast follow the
                    // unchanged isFavorite.
                    uiThread {
                        val toastMessage = if (isFavorite) {
                            menu?.getItem(0)?.icon = ContextCompat.getDrawable(
                                    this@PlayerActivity, R.drawable.ic_favorite_selected)
                            "Added to favorites"
                        } else {
                            menu?.getItem(0)?.icon = ContextCompat.getDrawable(
                                    this@PlayerActivity, R.drawable.ic_favorite_white)
                            "Removed from favorites"
                        }
                        Toast.makeText(this@PlayerActivity, toastMessage, Toast.LENGTH_SHORT).show()
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "On Pause called")
        // The browser is created in onCreate, but the controller exists only after the first
        // connection, hence the separate checks.
        if (::mediaBrowser.isInitialized) {
            mediaBrowser.disconnect()
        }
        if (::mediaController.isInitialized) {
            mediaController.unregisterCallback(callback)
        }

    }

    override fun onResume() {
        super.onResume()
        if (mediaBrowser != null) {
            mediaBrowser.connect()
        }
        // Rebuilding the menu reruns the favorite lookup for the current station.
        invalidateOptionsMenu()
        Log.d(TAG, "On Resume called")
        // Requests a fresh ad on each resume; the load callback replaces the previous one.
        loadAd()

    }

    companion object {
        val TAG: String = PlayerActivity::class.java.simpleName
        /**
         * Builds a plain intent with no extras; the station to show comes from ChannelSelector
         * once the session connects.
         */
        fun createIntent(context: Context) = Intent(context, PlayerActivity::class.java)
    }

}
