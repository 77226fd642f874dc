/*
 * Binds the main screen, eight views in all. A DrawerLayout root holds a LinearLayout with
 * included toolbar and layout_main bindings, plus a timer area and a navigation view. Binding
 * passes, pending checks and invalidation each run on this binding and then on both included
 * bindings, toolbar first.
 */
package com.dramemex.tamilfmradio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dramemex.telugufmradio.R;
import com.google.android.material.navigation.NavigationView;

public class MainBinding extends ActivityMainBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        // Both includes sit inside view slot 1, the LinearLayout: the toolbar fills slot 2 and
        // layout_main fills slot 3; the ids below fill slots 4 to 7.
        sIncludes.setIncludes(1, new String[]{"toolbar", "layout_main"}, new int[]{2, 3}, new int[]{R.layout.toolbar, R.layout.layout_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timer_layout, 4);
        sViewsWithIds.put(R.id.timer_text, 5);
        sViewsWithIds.put(R.id.timer_change, 6);
        sViewsWithIds.put(R.id.main_nav_view, 7);
    }

    public MainBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private MainBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The 2 is the observed-field count; layout_main's binding is held as a
        // MiniPlayerBindingBase, and slots 6 and 5 are both TextViews, so their order must match
        // the parent constructor's parameters.
        super(bindingComponent, view, 2, (DrawerLayout) objArr[0], (MiniPlayerBindingBase) objArr[3], (NavigationView) objArr[7], (ToolbarBinding) objArr[2], (TextView) objArr[6], (ConstraintLayout) objArr[4], (TextView) objArr[5]);
        this.drawerLayout.setTag(null);
        setContainedBinding(this.layoutMain);
        setContainedBinding(this.toolbar);
        this.rootLayout = (LinearLayout) objArr[1];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.toolbar);
        ViewDataBinding.executeBindingsOn(this.layoutMain);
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
        if (this.layoutMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 sets this binding's own dirty bit; the two children are marked through their own
            // invalidateAll just after.
            this.mDirtyFlags = 4;
        }
        this.toolbar.invalidateAll();
        this.layoutMain.invalidateAll();
        requestRebind();
    }
}
