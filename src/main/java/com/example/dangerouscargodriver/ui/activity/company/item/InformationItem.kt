/*
 * Shows a company's details as a tabbed pager inside one list row. On each bind, onItemBind clears
 * the tab strip and adds three tab views made by textView, adding a matching fragment for each in
 * the same order. It then gives the fragments to an InformationAdapter on the pager and links the
 * pager and tabs with ViewPager2Delegate. Pages differ in height, so a layout listener kept in the
 * pager's tag measures the current page and resizes the pager through updatePagerHeightForChild.
 * The edit flag must be set before binding, because it is read only when the fragments are
 * created.
 */
package com.example.dangerouscargodriver.ui.activity.company.item

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.tablayout.DslTabLayout
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.help.ViewPager2Delegate
import com.example.dangerouscargodriver.bean.CompanyPortalInfo
import com.example.dangerouscargodriver.ext.logd
import com.example.dangerouscargodriver.ui.activity.company.adapter.InformationAdapter
import com.example.dangerouscargodriver.ui.activity.company.fragment.CorporateHighlightsFragment
import com.example.dangerouscargodriver.ui.activity.company.fragment.FacilityServiceFragment
import com.example.dangerouscargodriver.ui.activity.company.fragment.ProductFragment
import com.example.dangerouscargodriver.ui.activity.company.fragment.VehicleInformationFragment

class InformationItem(private var mCompanyPortalInfo: CompanyPortalInfo?) : DslAdapterItem() {

    /**
     * Read only as edit == true, so null counts as not editing, and a change takes effect only on
     * the next bind.
     */
    var edit: Boolean? = null;

    init {
        itemTag = "InformationItem"
        itemLayoutId = R.layout.item_company_details_information
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)

        val titles = mutableListOf<String>()
        // The fragment at index i must match the i-th tab added to the strip, because the layout
        // listener looks up fragments[currentItem] to find the page on screen.
        val fragments = mutableListOf<Fragment>()

        (itemHolder.v<DslTabLayout>(R.id.dsl_layout))?.removeAllViews()

        // Each tab gets a 20 dp right margin. The cast relies on the tab layout having given the
        // newly added view DslTabLayout.LayoutParams.
        textView(itemHolder.context, "企业亮点").let {
            (itemHolder.v<DslTabLayout>(R.id.dsl_layout))?.addView(it)
            (it.layoutParams as DslTabLayout.LayoutParams).setMargins(
                0,
                0,
                SizeUtils.dp2px(20f),
                0
            )
        }
        // The first page receives only company_info, while the other two pages receive the whole
        // portal info.
        fragments.add(
            CorporateHighlightsFragment().newInstance(
                mCompanyPortalInfo?.company_info,
                edit == true
            )
        )
        // A co_class of 8 or 9 makes the vehicle page the second tab. Any other value, or a
        // missing company_info or co_class, makes it the product page. For example, co_class 9
        // gives highlights, vehicle, facility, and co_class 3 gives highlights, product, facility.
        val range = 8..9
        if (mCompanyPortalInfo?.company_info?.co_class?.let { range.contains(it) } == true) {
            textView(itemHolder.context, "车辆信息").let {
                (itemHolder.v<DslTabLayout>(R.id.dsl_layout))?.addView(it)
                (it.layoutParams as DslTabLayout.LayoutParams).setMargins(
                    0,
                    0,
                    SizeUtils.dp2px(20f),
                    0
                )
            }
            fragments.add(
                VehicleInformationFragment().newInstance(
                    mCompanyPortalInfo,
                    edit == true
                )
            )
        } else {
            textView(itemHolder.context, "产品信息").let {
                (itemHolder.v<DslTabLayout>(R.id.dsl_layout))?.addView(it)
                (it.layoutParams as DslTabLayout.LayoutParams).setMargins(
                    0,
                    0,
                    SizeUtils.dp2px(20f),
                    0
                )
            }
            fragments.add(
                ProductFragment().newInstance(
                    mCompanyPortalInfo,
                    edit == true
                )
            )
        }

        textView(itemHolder.context, "设施服务").let {
            (itemHolder.v<DslTabLayout>(R.id.dsl_layout))?.addView(it)
            (it.layoutParams as DslTabLayout.LayoutParams).setMargins(
                0,
                0,
                SizeUtils.dp2px(20f),
                0
            )
        }
        // The facility page is always third, so every bind yields exactly three tabs and three
        // fragments.
        fragments.add(FacilityServiceFragment().newInstance(mCompanyPortalInfo, edit == true))

        val vpMain = itemHolder.v<ViewPager2 >(R.id.vp_main)
        (itemHolder.context as FragmentActivity).let { activity ->
            val adapter = InformationAdapter(
                itemHolder.context,
                activity,
                fragments,
                titles
            )
            // Setting the adapter is posted, so it happens after this bind returns, and each
            // rebind shows the first tab again.
            vpMain?.post {
                vpMain?.adapter = adapter
                vpMain?.currentItem = 0
            }
        }

        // Keeps the selected tab and the pager page in step. Both views must exist, or the !!
        // throws here.
        ViewPager2Delegate(vpMain!!, itemHolder.v<DslTabLayout>(R.id.dsl_layout)!!)

        // This runs on every layout pass and resizes the pager to fit the current page. Pages
        // whose fragment has no view yet are skipped until a later pass. The listener of an
        // earlier bind, kept in the pager's tag, is removed first.
        (vpMain.tag as? ViewTreeObserver.OnGlobalLayoutListener)?.let { vpMain.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        // currentItem is read on every layout pass, so switching tabs resizes the pager to the
        // newly shown page once that page's fragment has a view.
        vpMain.tag = ViewTreeObserver.OnGlobalLayoutListener {
            logd("监听具体收到的消息${vpMain.currentItem}改变 解决懒加载问题+++++++++++++")
            fragments[vpMain.currentItem].view?.let { view ->
                updatePagerHeightForChild(view, vpMain)
            }
        }.also { vpMain.viewTreeObserver.addOnGlobalLayoutListener(it) }

        // Adds 10 dp of spacing below this row in the list.
        setItemBottomInsert(SizeUtils.dp2px(10f))
    }


    /**
     * Builds one tab label with 16 sp text, 10 dp side padding, 6 dp top and bottom padding and a
     * selector background. Every tab uses it, so all tabs look alike.
     */
    fun textView(context: Context, title: String): TextView {
        return TextView(context).apply {
            text = title
            textSize = 16f
            setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            setPadding(
                SizeUtils.dp2px(10f),
                SizeUtils.dp2px(6f),
                SizeUtils.dp2px(10f),
                SizeUtils.dp2px(6f)
            )
            setBackgroundResource(R.drawable.selector_rb_dsl)
        }
    }

    /**
     * Measures the page at its current width with unbounded height, then sets the pager's height
     * to the result. The work is posted so that view.width has been laid out first. The height is
     * written only when it differs, because assigning layoutParams causes another layout pass and
     * so fires the listener again. For example, a page measuring 800 px in a 600 px pager sets 800
     * once, and the next pass finds the two equal and stops.
     */
    private fun updatePagerHeightForChild(view: View, pager: ViewPager2) {
        view.post {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            val params = pager.layoutParams
            if (params.height != view.measuredHeight) {
                params.height = view.measuredHeight
                pager.layoutParams = params
                logd("成功更新view高度++++++++")

            }
        }
    }
}
