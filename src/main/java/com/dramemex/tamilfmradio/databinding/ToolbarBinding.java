/*
 * Holds the toolbar of the shared toolbar layout that the screen bindings include; its menu is
 * reached as toolbar.toolbar.menu.
 */
package com.dramemex.tamilfmradio.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Binding base for layout toolbar: the toolbar itself.
 */
public abstract class ToolbarBinding extends ViewsOnlyBinding {
    public final Toolbar toolbar;

    protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
