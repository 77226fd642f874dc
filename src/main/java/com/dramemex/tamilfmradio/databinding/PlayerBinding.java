/*
 * Binds the player screen: a root LinearLayout holding an included toolbar and an included
 * layout_player, three views in all. It has no variables or plain views of its own. After handling
 * its own dirty flag, it forwards each binding pass, pending check and invalidation to the two
 * included bindings, toolbar first.
 */
package com.dramemex.tamilfmradio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramemex.telugufmradio.R;

public class PlayerBinding extends ActivityPlayerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    /**
     * No standalone ids are mapped, so slots 1 and 2 are filled only by the includes.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;

    static {
        sIncludes.setIncludes(0, new String[]{"toolbar", "layout_player"}, new int[]{1, 2}, new int[]{R.layout.toolbar, R.layout.layout_player});
    }

    public PlayerBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private PlayerBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The 2 is the observed-field count; layout_player's binding is held as a
        // PlayerPanelBindingBase.
        super(bindingComponent, view, 2, (PlayerPanelBindingBase) objArr[2], (LinearLayout) objArr[0], (ToolbarBinding) objArr[1]);
        setContainedBinding(this.playerPanel);
        this.rootLayout.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.toolbar);
        ViewDataBinding.executeBindingsOn(this.playerPanel);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        if (this.playerPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 sets this binding's own dirty bit; each include is then invalidated on its own.
            this.mDirtyFlags = 4;
        }
        this.toolbar.invalidateAll();
        this.playerPanel.invalidateAll();
        requestRebind();
    }
}
