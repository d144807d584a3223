/*
 * Provides a base for simple internal-control pages that show a fixed title and one line of text,
 * along with the concrete pages built on it. Subclasses pass the title through the constructor and
 * may override content, which initView reads once while setting up the views. The data, listener
 * and click hooks are left empty.
 */
package com.example.dangerouscargodriver.ui.activity.data

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityG4PlainBinding

/** A page of the internal-control card showing [title] (and [content]). */
abstract class DataPage(private val title: String) :
    BaseAmazingActivity<ActivityG4PlainBinding, BaseViewModel>(ActivityG4PlainBinding::inflate) {
    /**
     * An override that reads intent extras should be a getter, as VehicleInspectionActivity does,
     * because a plain initializer runs during construction, before the activity has its intent.
     */
    open val content: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = title
        vb.title.ibBack.setOnClickListener { finish() }
        vb.tvContent.text = content
    }

    override fun initData() {}

    override fun initListener() {}

    override fun onClick(v: View?) {}
}

/** The training list ("更多"). */
class TrainingListActivity : DataPage("培训列表")

/** The on-boarding exam. */
class IntroductionActivity : DataPage("上岗考试")

/** Driving checks of one status (extra "checkDrivingStatus": 1 normal, 2 abnormal, 3 not submitted). */
class VehicleInspectionActivity : DataPage("行车检查") {
    /**
     * A missing or unknown status falls back to 1 and shows "今日正常"; for example, 3 gives "未提交".
     */
    override val content get() = when (intent.getIntExtra("checkDrivingStatus", 1)) { 2 -> "今日异常"; 3 -> "未提交"; else -> "今日正常" }
}

/** One exam plan (extra "plan_id"). */
class ExaminationPlanActivity : DataPage("考试计划")
