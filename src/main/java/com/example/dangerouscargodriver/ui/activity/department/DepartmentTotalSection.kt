/*
 * Adds a single section holding the department's head count.
 */
package com.example.dangerouscargodriver.ui.activity.department

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.dangerouscargodriver.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/** The closing row: how many people the department gets. */
class DepartmentTotalSection(private val count: Int) :
    Section(SectionParameters.builder().itemResourceId(R.layout.item_department_total).build()) {
    /**
     * Always one row and no header, so the section shows only the total line.
     */
    override fun getContentItemsTotal() = 1

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For example, a count of 5 shows "共5人"; the value is fixed at construction, so a new
        // count needs a new section.
        holder.itemView.findViewById<TextView>(R.id.tv_total)?.text = "共${count}人"
    }
}
