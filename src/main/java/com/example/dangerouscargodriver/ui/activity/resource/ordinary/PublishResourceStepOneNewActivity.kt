/*
 * Hosts a two-page cargo publishing screen. Page 0 is the step form and page 1 is the intelligent
 * consignment fragment, and tabs switch between them. Event-bus observers swap the step-one and
 * step-two fragments into slot 0, passing along the event payload. A separate event closes the
 * activity when it carries this activity's name. Touch dispatch hides the soft keyboard when a
 * press lands outside the focused EditText.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.help.ViewPager2Delegate
import com.example.dangerouscargodriver.databinding.ActivityPublishResourceStepOneNewBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.logd
import com.example.dangerouscargodriver.ui.activity.recommended.RecommendedViewPagerAdapter
import com.example.dangerouscargodriver.viewmodel.PublishResourceStepOneNewViewModel
import androidx.fragment.app.Fragment

/**
 * @Description 发布货源  选择货源信息
 */
class PublishResourceStepOneNewActivity :
    BaseAmazingActivity<ActivityPublishResourceStepOneNewBinding, PublishResourceStepOneNewViewModel>(
        ActivityPublishResourceStepOneNewBinding::inflate
    ) {

    /**
     * Order matters: index 0 is the slot the observers replace, and index 1 is the consignment
     * page. The adapter is built from this same list, so changing an entry and then notifying the
     * adapter changes the shown page.
     */
    val fmList = arrayListOf<Fragment>()
    var mAdapter: RecommendedViewPagerAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "发布货源"
        vb.title.ibBack.setOnClickListener {
            finish()
        }
        fmList.run {
            add(PublishResourceStepOneNewFragment())
            add((IntelligenceConsignmentFragment()))
        }
        mAdapter = RecommendedViewPagerAdapter(fmList, activity = this)
        vb.vpResource.adapter = mAdapter
        // Swiping is disabled, so pages change only through the tab layout's selection callback
        // below.
        vb.vpResource.isUserInputEnabled = false
        ViewPager2Delegate(vb.vpResource, vb.tabDsl)
        vb.tabDsl.configTabLayoutConfig {
            // Uses the first selected index. For example, tapping the second tab gives 1, and the
            // pager jumps there without a smooth scroll.
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                val toIndex = selectIndexList.first()
                vb.vpResource.setCurrentItem(toIndex, false)
            }
        }
        vb.vpResource.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                //根据当前页面切换标签背景
                if (position == 0) {
                    // Position 0 gets one background, and every other position gets the second.
                    vb.tabDsl.setBackgroundResource(R.mipmap.ic_publish_1)
                } else {
                    vb.tabDsl.setBackgroundResource(R.mipmap.ic_publish_2)
                }
            }
        })

    }

    override fun initData() {

    }

    /**
     * 创建数据观察者
     */
    override fun createObserver() {
        // eventViewModel上的namedCloseActivity
        eventViewModel.namedCloseActivity.observeInActivity(this) {
            if (it == "PublishResourceStepOneNewActivity") finish()
        }
        // Puts a new step-two fragment, built with the event payload, into slot 0. Calling
        // notifyItemChanged(0) then marks position 0 as changed for the adapter.
        eventViewModel.goPublishResourceStepTow.observeInActivity(this) {
            logd("发布货源进入第二页  " + GsonUtils.toJson(it))
            //Fragment的数据更新
            fmList[0] = PublishResourceStepTwoFragment().newInstance(it)
            //通知适配器更新数据
            mAdapter?.notifyItemChanged(0)
        }
        // Does the reverse step: a new step-one fragment, built with the event payload, goes back
        // into slot 0.
        eventViewModel.goPublishResourceStepOne.observeInActivity(this) {
            logd("发布货源回退第一页  " +GsonUtils.toJson(it))
            //Fragment的数据更新
            fmList[0] = PublishResourceStepOneNewFragment().newInstance(it)
            //通知适配器更新数据
            mAdapter?.notifyItemChanged(0)
        }

        // 监听关闭当前activity事件
        eventViewModel.namedCloseActivity.observeInActivity(this) {
            if (it == "PublishResourceStepOneNewActivity") {
                this@PublishResourceStepOneNewActivity.finish()
            }
        }
    }

    override fun onClick(v: View) {

    }

    override fun initListener() {}

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // currentFocus may be null. isShouldHideInput returns false for null and for any
                // non-EditText, so the !! below runs only on a focused EditText.
                val view = currentFocus
                //点击外部收起键盘
                if (isShouldHideInput(view, ev)) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        view!!.windowToken,
                        0
                    )
                }
                // After the keyboard check, the down event still goes through normal dispatch, so
                // the tapped view still receives it.
                return super.dispatchTouchEvent(ev)
            }
        }
        // Other actions go to the window first. They fall back to onTouchEvent only when no view
        // consumed them.
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            // Window coordinates are used to match the event's x and y, which this activity-level
            // dispatch receives relative to the window.
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left: Int = leftTop[0]
            val top: Int = leftTop[1]
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.getWidth()
            // The comparisons are strict. For a field at left 100 with width 200, a touch at x=300
            // counts as outside, so a tap exactly on an edge hides the keyboard.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }
}
