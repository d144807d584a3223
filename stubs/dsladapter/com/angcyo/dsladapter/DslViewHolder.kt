// Stand-in for the DslAdapter library (com.angcyo.dsladapter), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.angcyo.dsladapter

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/** Holder of one [DslAdapterItem] row, with typed view look-ups (null when missing or of another type). */
open class DslViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context get() = itemView.context

    /** The item bound to this holder. */
    internal var dslItem: DslAdapterItem? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> v(@IdRes id: Int): T? = itemView.findViewById<View>(id) as T?

    fun view(@IdRes id: Int): View? = itemView.findViewById(id)
    fun tv(@IdRes id: Int): TextView? = view(id) as? TextView
    fun et(@IdRes id: Int): EditText? = view(id) as? EditText
    fun img(@IdRes id: Int): ImageView? = view(id) as? ImageView
    fun rv(@IdRes id: Int): RecyclerView? = view(id) as? RecyclerView

    fun click(@IdRes id: Int, listener: (View) -> Unit) {
        view(id)?.setOnClickListener { listener(it) }
    }
}
