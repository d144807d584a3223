/*
 * Lists a company's job postings with pull-to-refresh and paging, and shows the requirements of
 * one posting in a bottom sheet. Both smrList callbacks call portalRecruitList with the "co_id"
 * extra. Results arrive through mPortalRecruitListLiveData, where loadType decides whether
 * RecruitAdapter's data is replaced, appended to, or only the refresh or load-more state is
 * finished. The sheet reads the description from the adapter's current data at the tapped
 * position.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.databinding.ActivityCompanyRecruitBinding
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.init
import com.example.dangerouscargodriver.ui.activity.company.adapter.RecruitAdapter
import com.example.dangerouscargodriver.ui.activity.company.adapter.TextDialogAdapter
import com.example.dangerouscargodriver.viewmodel.CompanyRecruitViewModel
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class CompanyRecruitActivity :
    BaseAmazingActivity<ActivityCompanyRecruitBinding, CompanyRecruitViewModel>(
        ActivityCompanyRecruitBinding::inflate
    ) {
    private var mRecruitAdapter = RecruitAdapter()
    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "企业招聘"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.smrList.init(this, {
            // Only the refresh callback passes true. When the extra is missing, co_id falls back
            // to 0.
            mViewModel.portalRecruitList(this.intent.getIntExtra("co_id", 0), true)
        }, {
            mViewModel.portalRecruitList(this.intent.getIntExtra("co_id", 0))
        })
        vb.rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        vb.rvList.adapter = mRecruitAdapter
        // The adapter shows this layout whenever its data is empty, for example after a refresh
        // that returns no postings.
        mRecruitAdapter.setEmptyView(R.layout.view_custom_empty)
        // The child-click listener below fires only for view ids registered here. Without this
        // call, taps on tv_make would not reach it.
        mRecruitAdapter.addChildClickViewIds(R.id.tv_make)
        mRecruitAdapter.setOnItemChildClickListener { _, view, position ->
            if(view.id==R.id.tv_make){//查看详情
                // Builds the sheet from dialog_query_star. It wires the close icon to dismiss,
                // sets a fixed title, hides tv_hit and lists the description as a single item.
                BottomDialog(object : OnBindView<BottomDialog>(R.layout.dialog_query_star) {
                    override fun onBind(dialog: BottomDialog?, v: View?) {
                        val ivClose = v?.findViewById<ImageView>(R.id.iv_close)
                        ivClose?.setOnClickListener {
                            dialog?.dismiss()
                        }
                        val rvList=v?.findViewById<RecyclerView>(R.id.rv_list)
                        val tvTitle=v?.findViewById<TextView>(R.id.tv_title)
                        tvTitle?.text="岗位要求/工作内容"
                        if(rvList!=null){
                            // The flexbox manager lays items out in rows and wraps them onto new
                            // lines, so a long item is not cut off.
                            val flexboxLayoutManager = FlexboxLayoutManager(v?.context)
                            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
                            flexboxLayoutManager.alignItems=AlignItems.STRETCH
                            flexboxLayoutManager.flexDirection = FlexDirection.ROW
                            rvList.layoutManager=flexboxLayoutManager
                        }
                        val mTextDialogAdapter=TextDialogAdapter()
                        rvList?.adapter=mTextDialogAdapter
                        // The position is the one captured at the tap. A null description becomes
                        // an empty string, so the list still holds exactly one item.
                        mTextDialogAdapter.setList(arrayListOf(mRecruitAdapter.data[position].description?:""))

                        val tvHit=v?.findViewById<TextView>(R.id.tv_hit)
                        if (tvHit != null) {
                            tvHit.gone()
                        }
                    }
                }).setMaskColor(
                    ContextCompat.getColor(
                        this, R.color
                            .black30
                    )
                ).show()
            }
        }
    }

    override fun initData() {
        vb.smrList.autoRefresh()
    }

    override fun createObserver() {
        mViewModel.mPortalRecruitListLiveData.observe(this){data->
            when (data.loadType) {
                RefreshData.SUCCESS -> {
                    // A refresh replaces the whole list with the new page, including when the
                    // page's list is null.
                    mRecruitAdapter.setList(
                        data.data?.list
                    )
                    vb.smrList.finishRefresh(true)
                }
                RefreshData.LOADSUCCESS -> {
                    // A null page list adds nothing, but the load-more state is still finished as
                    // successful.
                    data.data?.list?.let { mRecruitAdapter.addData(it) }
                    vb.smrList.finishLoadMore(true)
                }
                // Only marks the footer as having no more data, and the loaded postings stay.
                RefreshData.NODATA -> vb.smrList.finishLoadMoreWithNoMoreData()
                RefreshData.FAIL -> vb.smrList.finishRefresh(false)
                RefreshData.LOADFAIL -> vb.smrList.finishLoadMore(false)
            }
        }
    }

    /**
     * Left empty because the only click handling lives in the adapter's child-click listener,
     * which is set up in initView.
     */
    override fun initListener() {
    }

    override fun onClick(v: View?) {
    }

}
