/*
 * Binds one company job opening into a list row showing the position, city, description and
 * contact phone. Tapping the description opens a bottom dialog that lists the full text through
 * TextDialogAdapter in a wrapping flexbox. Tapping the phone opens the dialer with the number
 * already filled in. The model is nullable and read through safe calls everywhere, so a null model
 * makes the templated labels read "null" instead of failing.
 */
package com.example.dangerouscargodriver.ui.activity.company.item

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.HighlightSpan
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.CompanyRecruitModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ui.activity.company.adapter.TextDialogAdapter
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class EnterpriseRecruitmentItem(val mCompanyRecruitModel: CompanyRecruitModel?) : DslAdapterItem() {

    init {
        itemTag = "EnterpriseRecruitmentItem"
        itemLayoutId = R.layout.item_enterprise_recruitment
    }

    @SuppressLint("SetTextI18n")
    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        itemHolder.tv(R.id.tv_job)?.text = mCompanyRecruitModel?.position_name
        itemHolder.tv(R.id.tv_address)?.text = "工作地点：${mCompanyRecruitModel?.city_name}"
        itemHolder.tv(R.id.tv_content)?.run {
            text = mCompanyRecruitModel?.description
            setOnClickListener {
                // Opens a new dialog on each tap; onBind wires the close button, title and list
                // once the dialog's view exists.
                BottomDialog(object : OnBindView<BottomDialog>(R.layout.dialog_query_star) {
                    override fun onBind(dialog: BottomDialog?, v: View?) {
                        val ivClose = v?.findViewById<ImageView>(R.id.iv_close)
                        ivClose?.setOnClickListener {
                            dialog?.dismiss()
                        }
                        val list = v?.findViewById<RecyclerView>(R.id.rv_list)
                        val tvTitle = v?.findViewById<TextView>(R.id.tv_title)
                        tvTitle?.text = "岗位要求/工作内容"
                        list?.run {
                            // Row direction with wrapping lets items flow across and down, and
                            // STRETCH makes items in a line match its height.
                            layoutManager = FlexboxLayoutManager(v?.context)
                                .apply {
                                    flexWrap = FlexWrap.WRAP
                                    alignItems = AlignItems.STRETCH
                                    flexDirection = FlexDirection.ROW
                                }
                        }
                        val adapter = TextDialogAdapter()
                        list?.adapter = adapter
                        // The description is passed as a single-item list, and a null description
                        // becomes an empty entry so the list still has one row.
                        adapter.setList(arrayListOf(mCompanyRecruitModel?.description ?: ""))
                        val tvHit = v?.findViewById<TextView>(R.id.tv_hit)
                        // Hides the tv_hit view, which this dialog does not use.
                        tvHit?.run {
                            gone()
                        }
                    }

                }).setMaskColor(ContextCompat.getColor(itemHolder.context, R.color.black30)).show()
            }
        }
        itemHolder.tv(R.id.tv_phone)?.run {
            // Only the number part of the label gets the HighlightSpan in c_999999, while the
            // prefix keeps the view's own style.
            text =
                "联系电话：${mCompanyRecruitModel?.contact_phone}".replaceSpan(mCompanyRecruitModel?.contact_phone ?: "") {
                    HighlightSpan(ContextCompat.getColor(context, R.color.c_999999))
                }
            setOnClickListener {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call; a null phone gives "tel:null".
                val intent = Intent(Intent.ACTION_DIAL)
                val data: Uri = Uri.parse("tel:" + mCompanyRecruitModel?.contact_phone)
                intent.setData(data)
                itemHolder.context.startActivity(intent)
            }
        }
    }

}
