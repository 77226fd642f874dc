/*
 * Holds the views of layout_player, which the player screen includes as playerPanel: the artwork,
 * the play/pause, previous and next buttons, the VU meter, and the card that native ads are placed
 * into. It binds nothing; the constructor only stores the views it gets.
 */
package com.dramemex.tamilfmradio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

/**
 * Binding base for layout layout_player: artwork, transport buttons, VU meter and the ad container.
 */
public abstract class PlayerPanelBindingBase extends ViewsOnlyBinding {
    /**
     * A loaded native ad is added here as a single child view, and the assets the ad lacks are
     * hidden.
     */
    public final CardView adLayoutContainer;
    public final VuMeterView equalizerView;
    public final ImageView playerArtworkImage;
    public final ImageView nextButton;
    public final ImageView playerPlayBgImage;
    public final ImageView playPauseButton;
    public final ImageView previousButton;
    public final LinearLayout rootLayout;

    protected PlayerPanelBindingBase(Object bindingComponent, View root, int localFieldCount,
            CardView adLayoutContainer, VuMeterView equalizerView, ImageView playerArtworkImage, ImageView nextButton,
            ImageView playerPlayBgImage, ImageView playPauseButton, ImageView previousButton, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.adLayoutContainer = adLayoutContainer;
        this.equalizerView = equalizerView;
        this.playerArtworkImage = playerArtworkImage;
        this.nextButton = nextButton;
        this.playerPlayBgImage = playerPlayBgImage;
        this.playPauseButton = playPauseButton;
        this.previousButton = previousButton;
        this.rootLayout = rootLayout;
    }
}
