/*
 * Connects an invoice item's tap to a bottom dialog with two options, 需要 (class_id 1) and 不需要
 * (class_id 2). The first tap builds the dialog with the option matching item.invoiceWant checked
 * and caches it in fragment.invoiceDialog. Later taps reuse that instance, so its checked flags
 * and result handler stay tied to the item and state from that first tap.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.dlc.dlctreeselector.DialogStyle
import com.dlc.dlctreeselector.SelectDialog
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.ItemInvoice

class InvoiceItemBinder(private val fragment: PublishResourceStepOneNewFragment) :
    (ItemInvoice) -> Unit {

    override fun invoke(item: ItemInvoice) {
        // Gives the item the fragment's shared step model.
        item.mPublishResourceStepModel =
            fragment.mEventPublishResourceStepModel
        item.tvInvoiceClick = android.view.View.OnClickListener {
            if (fragment.invoiceDialog == null) {
                val dialog = SelectDialog<SgClass>()
                val sc1 = SgClass().apply {
                    class_id = 1
                    class_name = "需要"
                    chick = item.invoiceWant == class_id
                }
                val sc2 = SgClass().apply {
                    class_id = 2
                    class_name = "不需要"
                    chick = item.invoiceWant == class_id
                }
                dialog.run {
                    setData(arrayListOf(sc1, sc2))
                    setDialogStyle(DialogStyle.BOTTOM)
                    setSpanCount(2)
                    setMaximum(1)
                    setTreeArray(false)
                    setItemMarginEnd(30f)
                    setItemMarginBottom(0f)
                    setGetTitle(InvoiceTitleProvider)
                    setBackchickList { list ->
                        // 刷新item
                        item.invoiceWant = list[0].class_id ?: 2
                        // Choosing 2 refreshes the item at once. Choosing 1 refreshes only if
                        // billingInformation is nonzero. Otherwise portalInvoiceDetail is called
                        // and this handler does no refresh.
                        if (item.invoiceWant == 2) {
                            item.updateAdapterItem("update_invoice_Want")
                        } else {
                            // 开票信息为空先调用接口查询
                            if (fragment.mViewModel.billingInformation == 0) {
                                fragment.mViewModel.portalInvoiceDetail()
                            } else item.updateAdapterItem("update_invoice_Want")
                        }
                    }
                }
                fragment.invoiceDialog = dialog
            }
            // Runs on every tap, always with the same tag.
            fragment.invoiceDialog?.show(fragment.childFragmentManager, "invoiceDialog")
        }
    }
}
