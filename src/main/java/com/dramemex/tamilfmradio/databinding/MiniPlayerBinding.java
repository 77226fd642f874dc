/*
 * Binds a seven-view layout whose root LinearLayout holds a RecyclerView and a mini player strip
 * with a cover image, channel name, VU meter and play button. It has no variables and no includes,
 * so its state is one dirty flag. invalidateAll sets the flag, executeBindings clears it, and
 * hasPendingBindings reports whether it is set.
 */
package com.dramemex.tamilfmradio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dramemex.telugufmradio.R;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

public class MiniPlayerBinding extends MiniPlayerBindingBase {
    /**
     * No included layouts, so every view slot after the root comes from the id table below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.main_recycler, 1);
        sViewsWithIds.put(R.id.mini_player_view, 2);
        sViewsWithIds.put(R.id.cover_img, 3);
        sViewsWithIds.put(R.id.channel_name, 4);
        sViewsWithIds.put(R.id.mVuMeterView, 5);
        sViewsWithIds.put(R.id.play_button, 6);
    }

    public MiniPlayerBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private MiniPlayerBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Zero observed fields; the slots are cast in the parent constructor's parameter order,
        // not slot order.
        super(bindingComponent, view, 0, (TextView) objArr[4], (ImageView) objArr[3], (VuMeterView) objArr[5], (LinearLayout) objArr[0], (RecyclerView) objArr[1], (ConstraintLayout) objArr[2], (ImageView) objArr[6]);
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Replaces the initial -1 with 1 and schedules a pass whose only effect is clearing it.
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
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
