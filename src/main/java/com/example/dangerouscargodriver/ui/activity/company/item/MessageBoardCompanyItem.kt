/*
 * Shows one portal question with the company's reply, both built from a PortalInteractionModel
 * that may be null.
 */
package com.example.dangerouscargodriver.ui.activity.company.item

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.PortalInteractionModel

/** One question on the portal page with the company's answer. */
class MessageBoardCompanyItem(private val model: PortalInteractionModel?) : DslAdapterItem() {
    init {
        itemTag = "MessageBoardCompanyItem"
        itemLayoutId = R.layout.item_message_board_company
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        // Null names or text become empty, e.g. asker "A" with question "Price?" → "@A：Price?".
        itemHolder.tv(R.id.tv_question)?.text = "@${model?.asker_name ?: ""}：${model?.asker_con ?: ""}"
        // A null or empty answer_con shows the no-reply text; otherwise the replier's name comes
        // before the answer.
        itemHolder.tv(R.id.tv_answer)?.text =
            if (model?.answer_con.isNullOrEmpty()) "暂无回复" else "${model?.recpr_name ?: ""}：${model?.answer_con}"
    }
}
