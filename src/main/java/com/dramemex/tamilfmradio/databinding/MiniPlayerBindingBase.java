/*
 * Holds the views of layout_main, which the main screen includes as layoutMain: the station grid
 * and the mini player with its name, logo, play button and VU meter. No variables are bound; the
 * constructor only stores the views.
 */
package com.dramemex.tamilfmradio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

/**
 * Binding base for layout layout_main: the channel grid and the mini player.
 */
public abstract class MiniPlayerBindingBase extends ViewsOnlyBinding {
    /**
     * The mini player's station name. It follows the station that is playing, including after a
     * skip made on the player screen.
     */
    public final TextView channelName;
    public final ImageView channelLogo;
    public final VuMeterView playbackIndicator;
    public final LinearLayout rootLayout;
    public final RecyclerView mainRecycler;
    public final ConstraintLayout miniPlayerView;
    public final ImageView playButton;

    protected MiniPlayerBindingBase(Object bindingComponent, View root, int localFieldCount,
            TextView channelName, ImageView channelLogo, VuMeterView playbackIndicator, LinearLayout rootLayout,
            RecyclerView mainRecycler, ConstraintLayout miniPlayerView, ImageView playButton) {
        super(bindingComponent, root, localFieldCount);
        this.channelName = channelName;
        this.channelLogo = channelLogo;
        this.playbackIndicator = playbackIndicator;
        this.rootLayout = rootLayout;
        this.mainRecycler = mainRecycler;
        this.miniPlayerView = miniPlayerView;
        this.playButton = playButton;
    }
}
