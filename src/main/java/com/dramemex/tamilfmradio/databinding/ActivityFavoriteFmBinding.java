/*
 * Holds the favourites screen's views: the grid of favourite stations, the container that is shown
 * when there are none, and the binding of the included toolbar. It binds no variables, so the
 * constructor only stores the views it is given.
 */
package com.dramemex.tamilfmradio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding base for layout activity_favorite_fm.
 */
public abstract class ActivityFavoriteFmBinding extends ViewsOnlyBinding {
    public final FrameLayout emptyContainer;
    public final RecyclerView favoriteRecycler;
    public final ToolbarBinding toolbar;

    protected ActivityFavoriteFmBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout emptyContainer, RecyclerView favoriteRecycler, ToolbarBinding toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.emptyContainer = emptyContainer;
        this.favoriteRecycler = favoriteRecycler;
        this.toolbar = toolbar;
    }
}
