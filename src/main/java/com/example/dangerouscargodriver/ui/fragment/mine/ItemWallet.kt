/*
 * Renders a wallet card in a DSL adapter list that shows a total balance and two pending amounts,
 * with an eye toggle that masks or reveals them. The `eye` flag is the shared state: the click
 * listener redraws the texts and then flips it, and onItemBind reads it to decide whether to write
 * real amounts. Callers set the two models and then request a bind, optionally with an
 * "update_money" or "update_pay" payload to refresh just one group.
 */
package com.example.dangerouscargodriver.ui.fragment.mine

import android.content.Intent
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.containsPayload
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.LianBalanceModel
import com.example.dangerouscargodriver.ui.activity.bank.lian.LianLianPayWalletActivity

class ItemWallet : DslAdapterItem() {

    /**
     * True means amounts are visible; it starts false, so the card opens masked.
     */
    var eye = false
    var mBalanceModel: LianBalanceModel? = null
    /**
     * Feeds both acctWaitRec (tv_money) and acctWaitPay (tv_amount_available).
     */
    var mAcctWaitRecAndPayModel: LianBalanceModel? = null

    init {
        itemTag = "ItemWallet"
        itemLayoutId = R.layout.item_wallet
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        itemBottomInsert = SizeUtils.dp2px(10f)
        itemHolder.view(R.id.ll_balance)?.setOnClickListener {
            itemHolder.context.startActivity(
                Intent(
                    itemHolder.context,
                    LianLianPayWalletActivity::class.java
                )
            )
        }
        // The listener is reattached on every bind and reads the models at click time, so
        // revealing shows the latest values set.
        itemHolder.img(R.id.iv_eye)?.let { eyeView ->
            eyeView.setOnClickListener {
                // `eye` still holds the old state here, so true means the amounts are showing and
                // this branch hides them.
                if (eye) {
                    eyeView.setImageResource(R.mipmap.ic_look)
                    itemHolder.tv(R.id.tv_balance)?.text =
                        "***"
                    itemHolder.tv(R.id.tv_money)?.text = "***"
                    itemHolder.tv(R.id.tv_amount_available)?.text = "***"
                } else {
                    eyeView.setImageResource(R.mipmap.ic_looks)
                    // A null model or null field renders as "¥ 0".
                    itemHolder.tv(R.id.tv_balance)?.text =
                        "¥ ${mBalanceModel?.acct_total_balance ?: 0}"
                    itemHolder.tv(R.id.tv_money)?.text = "¥ ${mAcctWaitRecAndPayModel?.acctWaitRec ?: 0}"
                    itemHolder.tv(R.id.tv_amount_available)?.text = "¥ ${mAcctWaitRecAndPayModel?.acctWaitPay ?: 0}"
                }
                eye = !eye
            }
        }

        // A full bind (no payloads) starts from the layout's masked views, so while amounts are
        // visible it shows them again with the matching icon.
        if (payloads.isEmpty() && eye) itemHolder.img(R.id.iv_eye)?.setImageResource(R.mipmap.ic_looks)

        //刷新余额
        if ((payloads.isEmpty() || payloads.containsPayload("update_money")) && eye) {
            // While `eye` is false nothing is written, so a payload refresh keeps the masked text.
            itemHolder.tv(R.id.tv_balance)?.text = "¥ ${mBalanceModel?.acct_total_balance ?: 0}"
        }

        //刷新待收/待付金额
        if ((payloads.isEmpty() || payloads.containsPayload("update_pay")) && eye) {
            itemHolder.tv(R.id.tv_money)?.text = "¥ ${mAcctWaitRecAndPayModel?.acctWaitRec ?: 0}"
            itemHolder.tv(R.id.tv_amount_available)?.text = "¥ ${mAcctWaitRecAndPayModel?.acctWaitPay ?: 0}"
        }
    }
}
