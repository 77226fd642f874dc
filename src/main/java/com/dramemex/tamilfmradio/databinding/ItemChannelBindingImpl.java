/*
 * Keeps item_channel in step with one Channel. setChannel sets dirty bit 1 and requests a rebind;
 * executeBindings then clears all flags and writes the station name, so the text lands on the next
 * frame unless executePendingBindings forces it. Views are located once, by mapBindings, when the
 * binding is built.
 */
package com.dramemex.tamilfmradio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramemex.tamilfmradio.modal.Channel;
import com.dramemex.telugufmradio.R;

/**
 * Binds item_channel: the channel's station name goes into channelName; the adapter loads the
 * logo.
 */
public class ItemChannelBindingImpl extends ItemChannelBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        // Gives the cover image slot 1 of the three-slot array from mapBindings. The root takes
        // slot 0 and the name view slot 2, as the casts in the private constructor expect.
        sViewsWithIds.put(R.id.cover_img, 1);
    }

    public ItemChannelBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private ItemChannelBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (ImageView) objArr[1], (TextView) objArr[2]);
        ((View) objArr[0]).setTag(null);
        this.channelName.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setChannel(Channel channel) {
        this.channel = channel;
        synchronized (this) {
            // Bit 1 means the channel changed, and invalidateAll uses bit 2. Any set bit keeps
            // hasPendingBindings true until executeBindings resets the flags to 0.
            this.mDirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // A null channel clears the text.
        this.channelName.setText(this.channel != null ? this.channel.getStation_name() : null);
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
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }
}
