/*
 * Shows a refreshable, paged list of either job-seeker entries or recruitment posts, chosen by the
 * "type" argument: 2 means job-seeker, and any other value means recruitment. lazyLoadData asks
 * the view model for position categories. Their observer builds a row of tappable category labels,
 * selects the first one and starts a refresh. Refresh and load-more both call getRecruitList with
 * the type and the search text. The list observer then replaces or appends rows and ends the
 * refresh states. Search, address and category changes update filters kept on the view model and
 * then trigger a refresh.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.adapter.JobWantedAdapter
import com.example.dangerouscargodriver.adapter.RecruitmentAdapter
import com.example.dangerouscargodriver.base.fragment.BaseAmazingFragment
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.databinding.FragmentRecruitmentListBinding
import com.example.dangerouscargodriver.ext.init
import com.example.dangerouscargodriver.ext.logd
import com.example.dangerouscargodriver.view.address.ProvinceCityDistrictPickerPopupWindow
import com.example.dangerouscargodriver.viewmodel.RecruitmentViewModel

/**
 * 招聘fragment
 */
class RecruitmentListFragment :
    BaseAmazingFragment<FragmentRecruitmentListBinding, RecruitmentViewModel>(
        FragmentRecruitmentListBinding::inflate
    ) {

    /**
     * Only touched when type is 2, so being lazy means it is never built on the recruitment tab.
     */
    private val mJobWantedAdapter by lazy { JobWantedAdapter() }//求职适配器
    /**
     * Only touched when type is not 2, including when arguments are missing.
     */
    private val mRecruitmentAdapter by lazy { RecruitmentAdapter() }//招聘适配器

    /**
     * Every later read of "type" depends on this bundle. Without arguments, requireArguments in
     * the refresh callbacks throws, while the arguments?. checks fall through to the recruitment
     * branch.
     */
    fun newInstance(type: Int): RecruitmentListFragment {
        val args = Bundle()
        args.putInt("type", type)
        val fragment = RecruitmentListFragment()
        fragment.arguments = args
        return fragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both callbacks send the type and the current search text, and only the first passes
        // true. The observer below handles SUCCESS by replacing the rows and LOADSUCCESS by
        // appending them.
        vb.srlRefresh.init(requireContext(), {
            mViewModel.getRecruitList(
                requireArguments().getInt("type"),
                vb.edSearchResource.text.toString(), true
            )
        }, {
            mViewModel.getRecruitList(
                requireArguments().getInt("type"),
                vb.edSearchResource.text.toString()
            )
        })
        // The search key goes through autoRefresh, so it runs the same refresh callback as a pull
        // gesture. Returning false leaves the editor action unconsumed.
        vb.edSearchResource.setOnEditorActionListener { _, actionId, _ ->
            //键盘搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                vb.srlRefresh.autoRefresh()
            }
            false
        }

        vb.rvList.layoutManager = LinearLayoutManager(requireContext())

        // Both branches open JobWantedActivity with the tapped row's id. The "type" string extra
        // tells the target which kind of entry it is.
        if (arguments?.getInt("type") == 2) {
            vb.rvList.adapter = mJobWantedAdapter
            mJobWantedAdapter.setEmptyView(getEmptyDataView())
            mJobWantedAdapter.setOnItemClickListener { _, _, position ->
                startActivity(
                    Intent(
                        requireActivity(),
                        JobWantedActivity::class.java
                    ).putExtra("id", mJobWantedAdapter.data[position].id)
                        .putExtra(
                            "type",
                            "求职"
                        )
                )
            }
        } else {
            vb.rvList.adapter = mRecruitmentAdapter
            mRecruitmentAdapter.setEmptyView(getEmptyDataView())
            mRecruitmentAdapter.setOnItemClickListener { _, _, position ->
                startActivity(
                    Intent(
                        requireActivity(),
                        JobWantedActivity::class.java
                    ).putExtra("id", mRecruitmentAdapter.data[position].id)
                        .putExtra(
                            "type",
                            "招聘"
                        )
                )
            }
        }
    }

    override fun initListener() {
        // Both views route taps to onClick below, which dispatches on their ids.
        setOnClick(
            vb.tvAddress,//地址
            vb.tvRelease//发布招聘
        )
    }

    /**
     * No list request is made here: the first list load is started at the end of the category
     * observer, once positionId is known.
     */
    override fun lazyLoadData() = mViewModel.getAttrList()//获取岗位信息


    override fun createObserver() {
        //岗位分类标签
        mViewModel.recruitPositionModel.observe(viewLifecycleOwner) { list ->
            list?.forEachIndexed { index, sc ->
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The 10dp right margin spaces the labels apart inside llGroup.
                layoutParams.setMargins(0, 0, SizeUtils.dp2px(10F), 0) // 设置margin值
                TextView(requireContext()).apply {
                    text = sc.class_name
                    setPadding(
                        SizeUtils.dp2px(5F),
                        SizeUtils.dp2px(2F),
                        SizeUtils.dp2px(5F),
                        SizeUtils.dp2px(2F)
                    )
                    this.layoutParams = layoutParams
                    textSize = 14F
                    setTextColor(ContextCompat.getColor(context, R.color.c_444444))
                    // The first label starts with the selected background, matching positionId
                    // being set to the first category below.
                    setBackgroundResource(
                        if (index == 0)
                            R.drawable.bg_log_rounded_fff7d8_26
                        else R.color.base_yellow
                    )
                    // The id is looked up by resource name. If no id resource with that name
                    // exists, getIdentifier returns 0.
                    id = context.resources.getIdentifier("rb_chick$index", "id", context.packageName)
                    // A tap stores the category, refreshes, and then repaints every child. Only
                    // the child that is the clicked view itself gets the selected background; the
                    // others go back to base yellow.
                    setOnClickListener {
                        logd("选中的ID ${sc.class_id}---------------->去发起对应的请求")
                        mViewModel.positionId = sc.class_id!!
                        vb.srlRefresh.autoRefresh()
                        val count = vb.llGroup.childCount
                        (0 until count).forEach { i ->
                            if (vb.llGroup.getChildAt(i) == it) {
                                vb.llGroup.getChildAt(i)
                                    .setBackgroundResource(R.drawable.bg_log_rounded_fff7d8_26)
                            } else {
                                vb.llGroup.getChildAt(i).setBackgroundResource(R.color.base_yellow)
                            }
                        }
                    }
                }.let {
                    // Labels are only appended here; children already in llGroup are not removed
                    // by this observer.
                    vb.llGroup.addView(it)
                }
            }
            // With a null or empty list, positionId becomes 0. With categories present, it takes
            // the first one's class_id, matching the highlighted label.
            mViewModel.positionId = list?.firstOrNull()?.class_id ?: 0
            vb.srlRefresh.autoRefresh()//刷新数据
        }
        //招聘信息列表数据
        mViewModel.recruitListModel.observe(viewLifecycleOwner) {
            // Each branch ends the matching indicator of the refresh layout; without that call,
            // the spinner would stay visible.
            when (it.loadType) {
                // A full load replaces all rows. Both refresh and load-more are finished, because
                // either gesture may have started the request.
                RefreshData.SUCCESS -> {
                    if (arguments?.getInt("type") == 2) {
                        mJobWantedAdapter.setList(it.data?.list)
                    } else {
                        mRecruitmentAdapter.setList(it.data?.list)
                    }
                    vb.srlRefresh.finishRefresh(true)
                    vb.srlRefresh.finishLoadMore(true)
                }

                // Only the refresh indicator is ended on failure; rows already shown stay in
                // place.
                RefreshData.FAIL -> {
                    vb.srlRefresh.finishRefresh(false)
                }

                // A further page is appended. A null page list leaves the adapter unchanged but
                // still ends load-more.
                RefreshData.LOADSUCCESS -> {
                    if (arguments?.getInt("type") == 2) {
                        it.data?.list?.let { list -> mJobWantedAdapter.addData(list) }
                    } else {
                        it.data?.list?.let { list -> mRecruitmentAdapter.addData(list) }
                    }
                    vb.srlRefresh.finishLoadMore(true)
                }

                RefreshData.LOADFAIL -> {
                    vb.srlRefresh.finishLoadMore(false)
                }

                // Marks the end of the data, so further load-more gestures stop requesting pages.
                RefreshData.NODATA -> {
                    vb.srlRefresh.finishLoadMoreWithNoMoreData()
                }

                else -> {}
            }

        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_address -> {
                // The popup is seeded with the view model's current province and city, so
                // reopening it reflects the last choice.
                ProvinceCityDistrictPickerPopupWindow(
                    (activity as Activity),
                    mViewModel.mStartProvinceBean,
                    mViewModel.mStartCityBean,
                    null,
                    "",
                    "ALL",
                    1
                ).also {
                    it.setOnClickListener { provinceBean, cityBean, _ ->
                        if (provinceBean == null || cityBean == null) {
                            mViewModel.mStartProvinceBean = null
                            mViewModel.mStartCityBean = null
                            vb.tvAddress.text = "全国"
                            vb.srlRefresh.autoRefresh()
                        } else {
                            mViewModel.mStartProvinceBean = provinceBean
                            mViewModel.mStartCityBean = cityBean
                            // For example, a province named A and a city named B give the label
                            // "A-B".
                            vb.tvAddress.text = "${provinceBean.name}-${cityBean.name}"
                            vb.srlRefresh.autoRefresh()
                        }
                    }
                }.initPop()
            }

            R.id.tv_release -> {

                // Both branches decide from the last list response cached in recruitListModel.
                // With no response yet, the value is null: type 2 then opens ModifyResumeActivity,
                // and the other tab opens PostingJobPostingsActivity.
                if (arguments?.getInt("type") == 2) {
                    // A resume id of null or 0 counts as having no resume. The editor is then
                    // opened with type 1; otherwise the existing resume is opened by its id.
                    if (mViewModel.recruitListModel.value?.data?.my_resume_id == null || mViewModel.recruitListModel.value?.data?.my_resume_id == 0) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                ModifyResumeActivity::class.java
                            ).putExtra("type", 1)
                        )
                    } else {
                        startActivity(
                            Intent(
                                requireActivity(),
                                JobWantedActivity::class.java
                            ).putExtra(
                                "id",
                                mViewModel.recruitListModel.value?.data?.my_resume_id
                            ).putExtra("type", "求职")
                        )
                    }

                } else {
                    // A count above 0 opens AJobPostingActivity; a null, zero or negative count
                    // opens PostingJobPostingsActivity.
                    if (mViewModel.recruitListModel.value?.data?.my_resume_count != null && mViewModel.recruitListModel.value?.data?.my_resume_count!! > 0) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                AJobPostingActivity::class.java
                            )
                        )
                    } else {
                        startActivity(
                            Intent(
                                requireActivity(),
                                PostingJobPostingsActivity::class.java
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 空状态
     */
    private fun getEmptyDataView(): View {
        // The view is inflated against rvList with attachToRoot false, so it gets that parent's
        // layout params while the adapter does the attaching. Each call builds a new view, and
        // tapping it retries through a refresh.
        return layoutInflater.inflate(
            R.layout.view_custom_empty,
            vb.rvList,
            false
        ).apply {
            setOnClickListener {
                vb.srlRefresh.autoRefresh()
            }
        }
    }
}
