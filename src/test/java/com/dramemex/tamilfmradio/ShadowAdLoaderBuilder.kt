package com.dramemex.tamilfmradio

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAd
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Test-only stand-in for the ad network's side: keeps the listener that a screen registers for
 * native ads, so that a test can deliver one (offline, no ad ever arrives).
 */
@Implements(AdLoader.Builder::class)
class ShadowAdLoaderBuilder {
    @RealObject
    private lateinit var builder: AdLoader.Builder

    @Implementation
    fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener): AdLoader.Builder {
        // Kept in a static field so that a test can reach it. Nothing clears it, so it outlives
        // the test.
        adListener = listener
        // Returns the real builder so that the app's chained builder calls keep working.
        return builder
    }

    companion object {
        var adListener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null
    }
}
