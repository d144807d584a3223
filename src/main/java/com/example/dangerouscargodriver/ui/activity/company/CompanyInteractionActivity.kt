/*
 * Shows a company's question-and-answer feed and lets a logged-in user post a question or a reply.
 * The list loads page by page for the "co_id" intent extra. Pull-to-refresh and load-more on
 * smrList call portalInteractionList. Each result arrives through portalInteractionListLiveData,
 * and its loadType decides whether the rows are rebuilt, appended to, or left alone while only the
 * refresh state is closed. Posting goes through bottomDialogInput into portalInteractionAdd, and
 * the posted model comes back through the portalInteractionAdd live data as one extra row.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslAdapterStatusItem
import com.angcyo.dsladapter.dslItem
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.PortalInteractionModel
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.databinding.ActivityCompanyInteractionBinding
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ext.init
import com.example.dangerouscargodriver.ui.activity.log_in.LogInActivity
import com.example.dangerouscargodriver.ui.dialog.InputBottomDialog
import com.example.dangerouscargodriver.viewmodel.CompanyInteractionViewModel

class CompanyInteractionActivity :
    BaseAmazingActivity<ActivityCompanyInteractionBinding, CompanyInteractionViewModel>(
        ActivityCompanyInteractionBinding::inflate
    ) {
    var dslAdapter: DslAdapter = DslAdapter()
    var index = 0
    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "企业互动"
        vb.title.ibBack.setOnClickListener { finish() }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The refresh callback passes true as the second argument and the load-more callback
        // leaves it out. Both read co_id at call time, and it falls back to 0 when the extra is
        // missing.
        vb.smrList.init(this, {
            mViewModel.portalInteractionList(this.intent.getIntExtra("co_id", 0), true)
        }, {
            mViewModel.portalInteractionList(this.intent.getIntExtra("co_id", 0))
        })
        vb.rvDsl.adapter = dslAdapter
        vb.rvDsl.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // layout shown for the empty state
        dslAdapter.dslAdapterStatusItem.itemStateLayoutMap[DslAdapterStatusItem.ADAPTER_STATUS_EMPTY] = R.layout.view_custom_empty
        // Starts with no status, so the empty layout does not cover the list before the first
        // response arrives.
        dslAdapter.render {
            setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_NONE)
        }
    }

    override fun initData() {
        vb.smrList.autoRefresh()
    }

    override fun createObserver() {
        mViewModel.portalInteractionListLiveData.observe(this, { data ->
            when (data.loadType) {
                RefreshData.SUCCESS -> {
                    // A refresh removes every current row before adding the new page, so repeated
                    // refreshes do not stack copies of the same entries.
                    dslAdapter.removeItemFromAll(dslAdapter.adapterItems)
                    data.data?.list?.let { dslAddItem(it) }
                    vb.smrList.finishRefresh(true)
                    // A missing or empty list gives 0 and switches the adapter to the empty state,
                    // which shows the custom empty layout. Any item switches it back to none.
                    val count = data.data?.list?.size ?: 0
                    if (count > 0) {
                        dslAdapter.render {
                            setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_NONE)
                        }
                    } else {
                        dslAdapter.render {
                            setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_EMPTY)
                        }
                    }
                }
                RefreshData.LOADSUCCESS -> {
                    // Load-more appends to the existing rows without clearing them. It always
                    // resets the status to none, even if the page adds no rows.
                    data.data?.list?.let { dslAddItem(it) }
                    vb.smrList.finishLoadMore(true)
                    dslAdapter.render {
                        setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_NONE)
                    }
                }
                // Only marks the footer as having no more data. The rows and the adapter status
                // stay as they are.
                RefreshData.NODATA -> vb.smrList.finishLoadMoreWithNoMoreData()
                RefreshData.FAIL -> vb.smrList.finishRefresh(false)
                RefreshData.LOADFAIL -> vb.smrList.finishLoadMore(false)
            }
        })
        // Appends the posted entry as one row at the end instead of reloading the list. It uses
        // the same row layout and binding as dslAddItem, and it clears any empty status first.
        mViewModel.portalInteractionAdd.observe(this, { model ->
            dslAdapter.render {
                setAdapterStatus(DslAdapterStatusItem.ADAPTER_STATUS_NONE)
                dslItem(R.layout.item_company_interaction) {
                    itemData = model
                    itemBindOverride = { itemHolder, _, _, _ ->
                        itemHolder.tv(R.id.comment_msg)?.text = "@" + model.asker_name +
                                "：" + model.asker_con
                        itemHolder.tv(R.id.answer_user)?.text = model.recpr_name
                        itemHolder.tv(R.id.answer_msg)?.text = model.answer_con
                        itemHolder.click(R.id.et_review) {
                            // Replies to this row's entry by passing its id and model.
                            bottomDialogInput(model.id, model)
                        }
                    }
                }
            }
        })
    }

    override fun initListener() {
        setOnClick(vb.etReview)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.et_review -> {
                // The bottom input field starts a new top-level entry, so the question id is 0 and
                // there is no model.
                bottomDialogInput(0,null)
            }
        }
    }

    private fun dslAddItem(data: ArrayList<PortalInteractionModel>) {
        dslAdapter.render {
            data.forEach { model ->
                dslItem(R.layout.item_company_interaction) {
                    itemData = model
                    itemBindOverride = { itemHolder, _, _, _ ->
                        itemHolder.tv(R.id.comment_msg)?.text = "@" + model.asker_name +
                                "：" + model.asker_con
                        itemHolder.tv(R.id.answer_user)?.text = model.recpr_name
                        itemHolder.tv(R.id.answer_msg)?.text = model.answer_con
                        itemHolder.click(R.id.et_review) {
                            bottomDialogInput(model.id, model)
                        }
                    }
                }
            }
        }
    }
    /**
     * When the user is logged out, it opens LogInActivity and shows no dialog. Otherwise the
     * entered text is sent with co_id (0 when the extra is missing), the given question id and the
     * model, all passed to portalInteractionAdd unchanged.
     */
    internal fun bottomDialogInput(questionId: Int?, mPortalInteractionModel: PortalInteractionModel?) {
        if (AuthController.Instance().checkLogin()) {
            InputBottomDialog(
                listener = { text ->
                    mViewModel.portalInteractionAdd(this.intent.getIntExtra("co_id", 0), text,questionId,mPortalInteractionModel)
                }
            ).show(supportFragmentManager, "")
        } else {
            startActivity(Intent(this, LogInActivity::class.java))
        }
    }

}
