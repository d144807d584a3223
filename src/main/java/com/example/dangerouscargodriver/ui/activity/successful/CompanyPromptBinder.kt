/*
 * Fills the company version of the settled-success prompt row: the company name in orange, a
 * styled sentence with its join rank and the city's counts of logistics, chemical and waste
 * companies, and a city line whose wording follows the activity intent's "type" extra. That extra
 * also sets the "index" passed to RecommendedActivity from the view button.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.content.Intent
import android.text.Html
import androidx.core.content.ContextCompat
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SettledSuccessPromptModel
import com.example.dangerouscargodriver.ui.activity.recommended.RecommendedActivity

/**
 * Matches the four-argument bind function type, so an instance can serve as a row's bind callback.
 */
class CompanyPromptBinder(private val model: SettledSuccessPromptModel, private val activity: EnterSuccessfulActivity) : (DslViewHolder, Int, DslAdapterItem, List<Any>) -> Unit {

    override fun invoke(itemHolder: DslViewHolder, position: Int, item: DslAdapterItem, payloads: List<Any>) {
        itemHolder.tv(R.id.tv_license_plate)?.let {
            it.text = model.company_data?.co_name
            it.setTextColor(ContextCompat.getColor(activity, R.color.color_FF7F2F))
        }

        itemHolder.tv(R.id.tv_hit)?.let {
            // Each figure is wrapped in an orange font tag, and Html.fromHtml renders the whole
            // sentence as styled text.
            val number = "<font color='#FF7F2F'>${model.company_data?.co_number}</font>"
            val cityName = "<font color='#FF7F2F'>${model.company_data?.city_name}</font>"
            val tran_co_count = "<font color='#FF7F2F'>${model.company_data?.tran_co_count}</font>"
            val chem_co_count = "<font color='#FF7F2F'>${model.company_data?.chem_co_count}</font>"
            val waste_co_count = "<font color='#FF7F2F'>${model.company_data?.waste_co_count}</font>"
            it.text = Html.fromHtml("您是第${number}家加入危司机的企业，${cityName}目前已入驻${tran_co_count}家物流企业，${chem_co_count}家化工企业，${waste_co_count}家危废企业。")
        }

        // For EnterSuccessfulActivity.CORPORATION the line counts cargo listings to grab
        // (sg_count, unit 条). Any other type counts vehicles available to dispatch (ts_count, unit
        // 个).
        if (activity.intent.getStringExtra("type") == EnterSuccessfulActivity.CORPORATION){
            itemHolder.tv(R.id.tv_text)?.let {
                val psg_count = "<font color='#FF7F2F'>${model.company_data?.sg_count}条</font>"
                it.text = Html.fromHtml("您所在的城市有 $psg_count 货源可抢")
            }
        }else{
            itemHolder.tv(R.id.tv_text)?.let {
                val psg_count = "<font color='#FF7F2F'>${model.company_data?.ts_count}个</font>"
                it.text = Html.fromHtml("您所在的城市有 $psg_count 车源可调动")
            }
        }

        itemHolder.tv(R.id.tv_publish)?.apply {
            text = "去查看"
            setOnClickListener {
               activity.startActivity(Intent(activity, RecommendedActivity::class.java).apply {
                    // The extra is read again when the button is tapped: CORPORATION sends index
                    // 0, and any other type sends 1.
                    putExtra("index", if (activity.intent.getStringExtra("type") == EnterSuccessfulActivity.CORPORATION) 0 else 1)
               })
            }
        }
    }
}
