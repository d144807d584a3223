/*
 * Binds each QuickLinkHomeBean.ListDTO of data to a tile that shows its title, and reports taps
 * through the Click callback with the tapped position.
 */
package com.example.dangerouscargodriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.QuickLinkHomeBean

/** The home quick-link grid: one tile per link, showing its title. */
class HomeItemAdapter(
    private val context: Context?,
    private val tag: Any?,
    private val data: List<QuickLinkHomeBean.ListDTO>,
    private val click: Click
) : RecyclerView.Adapter<HomeItemAdapter.Holder>() {

    interface Click {
        fun onClick(view: View, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The layout's root view must itself be a TextView, or this cast fails when a holder is
         * created.
         */
        val title = view as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_home_quick_link, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = data[position].title
        // The position is read when the tap happens, not when the row is bound, so it follows
        // later moves; it is RecyclerView.NO_POSITION if the row was removed in the meantime.
        holder.itemView.setOnClickListener { click.onClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = data.size
}
