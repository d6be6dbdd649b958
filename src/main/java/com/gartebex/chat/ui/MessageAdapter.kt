/*
 * Renders a chat message list in a RecyclerView and picks one of five layouts for each row from
 * the message's source and status. getItemViewType classifies a row, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder runs the classification again and
 * casts the holder to fill in the text and, for most types, the creation time. setMessages swaps
 * in the whole list at once. The click callback given to the constructor reaches only rows with
 * the inbound layout, which pass it their position.
 */
package com.gartebex.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.chat.databinding.MessageInBinding
import com.gartebex.chat.databinding.MessageInSentBinding
import com.gartebex.chat.databinding.MessageInSimpleBinding
import com.gartebex.chat.databinding.MessageOutBinding
import com.gartebex.chat.databinding.MessageOutSystemBinding
import com.gartebex.chat.model.MessageUiModel
import com.gartebex.client.istrinskoetaxi.R

internal class MessageAdapter(private val action: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by setMessages; it starts empty, so getItemCount is 0 before the first
     * load.
     */
    private var messages: List<MessageUiModel> = emptyList()
    override fun getItemCount() = messages.size
    /**
     * Passenger messages split by status: "Processing" maps to the processing layout, "Received"
     * or "Read" maps to the sent layout, and any other status maps to the inbound layout with a
     * resend icon. "Driver" maps to the outbound layout, and every other source falls to the
     * system layout.
     */
    override fun getItemViewType(position: Int): Int = when (messages[position].source) {
        "Passenger" -> when (messages[position].status) {
            "Processing" -> VIEW_TYPE_UPDATING
            "Received", "Read" -> VIEW_TYPE_SENT
            else -> VIEW_TYPE_INBOUND
        }
        "Driver" -> VIEW_TYPE_OUTBOUND
        else -> VIEW_TYPE_SYSTEM
    }

    /**
     * Every row is rebound on any change, even a one-item change, because notifyDataSetChanged
     * carries no item-level detail.
     */
    fun setMessages(messageList: List<MessageUiModel>) {
        messages = messageList
        notifyDataSetChanged()
    }

    /**
     * Recomputes the view type so each branch casts to the holder class that onCreateViewHolder
     * built for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_INBOUND -> (holder as? InboundViewHolder)?.bind(messages[position], position)
            VIEW_TYPE_OUTBOUND -> (holder as? OutgoingViewHolder)?.bind(messages[position])
            VIEW_TYPE_SENT -> (holder as? SentViewHolder)?.bind(messages[position])
            VIEW_TYPE_UPDATING -> (holder as ProcessingViewHolder).bind(messages[position])
            VIEW_TYPE_SYSTEM -> (holder as? SystemViewHolder)?.bind(messages[position])
        }
    }

    /**
     * Holder for a passenger message with status "Processing"; it shows only the text, with no
     * timestamp.
     */
    class ProcessingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = MessageInSimpleBinding.bind(view)
        fun bind(message: MessageUiModel) {
            binding.messageText.text = message.text
        }
    }

    /**
     * Holder for passenger messages whose status is none of the three known ones; its resend icon
     * calls action with the position captured at bind time.
     */
    class InboundViewHolder(
        view: View,
        private val action: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        private val binding = MessageInBinding.bind(view)
        fun bind(message: MessageUiModel, position: Int) {
            binding.messageText.text = message.text
            // setOnClickListener replaces the previous listener, so a recycled view reports the
            // position from its latest bind.
            binding.resendIcon.setOnClickListener { action(position) }
        }
    }

    class OutgoingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = MessageOutBinding.bind(view)
        fun bind(message: MessageUiModel) {
            binding.messageText.text = message.text
            binding.addText.text = message.createdAt
        }
    }

    class SystemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = MessageOutSystemBinding.bind(view)
        fun bind(message: MessageUiModel) {
            binding.messageText.text = message.text
            binding.addText.text = message.createdAt
        }
    }

    class SentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = MessageInSentBinding.bind(view)
        fun bind(message: MessageUiModel) {
            binding.messageText.text = message.text
            binding.addText.text = message.createdAt
        }
    }

    /**
     * Each view type maps to one layout; VIEW_TYPE_OUTBOUND has no branch of its own and falls to
     * else, which builds the outbound holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        with(LayoutInflater.from(parent.context)) {
            when (viewType) {
                VIEW_TYPE_UPDATING -> ProcessingViewHolder(
                    inflate(R.layout.item_message_processing, parent, false)
                )
                VIEW_TYPE_INBOUND -> InboundViewHolder(
                    inflate(R.layout.item_message_in, parent, false),
                    action,
                )
                VIEW_TYPE_SYSTEM -> SystemViewHolder(
                    inflate(R.layout.item_message_out_system, parent, false)
                )
                VIEW_TYPE_SENT -> SentViewHolder(
                    inflate(R.layout.item_message_in_sent, parent, false)
                )
                else -> OutgoingViewHolder(
                    inflate(R.layout.item_message_out, parent, false)
                )
            }
        }

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they only
     * need to be distinct from each other.
     */
    private companion object {
        const val VIEW_TYPE_UPDATING = 0
        const val VIEW_TYPE_INBOUND = 1
        const val VIEW_TYPE_SENT = 2
        const val VIEW_TYPE_OUTBOUND = 3
        const val VIEW_TYPE_SYSTEM = 4
    }
}
