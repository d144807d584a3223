/*
 * Collects the pieces shared by JobWantedActivity and the recruitment editors: a save hook, the
 * layout inflater, the adapter factory and the row renderers. The function-typed objects let the
 * activity receive its inflate, its adapter and an empty first render as values. Once the detail
 * model loads, JobWantedDetailRender adds three rows, each bound by its own item renderer.
 * ModifyResumeActivity registers closeWhenSaved in createObserver, on an activity whose view model
 * is JobWantedViewModel.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.view.LayoutInflater
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.dslItem
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.RecruitDetailsModel
import com.example.dangerouscargodriver.databinding.ActivityJobWantedBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.viewmodel.JobWantedViewModel

/** The editors' end: once the server holds the resume or posting, the lists and the detail reload and the form closes. */
internal fun BaseAmazingActivity<*, JobWantedViewModel>.closeWhenSaved() {
    // Only a true state closes the page; false is ignored and the form stays open.
    mViewModel.editorRecruitState.observe(this) {
        if (it) {
            // refreshRecruitment is set before finish so that screens listening to it reload their
            // lists.
            eventViewModel.refreshRecruitment.value = true
            "保存成功".toast()
            finish()
        }
    }
}

/** Inflates JobWantedActivity's layout. */
object JobWantedInflater : (LayoutInflater) -> ActivityJobWantedBinding {
    /**
     * Matches the (LayoutInflater) -> binding shape that the BaseAmazingActivity constructor
     * takes, like the ::inflate references used elsewhere.
     */
    override fun invoke(inflater: LayoutInflater) = ActivityJobWantedBinding.inflate(inflater)
}

/** Creates JobWantedActivity's adapter. */
object JobWantedDslAdapter : () -> DslAdapter {
    override fun invoke() = DslAdapter()
}

/** Before the detail arrives the page holds no rows. */
object JobWantedInitRender : (DslAdapter) -> Unit {
    override fun invoke(adapter: DslAdapter) {}
}

/** Detail rows: a resume shows header, tags and intro; a posting ("招聘") position, time and tags, job detail. */
class JobWantedDetailRender(private val model: RecruitDetailsModel, private val activity: JobWantedActivity) :
    (DslAdapter) -> Unit {
    override fun invoke(adapter: DslAdapter) {
        // A "type" of "招聘" picks the posting rows; any other value, or none, picks the resume
        // rows.
        if (activity.intent.getStringExtra("type") == "招聘") {
            // Rows appear top to bottom in the order they are added; the tags layout is shared by
            // both branches but bound by a different renderer in each.
            adapter.dslItem(R.layout.item_job_wanted_position) { itemBindOverride = PositionItemRender(model) }
            adapter.dslItem(R.layout.item_job_wanted_tags) { itemBindOverride = TimeTagsItemRender(model, activity) }
            adapter.dslItem(R.layout.item_job_wanted_description) { itemBindOverride = JobDetailItemRender(model) }
        } else {
            adapter.dslItem(R.layout.item_job_wanted_header) { itemBindOverride = HeaderItemRender(model, activity) }
            adapter.dslItem(R.layout.item_job_wanted_tags) { itemBindOverride = TagsItemRender(model, activity) }
            adapter.dslItem(R.layout.item_job_wanted_description) { itemBindOverride = DescriptionItemRender(model) }
        }
    }
}
