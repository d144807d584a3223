/*
 * Shows the user's own recruitment postings as a paged list, with row buttons to share, edit,
 * change listing status or delete, and a row tap that opens the detail screen. Refresh and
 * load-more requests go to AJobPostingViewModel, and results come back through recruitList, whose
 * loadType decides whether the adapter's list is replaced or extended and how the refresh layout's
 * indicators are closed. The status and delete buttons call saveRecruit, and a true result on
 * saveRecruitState triggers autoRefresh, so the list is reloaded after each change. onResume also
 * calls autoRefresh, so the list is reloaded whenever the screen comes back to the front, such as
 * after posting or editing.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.databinding.ActivityJobPostingBinding
import com.example.dangerouscargodriver.ext.init
import com.example.dangerouscargodriver.utils.ShareUtils
import com.example.dangerouscargodriver.viewmodel.AJobPostingViewModel

class AJobPostingActivity :
    BaseAmazingActivity<ActivityJobPostingBinding, AJobPostingViewModel>(ActivityJobPostingBinding::inflate) {

    /**
     * The click handlers below read adapter.data by position, so they act on the row that was
     * tapped in the list as it stands now.
     */
    private val adapter = AJobPostingAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "发布的招聘"
        vb.title.ibBack.setOnClickListener {
            finish()
        }
        // The two callbacks differ only in that the first passes true to getRecruitment. Both
        // results arrive through recruitList, which is observed in createObserver.
        vb.smrList.init(this, { mViewModel.getRecruitment(true) }) {
            mViewModel.getRecruitment()
        }

        vb.rvDsl.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        vb.rvDsl.adapter = adapter
        adapter.setEmptyView(R.layout.view_custom_empty)

        // Child clicks reach setOnItemChildClickListener only for the view ids registered here.
        adapter.addChildClickViewIds(
            R.id.tv_share,
            R.id.tv_edit,
            R.id.tv_end,
            R.id.tv_delete
        )
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_share -> {
                    // Null position, city or salary values become empty strings in the share
                    // title. The link path carries the posting id.
                    ShareUtils.shareOneKeyShareTitleLinkImageUrl(
                        "[招聘信息]${adapter.data[position].position ?: ""} ${
                            adapter.data[position].city_name ?: ""
                        } ${adapter.data[position].salary ?: ""} ${adapter.data[position].recruit_type}",
                        "manageTools/jobAndRecruit/recruit/recruitDetail/recruitDetail&id=${adapter.data[position].id}",
                        "https://cdn.images.example/image/Public/Images/upload/2339/2209/f732135ed2e5037460f57d3db33fd746.png"
                    )
                }
                R.id.tv_edit -> {
                    startActivity(
                        Intent(this, PostingJobPostingsActivity::class.java)
                            .putExtra("id", adapter.data[position].id)
                    )
                }
                R.id.tv_end -> {
                    if (view is TextView) {
                        // The button's current label picks the status code: the label 上架 sends 2,
                        // and any other label sends 1. A null id sends nothing.
                        if (view.text == "上架") {
                            val id = adapter.data[position].id
                            if (id != null) {
                                mViewModel.saveRecruit(id, 2)
                            }
                        } else {
                            val id = adapter.data[position].id
                            if (id != null) {
                                mViewModel.saveRecruit(id, 1)
                            }
                        }
                    }
                }
                R.id.tv_delete -> {
                    val id = adapter.data[position].id
                    if (id != null) {
                        // Delete also goes through saveRecruit, with code 3, so a successful
                        // delete reloads the list the same way a status change does.
                        mViewModel.saveRecruit(id, 3)
                    }
                }
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, JobWantedActivity::class.java)
            intent.putExtra("id", adapter.data[position].id)
            intent.putExtra("type", "招聘")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        vb.smrList.autoRefresh()
    }

    override fun initData() {
    }

    override fun createObserver() {
        mViewModel.recruitList.observe(this) {
            when (it.loadType) {
                RefreshData.SUCCESS -> {
                    // SUCCESS replaces the whole list and closes both the refresh and load-more
                    // indicators, since either may be running.
                    adapter.setList(it.data?.list)
                    vb.smrList.finishRefresh(true)
                    vb.smrList.finishLoadMore(true)
                }
                RefreshData.FAIL -> {
                    vb.smrList.finishRefresh(false)
                }
                // LOADSUCCESS appends the new page. A null page or list appends nothing, but
                // load-more is still marked as successful.
                RefreshData.LOADSUCCESS -> {
                    it.data?.let { data ->
                        data.list?.let {
                            adapter.addData(it)
                        }
                    }
                    vb.smrList.finishLoadMore(true)
                }
                RefreshData.LOADFAIL -> {
                    vb.smrList.finishLoadMore(false)
                }
                // NODATA ends load-more with the no-more-data state, so further pages are not
                // requested until the next refresh.
                RefreshData.NODATA -> {
                    vb.smrList.finishLoadMoreWithNoMoreData()
                }
            }
        }

        mViewModel.saveRecruitState.observe(this) {
            // A false result leaves the list as it is.
            if (it) {
                vb.smrList.autoRefresh()
            }
        }
    }

    override fun initListener() {
        setOnClick(vb.tvRelease)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_release -> {
                // The release button opens the same form as edit, but with no id extra.
                startActivity(
                    Intent(this, PostingJobPostingsActivity::class.java)
                )
            }
            else -> {}
        }
    }
}
