/*
 * Shows the radio channels stored in the Room database as a three-column grid and plays a tapped
 * channel through PlayerService, then opens PlayerActivity. Playback goes through a
 * MediaBrowserCompat that connects in onResume and disconnects in onPause. On each connection a
 * MediaControllerCompat is built, and its callback keeps the mini player, title and play icon in
 * step with the playback state. Channel taps publish the list and index to ChannelSelector, which
 * updateNowPlaying reads back. The sleep timer dialog posts TIMER_SET to PlayerService.timerEvents
 * and observes TIMER_UPDATE and TIMER_CANCEL on the same LiveData. The navigation drawer opens
 * favourites, the timer, support mail, review, share and close.
 */
package com.dramemex.tamilfmradio.activities.main

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.dramemex.tamilfmradio.DailyWorker
import com.dramemex.tamilfmradio.activities.favfm.FavoriteFM
import com.dramemex.tamilfmradio.activities.player.PlayerActivity
import com.dramemex.tamilfmradio.adapters.ChannelAdapter
import com.dramemex.tamilfmradio.settings.AppSettings
import com.dramemex.tamilfmradio.vm.MainVM
import com.dramemex.tamilfmradio.databinding.ActivityMainBinding
import com.dramemex.tamilfmradio.helpers.ChannelSelector
import com.dramemex.tamilfmradio.helpers.GridSpacingDecoration
import com.dramemex.tamilfmradio.helpers.room.AppDatabase
import com.dramemex.tamilfmradio.modal.Channel
import com.dramemex.tamilfmradio.modal.PlayerEvent
import com.dramemex.tamilfmradio.services.PlayerService
import com.dramemex.telugufmradio.R
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.concurrent.TimeUnit

/**
 * Implements the drawer listener so that taps on navigation menu items arrive in
 * onNavigationItemSelected.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    lateinit var binding: ActivityMainBinding
    /**
     * Both lateinit fields are checked with isInitialized before use, because the controller
     * exists only after the browser's first onConnected.
     */
    private lateinit var mMediaBrowser: MediaBrowserCompat
    private lateinit var mMediaControllerCompat: MediaControllerCompat
    val mainVM: MainVM by viewModel()
    var channelAdapter: ChannelAdapter? = null
    /**
     * Last duration picked on the seek bar, in milliseconds. It survives between dialog openings,
     * and zero means nothing has been picked yet.
     */
    private var timerMillis: Long = 0
    /**
     * The adapter and the database observer share this same list instance, so it is refilled in
     * place and never replaced.
     */
    val channelList = ArrayList<Channel>()

    /**
     * Reads the controller's current playbackState instead of the callback parameter, so the UI
     * always reflects the controller's latest value.
     */
    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            val currentState = mMediaControllerCompat.playbackState
            updateNowPlaying()
            updatePlayButton(currentState)
        }
    }

    /**
     * Only sends the duration to PlayerService as an event; the countdown itself comes back as
     * TIMER_UPDATE events.
     */
    fun startSleepTimer(totalDuration: Long) {
        PlayerService.timerEvents.postValue(PlayerEvent("TIMER_SET", totalDuration))
    }

    /**
     * Called from onConnected, so each reconnect builds a fresh controller. The immediate update
     * covers a station that was already playing before this screen connected.
     */
    private fun initMediaController(sessionToken: MediaSessionCompat.Token) {
        mMediaControllerCompat = MediaControllerCompat(this, sessionToken)
        mMediaControllerCompat.registerCallback(mediaControllerCallback)

        val currentState = mMediaControllerCompat.playbackState
        updateNowPlaying()
        updatePlayButton(currentState)
    }

    /**
     * Example: 3,725,000 ms gives 1 h 2 m 5 s and prints "1 hours : 2 minutes : 5 seconds";
     * 125,000 ms prints "2 minutes: 5 seconds". Hours wrap at 24, so 25 hours shows as 1.
     */
    fun updateTimerText(millis: Long) {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / (1000 * 60)) % 60
        val hours = (millis / (1000 * 60 * 60)) % 24
        val data = if (hours > 0) "$hours hours : $minutes minutes : $seconds seconds" else "$minutes minutes: $seconds seconds"
        binding.timerText.text = data
    }

    fun showSleepTimerDialog() {
        // The dialog can be opened from a drawer item, so the drawer is closed first.
        binding.drawerLayout.closeDrawer(Gravity.START)
        val timerDialog = Dialog(this)
        timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        timerDialog.setContentView(R.layout.dialog_timer)
        // oneProgressValue is the number of seconds in 50 hours, 180,000. Each seek bar step
        // multiplies it as milliseconds, so one step is 180,000 ms, which is three minutes.
        val maxHours = 10 * 5L
        val oneProgressValue = TimeUnit.HOURS.toSeconds(maxHours)
        val closeButton = timerDialog.findViewById<View>(R.id.closebutton) as TextView
        val setButton = timerDialog.findViewById<View>(R.id.setbutton) as TextView
        val hours = timerDialog.findViewById<View>(R.id.hours) as TextView
        val minutes = timerDialog.findViewById<View>(R.id.minutes) as TextView
        val progressSeekBar = timerDialog.findViewById<View>(R.id.seekbar) as SeekBar
        // A remaining time of zero or less is read as no running timer and only picks the button
        // label.
        val hasNoTimerSet = PlayerService.remainingTime <= 0
        // The dialog is prefilled only after a duration was picked before. It uses the service's
        // remaining time when that is non-zero, else the last picked value.
        if (timerMillis > 0) {
            val data = if (PlayerService.remainingTime == 0L) timerMillis else PlayerService.remainingTime
            // Example: 5,400,000 ms remaining gives progress 30, hours "1" and minutes "30".
            val currentProgressValue = (data / oneProgressValue).toInt()
            val hours_ = (data / 1000 / 3600).toLong()
            val minutes_ = ((data / 1000) / 60 % 60).toLong()
            hours.text = hours_.toString()
            minutes.text = minutes_.toString()
            progressSeekBar.progress = currentProgressValue
        }
        
        setButton.text = if(hasNoTimerSet) "Set Timer" else "Update Timer"
        
        // Only a positive duration is posted. Otherwise the dialog stays open and shows a toast.
        setButton.setOnClickListener {
            if (timerMillis > 0) {
                startSleepTimer(timerMillis)
                timerDialog.dismiss()
            } else {
                Toast.makeText(this, "Time must be greater than zero", Toast.LENGTH_SHORT).show()
            }
        }

        closeButton.setOnClickListener { timerDialog.dismiss() }
        progressSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Example: progress 20 gives 3,600,000 ms, so the hours text shows "01" and the
                // minutes text shows "0".
                timerMillis = oneProgressValue * progress
                val hours_ = (timerMillis / 1000 / 3600).toLong()
                val minutes_ = ((timerMillis / 1000) / 60 % 60).toLong()
                val hoursData = "0$hours_"
                hoursData.also {
                    hours.text = it
                }
                minutes_.toString().also { minutes.text = it }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        timerDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initMenu, which reads binding.toolbar.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        AppSettings.context = this
        initMenu()
        MobileAds.initialize(this) {}
        // A null tint list keeps the drawer icons in their own colours.
        binding.mainNavView.itemIconTintList = null
        //Adapter
        channelAdapter = ChannelAdapter(channelList) {
            if (::mMediaControllerCompat.isInitialized) {
                // The same list instance and the index are handed to ChannelSelector, which
                // updateNowPlaying later reads.
                ChannelSelector.channelList = channelList
                ChannelSelector.currentIndex = it
                val channel = channelList[it]
                // The station's streaming URL is passed as the media id.
                mMediaControllerCompat.transportControls.playFromMediaId(channel.station_streaming_url, null)
                title = channel.station_name
                val intent = PlayerActivity.createIntent(this)
                startActivity(intent)
            } else {
                Toast.makeText(this, "Session not initialized", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // The column count 3 is also passed to GridSpacingDecoration below, and both values must
        // agree.
        val layoutManager = GridLayoutManager(this, 3)
        binding.layoutMain.mainRecycler.layoutManager = layoutManager
        binding.layoutMain.mainRecycler.adapter = channelAdapter
        val spacing = 25
        val includeEdge = true
        binding.layoutMain.mainRecycler.addItemDecoration(
            GridSpacingDecoration(
                3,
                spacing,
                includeEdge
            )
        )

        binding.mainNavView.setNavigationItemSelectedListener(this)

        binding.timerButton.setOnClickListener {
            showSleepTimerDialog()
        }

        binding.layoutMain.playButton.setOnClickListener {
            val intent = Intent(this, PlayerActivity::class.java)
            startActivity(intent)
        }
        
        binding.layoutMain.miniPlayerView.setOnClickListener {
        val intent = Intent(this, PlayerActivity::class.java)
            startActivity(intent)
        }

//View update on Timer changes
      PlayerService.timerEvents.observe(this, Observer<PlayerEvent> {
            when (it.name) {
                "TIMER_SET" -> {

                }
                "TIMER_UPDATE" -> {
                    binding.timerLayout.visibility = View.VISIBLE
                    updateTimerText(it.data as Long)
                }
                "TIMER_CANCEL" -> {
                    binding.timerLayout.visibility = View.GONE
                }
            }
        })
       
        // Room LiveData fires on every table change. The list is cleared and refilled in place
        // because the adapter holds this exact ArrayList.
        AppDatabase.getInstance(this).channelDao().orderByIndex.observe(this, Observer<List<Channel>> {
            channelList.clear()
            channelList.addAll(it)
            channelAdapter?.notifyDataSetChanged()
        })

        // Created here but not connected yet. onResume always runs after onCreate, so the first
        // connect happens there.
        mMediaBrowser = MediaBrowserCompat(
            this,
            ComponentName(this, PlayerService::class.java),
            object : MediaBrowserCompat.ConnectionCallback() {

                override fun onConnected() {
                    super.onConnected()
                    val sessionToken = mMediaBrowser.sessionToken
                    initMediaController(sessionToken)
                }
            },
            null
        )

        // DailyWorker is scheduled twice, once with each flag value.
        DailyWorker.scheduleWork(applicationContext, true)
        DailyWorker.scheduleWork(applicationContext, false)

//Switch in the navigation drawer menu
        val navigationView = binding.mainNavView
        val menu = navigationView.menu

        val switchMenuItem = menu.findItem(R.id.switch_item)
        // The drawer item's action view is the switch. Toggling it writes
        // AppSettings.public_enabled directly, and it starts from the stored value.
        val switch = switchMenuItem.actionView as SwitchCompat

        switch.isChecked = AppSettings.public_enabled
        switch.setOnCheckedChangeListener { _, isChecked -> AppSettings.public_enabled = isChecked }
    }

    private fun initMenu() {
        // Setting the toolbar as the action bar routes its home button to onOptionsItemSelected,
        // which opens the drawer.
        setSupportActionBar(binding.toolbar.toolbar)
        val actionBar = supportActionBar

        actionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_menu)
        }
    }

    /**
     * Always returns true, so every item, including ids not listed, is reported as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
               val intent = Intent(this, FavoriteFM::class.java)
                startActivity(intent)
            }
            R.id.action_sleep_timer -> {
                showSleepTimerDialog()
            }
            R.id.action_contact -> {
                contactSupport()
            }
            R.id.action_review -> {
                requestReview()
            }
            R.id.action_share -> {
                shareApp()
            }
            R.id.action_close -> {
                closeApp()
            }
        }
        return true
    }

    /**
     * Releases the view model and stops the service, then starts CloseActivity. CLEAR_TASK with
     * NEW_TASK clears the existing task's activities, so CloseActivity is left alone in it.
     */
    fun closeApp() {
        mainVM.release()
        stopService(Intent(this, PlayerService::class.java))
        val intent = Intent(this@MainActivity, CloseActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * The progress dialog covers the asynchronous request and is dismissed when it completes
     * either way. The Play Store page opens if the request fails or launching the flow fails.
     */
    fun requestReview() {
        val dialog = ProgressDialog(this)
        dialog.setMessage("Loading")
        dialog.show()
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener(object : OnCompleteListener<ReviewInfo> {
            override fun onComplete(task: Task<ReviewInfo>) {

                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                if (task.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo: ReviewInfo = task.result
                    val flow = manager.launchReviewFlow(this@MainActivity, reviewInfo)
                    flow.addOnCompleteListener { }
                    flow.addOnFailureListener { e -> openPlayStore() }
                } else {
                    openPlayStore()
                }
            }
        })
    }

    /**
     * Tries the market: scheme first. If no activity handles it, startActivity throws, and the
     * catch opens the web store page instead.
     */
    fun openPlayStore() {
        val appPackageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)
                )
            )
        } catch (anfe: Exception) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)
                )
            )
        }
    }

    fun shareApp() {
        val sharingIntent = Intent(Intent.ACTION_SEND).apply {
            // The share text comes from a string resource formatted with this app's package name.
            putExtra(Intent.EXTRA_TEXT, getString(R.string.play_store_name, packageName))
            type = "text/plain"
        }
        startActivity(Intent.createChooser(sharingIntent, null))
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps. If none resolves,
     * nothing happens and nothing is thrown.
     */
    fun contactSupport() {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.support_mail)))
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            getString(R.string.support_title, getString(R.string.app_name))
        )
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Stopped and paused show the play icon and stop the indicator. Playing and buffering also
     * reveal the mini player. Other states leave the views unchanged.
     */
    private fun updatePlayButton(state: PlaybackStateCompat) {
        when (state.state) {
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_PAUSED -> {
                binding.layoutMain.playButton.setImageResource(R.drawable.ic_play)
                binding.layoutMain.playbackIndicator.stop(true)
            }
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING -> {
                showMiniPlayer()
                binding.layoutMain.playButton.setImageResource(R.drawable.ic_pause)
                binding.layoutMain.playbackIndicator.resume(true)
            }
            else -> {
            }
        }
    }
    
    /**
     * Beginning a delayed Slide transition on the parent lets the visibility change animate over
     * 600 ms.
     */
    fun showMiniPlayer() {
        val transition = Slide()
        transition.setDuration(600)
        transition.addTarget(binding.layoutMain.miniPlayerView)
        TransitionManager.beginDelayedTransition(binding.layoutMain.miniPlayerView.parent as ViewGroup, transition)
        binding.layoutMain.miniPlayerView.visibility = View.VISIBLE
    }

    /**
     * An index of -1 means no channel has been chosen yet, so the mini player keeps its current
     * content.
     */
    private fun updateNowPlaying() {
        val currentChannelIndex = ChannelSelector.currentIndex
        if (currentChannelIndex != -1 && channelList.size > 0) {
            val channel = ChannelSelector.channelList[currentChannelIndex]
            title = channel.station_name
            //Station Logo Display when not destroyed also for avoiding on destroy container
            if (!isDestroyed) {
                val request = Glide.with(this).load(channel.station_logo_url).placeholder(R.mipmap.ic_launcher).centerCrop()
                request.into(binding.layoutMain.channelLogo)
            }
            binding.layoutMain.channelName.text = channel.station_name
        }

    }

    /**
     * The home button, shown as a menu icon by initMenu, opens the navigation drawer.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                binding.drawerLayout.openDrawer(Gravity.START)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Connecting here pairs with disconnecting in onPause, so the activity is bound to the service
     * only while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (::mMediaBrowser.isInitialized) {
            mMediaBrowser.connect()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::mMediaBrowser.isInitialized) {
            mMediaBrowser.disconnect()
        }
        // Each resume makes a new controller with the callback, so the old one lets go of it here.
        if (::mMediaControllerCompat.isInitialized) {
            mMediaControllerCompat.unregisterCallback(mediaControllerCallback)
        }
    }
}
