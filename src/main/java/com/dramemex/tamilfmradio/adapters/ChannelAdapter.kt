/*
 * Binds each channel to an item_channel cell. The binding sets the station name, Glide loads the
 * logo with the launcher icon as placeholder, and a tap reports the cell's position to onClick.
 */
package com.dramemex.tamilfmradio.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dramemex.tamilfmradio.databinding.ItemChannelBinding
import com.dramemex.tamilfmradio.modal.Channel
import com.dramemex.telugufmradio.R

/** Shows [channels] as item_channel cells; a tap gives [onClick] the cell's position. */
class ChannelAdapter(private val channels: List<Channel>, private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemChannelBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = channels.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = channels[position]
        holder.binding.setChannel(channel)
        // Applies the name at once instead of on the next frame, so a recycled cell never briefly
        // shows its previous station.
        holder.binding.executePendingBindings()
        Glide.with(holder.itemView.context).load(channel.station_logo_url)
            .placeholder(R.mipmap.ic_launcher).centerCrop().into(holder.binding.coverImage)
        // The position is read when the tap happens, not captured at bind time. It can be
        // RecyclerView.NO_POSITION (-1) while the cell is being removed, and that value is passed
        // on.
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
    }
}
