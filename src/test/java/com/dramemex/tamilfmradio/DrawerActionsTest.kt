/*
 * Robolectric tests of the main screen's drawer actions and of native ads on the player screen.
 * Most tests select an action on a real MainActivity and check what follows: started or stopped
 * intents, dialogs, the player state. Other apps and the review service are set up through
 * Robolectric's package manager and application shadows, and a shadowed ad loader lets the test
 * deliver an ad itself.
 */
package com.dramemex.tamilfmradio

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Process
import android.view.View
import android.widget.TextView
import com.dramemex.tamilfmradio.activities.main.CloseActivity
import com.dramemex.tamilfmradio.activities.main.MainActivity
import com.dramemex.tamilfmradio.activities.player.PlayerActivity
import com.dramemex.tamilfmradio.services.PlayerService
import com.dramemex.telugufmradio.R
import com.google.android.gms.ads.formats.UnifiedNativeAd
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.google.android.gms.dynamic.ObjectWrapper
import org.mockito.Mockito.RETURNS_DEFAULTS
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowProcess

class DrawerActionsTest : RadioHost() {
    /**
     * Lazy, so tests that never use it, or that get their own screen from playFromGrid, do not
     * build it.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** Installs an app that takes [action] intents on [scheme] addresses. */
    private fun installAppFor(action: String, scheme: String) {
        // Registers a fake activity whose filter takes the action and scheme, so intents the app
        // starts for that scheme have a handler to resolve to.
        val component = ComponentName("org.example.$scheme", "org.example.$scheme.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(action).apply {
            // Implicit intents passed to startActivity only match filters that declare
            // CATEGORY_DEFAULT.
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }

    @Test
    fun contactStartsAMailToSupportOnlyWhenAnAppTakesIt() {
        main.select(R.id.action_contact)
        assertNull(shadowOf(main).nextStartedActivity)
        installAppFor(Intent.ACTION_SENDTO, "mailto")
        main.select(R.id.action_contact)
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertArrayEquals(arrayOf(app.getString(R.string.support_mail)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Support: Telugu FM Radio", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun rateWithoutReviewServiceDismissesProgressAndOpensTheStorePageInTheStoreAppElseOnTheWeb() {
        // An unbindable review service forces the fallback path. checkActivities(true) makes a
        // start fail unless a matching activity exists, so the store-app link opens only once a
        // market handler is installed.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        shadowOf(app).checkActivities(true)
        installAppFor(Intent.ACTION_VIEW, "http")
        fun rate(): String? {
            main.select(R.id.action_review)
            val progress = ShadowDialog.getLatestDialog()
            // A progress dialog shows while the review attempt runs and must be dismissed before
            // anything opens.
            assertTrue(progress is ProgressDialog && progress.isShowing)
            waitFor { !progress.isShowing }
            // nextStartedActivity consumes the intent, so each call sees only the intent of its
            // own attempt.
            return shadowOf(main).nextStartedActivity?.dataString
        }
        // Only an http handler exists so far, so the market intent fails and the web store page
        // opens instead.
        assertEquals("http://play.google.com/store/apps/details?id=com.dramemex.telugufmradio", rate())
        installAppFor(Intent.ACTION_VIEW, "market")
        assertEquals("market://details?id=com.dramemex.telugufmradio", rate())
    }

    @Test
    fun shareStartsAChooserForATextNamingThePackage() {
        main.select(R.id.action_share)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain"), listOf(text.action, text.type))
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.dramemex.telugufmradio"))
    }

    @Test
    fun closeReleasesThePlayerStopsTheServiceAndEndsTheApp() {
        val main = playFromGrid(1)
        // Discards the activities started so far, so nextStartedActivity below is the one that
        // close started.
        shadowOf(main).clearNextStartedActivities()
        main.select(R.id.action_close)
        // END is the player's state after release, so the shared player was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertEquals(PlayerService::class.java.name, shadowOf(main).nextStoppedService.component!!.className)
        val close = shadowOf(main).nextStartedActivity
        assertEquals(CloseActivity::class.java.name, close.component!!.className)
        // Both flags must be set, so CloseActivity starts alone in a fresh task; other flags may
        // also be present.
        val clearTask = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        assertEquals(clearTask, close.flags and clearTask)
        // Building CloseActivity from the captured intent runs its onCreate, which finishes it and
        // kills the process; both are checked.
        assertTrue(Robolectric.buildActivity(CloseActivity::class.java, close).create().get().isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    /**
     * The shadowed builder captures the ad listener so the test can deliver an ad itself;
     * instrumentedPackages lets Robolectric shadow that SDK class.
     */
    @Test
    @Config(shadows = [ShadowAdLoaderBuilder::class], instrumentedPackages = ["com.google.android.gms.ads.AdLoader"])
    fun arrivingNativeAdIsBoundIntoThePlayerAndItsMissingAssetsHidden() {
        playFromGrid(1)
        val container = Robolectric.buildActivity(PlayerActivity::class.java).setup().get().binding.playerPanel.adLayoutContainer
        // An ad with a headline and a body only; the SDK hands its internal side on as an object wrapper.
        val ad = mock(UnifiedNativeAd::class.java) {
            when {
                // Methods returning Object answer with a wrapper of the mock. Other object getters
                // return null, so every asset except the two stubbed below is missing.
                it.method.returnType == Any::class.java -> ObjectWrapper.wrap(it.mock)
                it.method.returnType.isPrimitive -> RETURNS_DEFAULTS.answer(it)
                else -> null
            }
        }
        `when`(ad.headline).thenReturn("Radio deals")
        `when`(ad.body).thenReturn("Listen more")
        ShadowAdLoaderBuilder.adListener!!.onUnifiedNativeAdLoaded(ad)
        assertEquals(1, container.childCount)
        assertEquals("Radio deals", container.requireViewById<TextView>(R.id.adHeadline).text.toString())
        assertEquals("Listen more", container.requireViewById<TextView>(R.id.adBody).text.toString())
        // Each asset the ad lacks is hidden rather than shown empty.
        listOf(R.id.adAction, R.id.adIcon, R.id.adPrice, R.id.adRating, R.id.adStore, R.id.adAdvertiser).forEach {
            assertEquals(View.GONE, container.requireViewById<View>(it).visibility)
        }
    }
}
