/*
 * Drives a create-or-edit form for a recruitment post. Once the view model's attrList result
 * arrives, a title row and a JobInformationItem are rendered into a DslAdapter. When recruit_id is
 * nonzero, the existing post's details are also fetched and pushed into that item. On publish, hit
 * reads values from the item's view holder, validates them, fills a SaveRecruitParamsModel and
 * calls savePortalRecruit. A save emission sets eventViewModel.refreshData and closes the screen.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.itemViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityEditAdvertisedJobBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.contactPersonVerification
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.activity.company.item.JobInformationItem
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.viewmodel.EditAdvertisedJobViewModel
import com.example.dangerouscargodriver.viewmodel.SaveRecruitParamsModel

class EditAdvertisedJobActivity :
    BaseAmazingActivity<ActivityEditAdvertisedJobBinding, EditAdvertisedJobViewModel>
        (ActivityEditAdvertisedJobBinding::inflate) {

    /**
     * A value of 0, which is also the default when the extra is absent, means a new post. Any
     * other value edits that post.
     */
    private val recruitId: Int? by lazy { intent.getIntExtra("recruit_id", 0) }
    val dslAdapter = DslAdapter()
    var mJobInformationItem: JobInformationItem? = null
    var toCity: String? = null
    var startTime: String? = null
    var endTime: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "发布招聘信息"
        vb.title.ibBack.setOnClickListener {
            this.finish()
        }
        vb.rvDsl.adapter = dslAdapter
        vb.rvDsl.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        DslItemDecoration().attachToRecyclerView(vb.rvDsl)
    }

    override fun initData() {
        mViewModel.attrList()
    }

    override fun createObserver() {
        mViewModel.attrBeanLiveData.observe(this) {
            // Each emission replaces the item, so the detail observer and hit work with the newest
            // instance.
            mJobInformationItem = JobInformationItem()
            // Rendering is posted to the list's message queue, so it runs after this callback
            // returns.
            vb.rvDsl.post {
                dslAdapter.render {
                    // job info
                    dslItem(R.layout.item_title) {
                        // The title text and a 16sp size are applied each time the row binds.
                        itemBindOverride = { itemHolder, _, _, _ ->
                            itemHolder.tv(R.id.tv_title)?.apply {
                                text = "职位信息"
                                textSize = 16f
                            }
                        }
                    }
                    // The property is read when the posted block runs, not when it was posted.
                    addLastItem(mJobInformationItem!!)
                }
            }

            //recruitId 0、null 为新增，其它是修改
            if (recruitId == 0 || recruitId == null) {
            } else {
                mViewModel.portalRecruitDetail(
                    recruitId
                )
            }
        }

        mViewModel.saveRecruitLiveData.observe(this) {
            // This string tag goes to eventViewModel observers before the screen finishes.
            eventViewModel.refreshData.value = "AdvertisedJobActivity"
            this.finish()
        }

        mViewModel.portalRecruitDetailLiveData.observe(this) {
            // The detail model is stored on the item first, then the item is refreshed with the
            // "update_data" payload so its bind can use it.
            mJobInformationItem?.mPortalRecruitDetailModel = it
            mJobInformationItem?.updateAdapterItem("update_data")
        }
    }

    override fun initListener() {
        setOnClick(
            vb.tvPublish
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_publish -> {
                hit()
            }
        }
    }

    /**
     * Validates the fields in order and returns at the first missing required value with a toast.
     * The position and work city are required, and the description is optional. savePortalRecruit
     * is called only when the phone passes contactPersonVerification.
     */
    fun hit() {
        val model = SaveRecruitParamsModel()
        if (dlcIsNotEmpty(
                recruitId
            )
        ) {
            // recruit_id is set only when editing. For a new post the model keeps its default.
            if (recruitId != 0) {
                model.recruit_id = recruitId
            }
        }
        // Field text comes from the item's current view holder, not from stored state.
        if (dlcIsNotEmpty(
                mJobInformationItem?.itemViewHolder()?.et(R.id.et_position)?.text
            )
        ) {
            model.position_name =
                mJobInformationItem?.itemViewHolder()?.et(R.id.et_position)?.text.toString()
        } else {
            toast("请输入招聘职位")
            return
        }
        // The city is taken from the item's toCity, not from this activity's own toCity field.
        if (dlcIsNotEmpty(
                mJobInformationItem?.toCity
            )
        ) {
            model.city_id = mJobInformationItem?.toCity
        } else {
            toast("请选择工作地")
            return
        }
        // An empty remark is skipped rather than rejected.
        if (dlcIsNotEmpty(
                mJobInformationItem?.itemViewHolder()?.et(R.id.et_remark)?.text
            )
        ) {
            model.description =
                mJobInformationItem?.itemViewHolder()?.et(R.id.et_remark)?.text.toString()
        }
        // The save request is sent only when the phone check passes. Otherwise nothing further
        // happens here.
        if (contactPersonVerification(
                mJobInformationItem?.itemViewHolder()?.et(R.id.et_phone)?.text
            )
        ) {
            model.contact_phone =
                mJobInformationItem?.itemViewHolder()?.et(R.id.et_phone)?.text.toString()
            mViewModel.savePortalRecruit(model)
        }
    }
}
