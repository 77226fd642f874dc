/*
 * Binds the favorites screen layout of four views: the root LinearLayout, an included toolbar, a
 * RecyclerView and an empty-state FrameLayout. It has no variables of its own, so its binding pass
 * only clears its dirty flag and forwards to the toolbar binding. Its pending and invalidate
 * checks likewise cover itself and the toolbar.
 */
package com.dramemex.tamilfmradio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dramemex.telugufmradio.R;

public class FavoritesBinding extends ActivityFavoriteFmBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        // The toolbar include sits inside view slot 0 and fills slot 1 with the toolbar layout's
        // binding; the two ids below fill slots 2 and 3.
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.favorite_recycler, 2);
        sViewsWithIds.put(R.id.emptyContainer, 3);
    }

    public FavoritesBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private FavoritesBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The 1 is the observed-field count passed to ViewDataBinding, and the array slots are
        // cast in the parent constructor's parameter order, not slot order.
        super(bindingComponent, view, 1, (FrameLayout) objArr[3], (RecyclerView) objArr[2], (ToolbarBinding) objArr[1]);
        setContainedBinding(this.toolbar);
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Overwrites the initial -1 flags with 2 and marks the toolbar dirty, so one full binding
        // pass is scheduled right after construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.toolbar);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }
}
