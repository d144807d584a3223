/*
 * Binds one payee row from a single order: the card name, the masked phone followed by the
 * getEndVirlAcctNo result in brackets, and the final freight after a yen sign. The position,
 * adapter item and payloads are ignored. A missing payment_info passes nulls on, so the money text
 * reads "¥ null".
 */
package com.example.dangerouscargodriver.ui.dialog

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.OrderListBean
import com.example.dangerouscargodriver.utils.DlcTextUtils

internal class PayeeListItemBinder(private val orderListBean: OrderListBean) :
    Function4<DslViewHolder, Int, DslAdapterItem, List<Any?>, Unit> {
    override fun invoke(
        itemHolder: DslViewHolder,
        position: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any?>
    ) {
        itemHolder.tv(R.id.tv_name)?.text = orderListBean.payment_info?.card_name
        itemHolder.tv(R.id.tv_content)?.text = "${
            DlcTextUtils().getEncryptionPhone(orderListBean.payment_info?.card_tel_no)
        }[${DlcTextUtils().getEndVirlAcctNo(orderListBean.payment_info?.card_virlAcctNo)}]"
        itemHolder.tv(R.id.tv_money)?.text = "¥ ${orderListBean.payment_info?.freight_final}"
    }
}
