/*
 * Renders one role of a department's staff tree as a section of a sectioned RecyclerView adapter:
 * a header with the role name, followed by one row per staff member. The row count and each row's
 * bind both read role_staff_list, so the count and the positions handed to onBindItemViewHolder
 * stay in step.
 */
package com.example.dangerouscargodriver.ui.activity.department

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.StaffTree
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/** One role group of the chosen staff: its name, then a row per person. */
class DepartmentPersonnelListSection(private val staffTree: StaffTree) : Section(
    SectionParameters.builder().itemResourceId(R.layout.item_department_staff)
        .headerResourceId(R.layout.item_department_header).build()
) {
    /**
     * A null staff list counts as zero rows, leaving only the header.
     */
    override fun getContentItemsTotal() = staffTree.role_staff_list?.size ?: 0

    /**
     * The view holders carry no fields; binding looks the views up by id each time.
     */
    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.tv_role)?.text = staffTree.role_name
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position is local to this section, running from 0 up to the count above, not the
        // adapter-wide position.
        val staff = staffTree.role_staff_list?.get(position)
        holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = staff?.staff_name
        holder.itemView.findViewById<TextView>(R.id.tv_phone)?.text = staff?.phone
    }
}
