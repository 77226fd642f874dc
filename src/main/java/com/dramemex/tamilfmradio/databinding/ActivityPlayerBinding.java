/*
 * Holds the player screen's views: its root LinearLayout and the bindings of the included toolbar
 * and player panel. The buttons and the ad container are reached through the panel, as in
 * playerPanel.nextButton. The constructor only stores them.
 */
package com.dramemex.tamilfmradio.databinding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Binding base for layout activity_player: the included toolbar and player panel.
 */
public abstract class ActivityPlayerBinding extends ViewsOnlyBinding {
    public final PlayerPanelBindingBase playerPanel;
    public final LinearLayout rootLayout;
    public final ToolbarBinding toolbar;

    protected ActivityPlayerBinding(Object bindingComponent, View root, int localFieldCount,
            PlayerPanelBindingBase playerPanel, LinearLayout rootLayout, ToolbarBinding toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.playerPanel = playerPanel;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }
}
