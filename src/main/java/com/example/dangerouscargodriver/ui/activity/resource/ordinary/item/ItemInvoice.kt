/*
 * An adapter item for a list that asks whether an invoice is needed and, when it is, shows the
 * company name and duty number rows. Each bind attaches the outside click listener to tv_invoice.
 * If mPublishResourceStepModel is set, the bind seeds the rows, label and edit texts from its
 * record and then clears the model, so seeding happens once per assignment. Later binds carrying
 * the "update_invoice_Want" or "update_invoice_init" payloads redraw the rows and label from
 * invoiceWant. Only "update_invoice_init" also writes invoice_co_name and duty_paragraph into the
 * edit texts.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary.item

import android.view.View

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.containsPayload
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.EventPublishResourceStepModel
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty

/**
 * Desc: 是否需要发票
 *
 */
class ItemInvoice : DslAdapterItem() {

    // 2不需要，其他需要，默认2
    var invoiceWant: Int = 2

    /**
     * 公司名称
     */
    var invoice_co_name: String?=null

    /**
     * 注册号
     */
    var duty_paragraph: String?=null

    /**
     * Holds a record to seed from. It is read on the next bind and then set back to null, so later
     * binds keep whatever the user has typed.
     */
    var mPublishResourceStepModel: EventPublishResourceStepModel? = null

    /**
     * Set by the owner of this item. It is applied to tv_invoice on every bind, so a null value
     * leaves tv_invoice with no listener.
     */
    var tvInvoiceClick: View.OnClickListener? = null

    init {
        itemTag = "ItemInvoice"
        itemLayoutId = R.layout.item_invoice
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        itemHolder.tv(R.id.tv_invoice)?.let {
            it.setOnClickListener(tvInvoiceClick)
        }
        mPublishResourceStepModel?.let {
            // A missing record or a null need_invoice falls back to 2, which hides both rows. Any
            // other value, such as 1 or 0, shows them.
            invoiceWant = it.mResourceRecordInfo?.need_invoice?:2
            // Seeding from the record toggles the two rows and sets the tv_invoice label.
            itemHolder.tv(R.id.tv_invoice)?.text = if (invoiceWant == 2) "不需要" else "需要"
            if (invoiceWant==2){
                itemHolder.view(R.id.ll_company_name)?.let {
                    it.gone()
                }
                itemHolder.view(R.id.ll_duty_number)?.let {
                    it.gone()
                }
            }else{
                itemHolder.view(R.id.ll_company_name)?.let {
                    it.visible()
                }
                itemHolder.view(R.id.ll_duty_number)?.let {
                    it.visible()
                }
            }
            // The edit texts are overwritten only when dlcIsNotEmpty accepts the record value.
            // Otherwise the views keep their current text.
            if ((it.mResourceRecordInfo?.invoice_co_name).dlcIsNotEmpty()) {
                itemHolder.et(R.id.et_company_name)
                    ?.setText(it.mResourceRecordInfo?.invoice_co_name)
            }
            if ((it.mResourceRecordInfo?.duty_paragraph).dlcIsNotEmpty()) {
                itemHolder.et(R.id.et_duty_number)
                    ?.setText(it.mResourceRecordInfo?.duty_paragraph)
            }
            mPublishResourceStepModel = null
        }

        // invoiceWant is meant to be changed from outside before this payload is sent. This block
        // then toggles the rows and label but leaves the edit texts alone.
        if (payloads.containsPayload("update_invoice_Want")) {
            if (invoiceWant == 2) {
                itemHolder.view(R.id.ll_company_name)?.let {
                    it.gone()
                }
                itemHolder.view(R.id.ll_duty_number)?.let {
                    it.gone()
                }
                itemHolder.tv(R.id.tv_invoice)?.let {
                    it.text = "不需要"
                }
            } else {
                itemHolder.view(R.id.ll_company_name)?.let {
                    it.visible()
                }
                itemHolder.view(R.id.ll_duty_number)?.let {
                    it.visible()
                }
                itemHolder.tv(R.id.tv_invoice)?.let {
                    it.text = "需要"
                }
            }
        }
        // This block also fills the edit texts, but only in the branch where an invoice is needed.
        // The fields are passed through as they are, including null.
        if (payloads.containsPayload("update_invoice_init")) {
            if (invoiceWant == 2) {
                itemHolder.view(R.id.ll_company_name)?.let {
                    it.gone()
                }
                itemHolder.view(R.id.ll_duty_number)?.let {
                    it.gone()
                }
                itemHolder.tv(R.id.tv_invoice)?.let {
                    it.text = "不需要"
                }
            } else {
                itemHolder.view(R.id.ll_company_name)?.let {
                    it.visible()
                }
                itemHolder.view(R.id.ll_duty_number)?.let {
                    it.visible()
                }
                itemHolder.tv(R.id.tv_invoice)?.let {
                    it.text = "需要"
                }
                itemHolder.et(R.id.et_company_name)?.let {
                    it.setText(invoice_co_name)
                }
                itemHolder.et(R.id.et_duty_number)?.let {
                    it.setText(duty_paragraph)
                }
            }
        }
        // Sets a 10 dp bottom gap after each bind, converted to pixels for the screen density.
        itemBottomInsert = SizeUtils.dp2px(10f)
    }
}
