/*
 * Binds the player panel layout of eight views under a root LinearLayout: previous, artwork, play
 * background, play and next images, a VU meter, and a card container for ads. With no variables or
 * includes, its only state is a dirty flag that invalidateAll sets to 1 and executeBindings
 * clears.
 */
package com.dramemex.tamilfmradio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramemex.telugufmradio.R;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

public class PlayerPanelBinding extends PlayerPanelBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        // Each id maps to a fixed slot in the array that mapBindings returns; slot 0 is the root.
        sViewsWithIds.put(R.id.player_prev_image, 1);
        sViewsWithIds.put(R.id.player_artwork_image, 2);
        sViewsWithIds.put(R.id.player_play_bg_image, 3);
        sViewsWithIds.put(R.id.player_play_image, 4);
        sViewsWithIds.put(R.id.player_next_image, 5);
        sViewsWithIds.put(R.id.mVuMeterView, 6);
        sViewsWithIds.put(R.id.adLayoutContainer, 7);
    }

    public PlayerPanelBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private PlayerPanelBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Zero observed fields; the slots go to the parent constructor in its parameter order,
        // starting with the ad card from slot 7.
        super(bindingComponent, view, 0, (CardView) objArr[7], (VuMeterView) objArr[6], (ImageView) objArr[2], (ImageView) objArr[5], (ImageView) objArr[3], (ImageView) objArr[4], (ImageView) objArr[1], (LinearLayout) objArr[0]);
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Replaces the initial -1 flags, so hasPendingBindings stays true until the scheduled pass
        // clears them.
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
