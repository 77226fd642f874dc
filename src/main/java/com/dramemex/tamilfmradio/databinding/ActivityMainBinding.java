/*
 * Holds the main screen's views for direct use: the drawer layout, the navigation view, the timer
 * views, and the bindings of the included toolbar and layout_main. Nothing is bound from
 * variables; the constructor only stores what it is given.
 */
package com.dramemex.tamilfmradio.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Binding base for layout activity_main: the drawer, the included toolbar and main layout, the
 * timer bar and the navigation view.
 */
public abstract class ActivityMainBinding extends ViewsOnlyBinding {
    public final DrawerLayout drawerLayout;
    /**
     * This is the included layout's own binding, not a plain view. Its fields, such as channelName
     * and mainRecycler, are reached through it.
     */
    public final MiniPlayerBindingBase layoutMain;
    public final NavigationView mainNavView;
    public final ToolbarBinding toolbar;
    public final TextView timerButton;
    public final ConstraintLayout timerLayout;
    public final TextView timerText;

    protected ActivityMainBinding(Object bindingComponent, View root, int localFieldCount,
            DrawerLayout drawerLayout, MiniPlayerBindingBase layoutMain, NavigationView mainNavView,
            ToolbarBinding toolbar, TextView timerButton, ConstraintLayout timerLayout, TextView timerText) {
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.layoutMain = layoutMain;
        this.mainNavView = mainNavView;
        this.toolbar = toolbar;
        this.timerButton = timerButton;
        this.timerLayout = timerLayout;
        this.timerText = timerText;
    }
}
