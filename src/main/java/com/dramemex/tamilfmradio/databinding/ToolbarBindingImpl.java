/*
 * Binds the toolbar layout, whose root view is the toolbar itself, so mapBindings fills a single
 * slot. With no variables, executeBindings only clears the dirty flag. The flag lets
 * hasPendingBindings report the first pass, which invalidateAll requests from the constructor.
 */
package com.dramemex.tamilfmradio.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds layout toolbar, whose root is the toolbar; there is nothing to bind.
 */
public class ToolbarBindingImpl extends ToolbarBinding {
    private long mDirtyFlags = -1;

    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null));
    }

    private ToolbarBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (Toolbar) objArr[0]);
        // Clears the layout's binding tag on the root before setRootTag stores this binding there.
        this.toolbar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
