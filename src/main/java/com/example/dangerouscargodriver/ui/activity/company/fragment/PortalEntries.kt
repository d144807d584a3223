/*
 * Builds a tab page by hand without a list adapter: it inflates a container and appends one row
 * view per entry, all at once, in list order.
 */
package com.example.dangerouscargodriver.ui.activity.company.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.PortalEntry

/** A portal tab page: one row per entry (name and detail), or "暂无内容" when there is none. */
internal fun portalEntriesView(inflater: LayoutInflater, container: ViewGroup?, entries: List<PortalEntry>?): View {
    val root = inflater.inflate(R.layout.fragment_portal_entries, container, false) as ViewGroup
    // The empty label is hidden once any entry exists; a null list and an empty list both show it.
    root.findViewById<View>(R.id.tv_empty)?.visibility = if (entries.isNullOrEmpty()) View.VISIBLE else View.GONE
    entries?.forEach { entry ->
        inflater.inflate(R.layout.item_portal_entry, root, false).apply {
            findViewById<TextView>(R.id.tv_name)?.text = entry.name
            findViewById<TextView>(R.id.tv_info)?.text = entry.info
            // Each row is inflated with root as parent to get layout params, but not attached, and
            // is then added explicitly.
            root.addView(this)
        }
    }
    return root
}
