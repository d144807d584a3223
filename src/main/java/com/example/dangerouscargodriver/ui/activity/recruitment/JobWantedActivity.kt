/*
 * Shows one recruitment or job-wanted post in a vertical DslAdapter list and lets the user act on
 * it. The post id and a "type" extra come from the launching Intent. initData asks
 * JobWantedViewModel for the details, and each emitted model clears the list, renders it again and
 * sets the bottom buttons by type, ownership and status. Actions go through editorRecruit, and a
 * successful result or a refreshRecruitment event fetches the details again, which returns control
 * to the model observer.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapter
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityJobWantedBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.ui.dialog.ShareDialog
import com.example.dangerouscargodriver.utils.ShareUtils
import com.example.dangerouscargodriver.utils.WxUtils
import com.example.dangerouscargodriver.viewmodel.JobWantedViewModel

class JobWantedActivity : BaseAmazingActivity<ActivityJobWantedBinding, JobWantedViewModel>(JobWantedInflater) {

    /**
     * Built lazily by JobWantedDslAdapter on first access, which happens in initView when the
     * adapter is attached to the RecyclerView.
     */
    private val dslAdapter: DslAdapter by lazy(JobWantedDslAdapter)

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "详细信息"
        vb.title.ibBack.setOnClickListener { this.finish() }
        vb.rvDsl.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        vb.rvDsl.adapter = dslAdapter
        // Renders the list's first items before any details arrive; they are replaced once
        // mRecruitDetailsModel emits.
        dslAdapter.render(JobWantedInitRender)
    }

    override fun initData() {
        // A missing "id" extra falls back to 0, which is still sent to the view model.
        mViewModel.getRecruitDetails(intent.getIntExtra("id", 0))
    }

    override fun createObserver() {
        mViewModel.mRecruitDetailsModel.observe(this) { model ->
            dslAdapter.removeItemFromAll(dslAdapter.adapterItems)
            dslAdapter.render(JobWantedDetailRender(model, this))
            // For another user's post, the feedback button is shown and the call button dials. For
            // an own post, status 1 shows tv_out and hides the shelves and call buttons. Any other
            // status shows shelves and labels the call button as edit. Only this branch also shows
            // tv_delete.
            if (intent.getStringExtra("type") == "招聘") {
                if (model.is_mine == 1) {
                    if (model.status == 1) {
                        vb.tvOut.visible()
                        vb.tvDelete.visible()
                        vb.tvShelves.gone()
                        vb.tvCallPhone.gone()
                    } else {
                        vb.tvOut.gone()
                        vb.tvShelves.visible()
                        vb.tvDelete.visible()
                        vb.tvCallPhone.visible()
                        vb.tvCallPhone.text = "编辑"
                    }
                    vb.tvFeedback.gone()
                } else {
                    vb.tvFeedback.visible()
                    vb.tvOut.gone()
                    vb.tvCallPhone.text = "打电话"
                }
            } else {
                // Any other type value, including a missing extra, takes this branch.
                if (model.is_mine == 1) {
                    if (model.status == 1) {
                        vb.tvOut.visible()
                        vb.tvShelves.gone()
                        vb.tvCallPhone.gone()
                    } else {
                        vb.tvOut.gone()
                        vb.tvShelves.visible()
                        vb.tvCallPhone.visible()
                    }
                    vb.tvFeedback.gone()
                    vb.tvCallPhone.text = "编辑"
                } else {
                    vb.tvFeedback.visible()
                    vb.tvOut.gone()
                    vb.tvShelves.gone()
                    vb.tvCallPhone.text = "打电话"
                }
            }
        }
        mViewModel.editorRecruitState.observe(this) {
            // Only a true state reacts: a toast is shown and the details are fetched again, so the
            // buttons follow the new status.
            if (it) {
                "操作成功".toast()
                mViewModel.getRecruitDetails(intent.getIntExtra("id", 0))
            }
        }
        eventViewModel.run {
            // A refreshRecruitment event raised elsewhere reloads this post through initData while
            // the activity observes it.
            refreshRecruitment.observeInActivity(this@JobWantedActivity) {
                initData()
            }
        }
    }

    override fun initListener() {
        // onClick below dispatches these six buttons by view id.
        setOnClick(vb.tvCallPhone, vb.tvFeedback, vb.tvShare, vb.tvShelves, vb.tvOut, vb.tvDelete)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_call_phone -> {
                // Own posts open an editor. "求职" posts go to ModifyResumeActivity with type 0 and
                // the whole model as "data". Any other type opens PostingJobPostingsActivity with
                // only the id.
                if (mViewModel.mRecruitDetailsModel.value?.is_mine == 1) {
                    if (intent.getStringExtra("type") == "求职") {
                        Intent(this, ModifyResumeActivity::class.java).apply {
                            putExtra("type", 0)
                            putExtra("data", mViewModel.mRecruitDetailsModel.value)
                            // Inside apply, this is the Intent, so startActivity still resolves to
                            // the activity's method and receives the Intent.
                            startActivity(this)
                        }
                    } else {
                        startActivity(
                            Intent(this, PostingJobPostingsActivity::class.java).putExtra(
                                "id",
                                mViewModel.mRecruitDetailsModel.value?.id
                            )
                        )
                    }
                } else {
                    // This local intent shadows the activity's intent for the rest of the block.
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val tel = "tel:${mViewModel.mRecruitDetailsModel.value?.contact_phone}"
                    intent.data = Uri.parse(tel)
                    startActivity(intent)
                }
            }
            R.id.tv_feedback -> {
                WxUtils.wx(this)
            }
            R.id.tv_share -> {
                if (intent.getStringExtra("type") == "求职") {
                    // ShareDialog.show receives two actions. The lambda argument shares a title, a
                    // page path and an image through ShareUtils. The trailing lambda opens a chat
                    // page with msg_type 3 for job-wanted posts.
                    ShareDialog.show(this, {
                        ShareUtils.shareOneKeyShareTitleLinkImageUrl(
                            "[求职信息]${mViewModel.mRecruitDetailsModel.value?.position_ext} ${mViewModel.mRecruitDetailsModel.value?.recruit_type_ext}",
                            "manageTools/jobAndRecruit/recruit/recruitDetail/resumeDetail&id=${mViewModel.mRecruitDetailsModel.value?.id}",
                            "https://cdn.app.example/image/Public/Images/upload/2339/2209/f732135ed2e5037460f57d3db33fd746.png"
                        )
                    }) {
                        ShareUtils.openDangerousBlog(this, "pages/chat/chat?msg_type=3&id=${mViewModel.mRecruitDetailsModel.value?.id}")
                    }
                } else {
                    // Recruitment posts use the same shape, adding area and salary to the title
                    // and msg_type 4 to the chat path.
                    ShareDialog.show(this, {
                        ShareUtils.shareOneKeyShareTitleLinkImageUrl(
                            "[招聘信息]${mViewModel.mRecruitDetailsModel.value?.position_ext} ${mViewModel.mRecruitDetailsModel.value?.area_ext} ${mViewModel.mRecruitDetailsModel.value?.salary_ext} ${mViewModel.mRecruitDetailsModel.value?.recruit_type_ext}",
                            "manageTools/jobAndRecruit/recruit/recruitDetail/recruitDetail&id=${mViewModel.mRecruitDetailsModel.value?.id}",
                            "https://cdn.app.example/image/Public/Images/upload/2339/2209/f732135ed2e5037460f57d3db33fd746.png"
                        )
                    }) {
                        ShareUtils.openDangerousBlog(this, "pages/chat/chat?msg_type=4&id=${mViewModel.mRecruitDetailsModel.value?.id}")
                    }
                }
            }
            // First argument: 1 for recruitment posts, 2 for job-wanted posts; last argument: the action code
            R.id.tv_shelves -> {
                mViewModel.mRecruitDetailsModel.value?.id?.let {
                    // Sends action code 2. Nothing happens until a model with an id has loaded.
                    mViewModel.editorRecruit(if (intent.getStringExtra("type") == "招聘") 1 else 2, it, 2)
                }
            }
            R.id.tv_out -> {
                mViewModel.mRecruitDetailsModel.value?.id?.let {
                    // Sends action code 1 for tv_out.
                    mViewModel.editorRecruit(if (intent.getStringExtra("type") == "招聘") 1 else 2, it, 1)
                }
            }
            R.id.tv_delete -> {
                mViewModel.mRecruitDetailsModel.value?.id?.let {
                    // Sends action code 3. The result comes back through editorRecruitState, which
                    // triggers the reload.
                    mViewModel.editorRecruit(if (intent.getStringExtra("type") == "招聘") 1 else 2, it, 3)
                }
            }
        }
    }
}
