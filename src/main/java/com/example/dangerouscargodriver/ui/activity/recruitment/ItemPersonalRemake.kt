/*
 * A DSL adapter item for a remarks field. On each bind it hides the title, sets the hint, and
 * attaches a watcher that copies the typed text into text and shows the current length out of 30.
 * The watcher from the previous bind is kept in the field's tag and removed first, so a recycled
 * view does not pile up watchers. A non-empty description from data is written into the field
 * after the new watcher is attached, so the watcher also fills text and the counter.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.text.Editable
import android.text.TextWatcher
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.RecruitDetailsModel
import com.example.dangerouscargodriver.ext.gone

class ItemPersonalRemake : DslAdapterItem() {

    init {
        itemTag = "ItemPersonalRemake"
        itemLayoutId = R.layout.item_remake
    }

    /**
     * Its description is used only to pre-fill the field during bind.
     */
    var data: RecruitDetailsModel? = null
    /**
     * Holds the latest field content. It stays empty until the user types or a description is
     * loaded.
     */
    var text: String = ""

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        itemHolder.tv(R.id.tv_title)?.gone()
        itemHolder.et(R.id.et_remarks)?.hint = "请简单介绍一下自己，方便别人更了解你哦"

        // The watcher of an earlier bind, kept in the field's tag, is removed first.
        itemHolder.et(R.id.et_remarks)?.run { (tag as? TextWatcher)?.let { removeTextChangedListener(it) } }
        itemHolder.et(R.id.et_remarks)
            ?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    text = s?.toString() ?: ""
                    // For example, 12 characters show as 12/30. The 30 is only displayed here and
                    // is not enforced in this code.
                    itemHolder.tv(R.id.tv_length)?.text = "${s?.length ?: 0}/30"
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            }.also { itemHolder.et(R.id.et_remarks)?.tag = it })

        // A null or empty description leaves the field untouched, so any text already in it stays.
        if (data?.description != null && data?.description?.isNotEmpty() == true) {
            itemHolder.et(R.id.et_remarks)?.setText(data?.description)
        }
    }
}
