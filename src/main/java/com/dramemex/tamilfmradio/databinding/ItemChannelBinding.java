/*
 * Holds the views of the item_channel layout, a cover image and a channel name, plus the Channel
 * it shows; a subclass supplies setChannel.
 */
package com.dramemex.tamilfmradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramemex.tamilfmradio.modal.Channel;
import com.dramemex.telugufmradio.R;

public abstract class ItemChannelBinding extends ViewDataBinding {
    public final TextView channelName;
    public final ImageView coverImage;
    protected Channel channel;

    protected ItemChannelBinding(Object obj, View view, int i, ImageView imageView, TextView textView) {
        super(obj, view, i);
        this.coverImage = imageView;
        this.channelName = textView;
    }

    /**
     * Inflates item_channel with the default binding component; when the boolean is true, the new
     * view is attached to viewGroup.
     */
    public static ItemChannelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChannelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (ItemChannelBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_channel, viewGroup, z, obj);
    }

    /**
     * Stores the channel shown by this row; the concrete subclass decides how it reaches the
     * views.
     */
    public abstract void setChannel(Channel channel);
}
