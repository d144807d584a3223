/*
 * Shows a pageable list of recruitment entries fetched through AdvertisedJobViewModel, with
 * pull-to-refresh and load-more on smrList. The refresh and load-more callbacks ask the view model
 * for data. createObserver reads portalRecruitListLiveData and, by loadType, replaces or appends
 * DslAdapter rows, switches the adapter's loading, none or empty state and ends the matching
 * smrList animation. Each row's delete and status buttons call back into the view model. A
 * refreshData event carrying this screen's name reloads the list, and the confirm button opens
 * EditAdvertisedJobActivity.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslAdapterStatusItem
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.PortalRecruitModel
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.databinding.ActivityAdvertisedJobBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.init
import com.example.dangerouscargodriver.ui.activity.company.item.AdvertisedJobItem
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.viewmodel.AdvertisedJobViewModel

class AdvertisedJobActivity :
    BaseAmazingActivity<ActivityAdvertisedJobBinding, AdvertisedJobViewModel>(ActivityAdvertisedJobBinding::inflate) {

    var dslAdapter = DslAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "招聘管理"
        vb.title.ibBack.setOnClickListener { finish() }
        // Pull-to-refresh calls portalRecruitList with true, while load-more calls it with its
        // default argument.
        vb.smrList.init(this, {
            mViewModel.portalRecruitList(true)
        }, { mViewModel.portalRecruitList() })

        vb.rvDsl.adapter = dslAdapter
        vb.rvDsl.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // layout shown for the empty state
        dslAdapter.dslAdapterStatusItem.itemStateLayoutMap[DslAdapterStatusItem.ADAPTER_STATUS_EMPTY] =
            R.layout.view_custom_empty
        // The loading state stays until the first result arrives and replaces it.
        dslAdapter.render {
            // show the loading state until the first page arrives
            setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_LOADING)
        }
    }

    override fun initData() {
        // autoRefresh fires the refresh callback set in initView, so the first page loads through
        // the same path as a manual pull.
        vb.smrList.autoRefresh()
    }

    override fun initListener() {
        setOnClick(vb.tvConfirm)
    }

    override fun createObserver() {
        mViewModel.portalRecruitListLiveData.observe(this) {
            when (it.loadType) {
                // A refresh result removes all current rows before adding the new ones, so pulling
                // again never duplicates entries.
                RefreshData.SUCCESS -> {
                    dslAdapter.render {
                        removeItem(adapterItems)
                        if (it.data?.list.dlcIsNotEmpty()) {
                            // The non-null assertion is only reached inside the emptiness check
                            // above.
                            it.data?.list!!.forEach { model ->
                                addLastItem(getAdvertisedJobItem(model))
                            }
                        }
                        // Clears the loading state set in initView, even when the page brought no
                        // rows.
                        setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_NONE)
                    }
                    vb.smrList.finishRefresh(true)
                }

                // A load-more result appends after the existing rows, and the status changes only
                // when the page brought items.
                RefreshData.LOADSUCCESS -> {
                    dslAdapter.render {
                        if (it.data?.list.dlcIsNotEmpty()) {
                            it.data?.list!!.forEach { model ->
                                addLastItem(getAdvertisedJobItem(model))
                            }
                            setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_NONE)
                        }
                    }
                    vb.smrList.finishLoadMore(true)
                }
                // With no further pages, load-more is closed in smrList, and the empty layout
                // appears only if earlier results added no row, for example a first page of zero
                // items.
                RefreshData.NODATA -> {
                    vb.smrList.finishLoadMoreWithNoMoreData()
                    dslAdapter.render {
                        // show the empty state when nothing is listed
                        if (adapterItems.isEmpty()) {
                            setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_EMPTY)
                        }
                    }
                }

                // A failure only ends the animation with a failed flag, and rows already shown
                // stay in place.
                RefreshData.FAIL -> {
                    vb.smrList.finishRefresh(false)
                }

                RefreshData.LOADFAIL -> {
                    vb.smrList.finishLoadMore(false)
                }
                else -> {}
            }
        }

        // Other screens can post this activity's name as a string to reload the list, and any
        // other value is ignored.
        eventViewModel.refreshData.observeInActivity(this) {
            if (it == "AdvertisedJobActivity") {
                vb.smrList.autoRefresh()
            }
        }
    }

    /**
     * Handles clicks on views registered through setOnClick in initListener, and only the confirm
     * button has an action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                startActivity(
                    Intent(
                        this,
                        EditAdvertisedJobActivity::class.java
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Builds one row and binds its buttons to that row's model, and delete does nothing when
     * recruit_id is null.
     */
    fun getAdvertisedJobItem(data: PortalRecruitModel?): AdvertisedJobItem {
        return AdvertisedJobItem(data).apply {
            tvDeleteClick = View.OnClickListener {
                data?.recruit_id?.let { mViewModel.delPortalRecruit(it) }
            }

            tvSwitchClick = View.OnClickListener {
                // Flips the status between 1 and 2: status 1 sends 2, while 2, any other value or
                // a null model sends 1, and recruit_id is passed even when null.
                mViewModel.setPortalRecruitStatus(
                    data?.recruit_id,
                    if (data?.status == 1) 2 else 1
                )
            }
        }
    }
}
