/*
 * Binds each MenuItem to a row inflated from item_sliding_menu. Each row gets its icon and title
 * from the item's resource ids and a click listener built from the row view and the item. The list
 * is fixed when the adapter is constructed, and the adapter never changes it.
 */
package com.gartebex.ui.main.slidingMenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.MenuItem

class SlidingMenuAdapter(private val menuItems: List<MenuItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = menuItems.size

    override fun onBindViewHolder(parent: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MenuViewHolder.
        val viewHolder = parent as MenuViewHolder

        val menuItem = menuItems[position]

        val view = viewHolder.itemView

        // Views are looked up again on every bind, and each !! throws if the inflated layout lacks
        // that id.
        val ivItemSlidingMenu = view.findViewById<ImageView>(R.id.itemSlidingMenuImageView)
        ivItemSlidingMenu!!.setImageResource(menuItem.image)

        val tvItemSlidingMenu = view.findViewById<TextView>(R.id.itemSlidingMenuTextView)
        tvItemSlidingMenu!!.text = view.resources.getString(menuItem.title)

        // Each bind sets a new listener in place of the old one, so a recycled row acts on its
        // current item and not on the one it showed before.
        view.findViewById<ConstraintLayout>(R.id.itemSlidingMenuConstraintLayout)!!
            .setOnClickListener(
                OpenLinkClickListener(
                    view,
                    menuItem
                )
            )

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sliding_menu, parent, false)
        return MenuViewHolder(view)
    }


    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
