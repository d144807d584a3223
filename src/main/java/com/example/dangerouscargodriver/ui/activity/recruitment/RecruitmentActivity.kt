/*
 * Hosts two RecruitmentListFragment tabs in a ViewPager2 joined to a TabLayout. The first tab is
 * created with argument 2 and the label 求职信息, the second with argument 1 and the label 招聘信息. The
 * starting tab comes from the index extra, and onNewIntent switches tabs again when the activity
 * receives a new intent.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.example.dangerouscargodriver.adapter.ActivityVPAdapter
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityRecruitmentBinding
import com.example.dangerouscargodriver.viewmodel.RecruitmentViewModel
import com.google.android.material.tabs.TabLayoutMediator

class RecruitmentActivity :
    BaseAmazingActivity<ActivityRecruitmentBinding, RecruitmentViewModel>(
        ActivityRecruitmentBinding::inflate
    ) {
    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "驾押需求"
        vb.title.ibBack.setOnClickListener {
            finish()
        }

        // These labels are matched to the fragments by position through data[position] in the
        // mediator, so both lists must keep the same order and length.
        val data = arrayListOf("求职信息", "招聘信息")

        val fragments = arrayListOf<Fragment>(
            RecruitmentListFragment().newInstance(2),
            RecruitmentListFragment().newInstance(1)
        )

        vb.vpMain.adapter = ActivityVPAdapter(fragments, data, this)
        TabLayoutMediator(vb.tab, vb.vpMain) { tab, position ->
            tab.text = data[position]
        }.attach()
        // Passing false jumps to the tab without a scroll animation.
        vb.vpMain.setCurrentItem(intent.getIntExtra("index", 0), false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing "index" falls back to 0, the first tab.
        intent?.getIntExtra("index", 0)?.let {
            // This uses the default animated switch. Because setIntent is not called, getIntent
            // still returns the intent that first started the activity.
            vb.vpMain.setCurrentItem(it)
        }
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
    }
}
