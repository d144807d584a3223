/*
 * Shows a pageable list of shipping templates of one type, with pull-to-refresh and load-more
 * handled through smrList. Each row can open EditTemplateActivity, delete its template after a
 * confirmation popup, or be picked. Picking publishes the template on the shared eventViewModel
 * and closes the screen. The list reloads at startup, after a successful delete, and whenever the
 * shared refreshData event carries "TemplateListActivity". createObserver turns each RefreshData
 * load type into an adapter update and the matching finish call on smrList.
 */
package com.example.dangerouscargodriver.ui.activity.resource.template

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.RefreshData
import com.example.dangerouscargodriver.databinding.ActivityTemplateListBinding
import com.example.dangerouscargodriver.ext.init
import com.example.dangerouscargodriver.view.TipPopupTitleNewWindow
import com.example.dangerouscargodriver.viewmodel.TemplateListViewModel

class TemplateListActivity : BaseAmazingActivity<ActivityTemplateListBinding, TemplateListViewModel>(ActivityTemplateListBinding::inflate) {

    /**
     * Read lazily from the launching intent on first use, with 1 if the extra is absent. The same
     * value goes to every list request and to the editor.
     */
    private val sg_template_type: Int by lazy { intent.getIntExtra("sg_template_type", 1) }

    var mTemplateListAdapter: TemplateListAdapter = TemplateListAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "发货模版"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        vb.rvList.adapter = mTemplateListAdapter
        // The first callback passes true as an extra argument and the second does not. Which of
        // refresh or load-more each one serves is decided by init.
        vb.smrList.init(this, { mViewModel.sgTemplateList(sg_template_type, true) }) {
            mViewModel.sgTemplateList(sg_template_type)
        }
        // Only these ids are dispatched to the child click listener below.
        mTemplateListAdapter.addChildClickViewIds(R.id.tv_edit, R.id.tv_delete)
        mTemplateListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_edit -> {
                    val intent = Intent(this, EditTemplateActivity::class.java)
                    // The id goes in as a Serializable, so a null id is passed as well.
                    intent.putExtra(
                        "template_id",
                        mTemplateListAdapter.data[position].sg_template_id
                    )
                    intent.putExtra("sg_template_type", sg_template_type)
                    startActivity(intent)
                }
                R.id.tv_delete -> {
                    val confirmNewDialog = TipPopupTitleNewWindow(
                        this,
                        "提示",
                        "请确认是否删除该模板",
                        {
                            // A template with a null id is skipped, so confirming sends no delete
                            // request.
                            mTemplateListAdapter.data[position].sg_template_id?.let {
                                mViewModel.delSgTemplate(it)
                            }
                        },
                        "确定",
                        "取消"
                    )
                    confirmNewDialog.showPopupWindow()
                }
                else -> {}
            }
        }
        // A tap on the row itself hands the template to whoever observes sgTemplateModelEvent,
        // then returns to that screen.
        mTemplateListAdapter.setOnItemClickListener { adapter, view, position ->
            eventViewModel.sgTemplateModelEvent.value = mTemplateListAdapter.data[position]
            finish()
        }
        mTemplateListAdapter.setEmptyView(R.layout.view_custom_empty)
        // Lets other screens, such as the editor, ask for a reload. Any other string is ignored.
        eventViewModel.refreshData.observeInActivity(this) {
            if (it == "TemplateListActivity") {
                vb.smrList.autoRefresh()
            }
        }
    }

    override fun initData() {
        // Starts the first load through the refresh callback given to init.
        vb.smrList.autoRefresh()
    }

    override fun createObserver() {
        mViewModel.sgTemplateListModel.observe(this) {
            when (it.loadType) {
                // A page from a refresh replaces the whole list. Load-more is finished too, so its
                // state is reset.
                RefreshData.SUCCESS -> {
                    mTemplateListAdapter.setList(it.data)
                    vb.smrList.finishRefresh(true)
                    vb.smrList.finishLoadMore(true)
                }
                RefreshData.LOADSUCCESS -> {
                    // A page from load-more is appended. Null data adds nothing, but load-more is
                    // still finished.
                    it.data?.let { list -> mTemplateListAdapter.addData(list) }
                    vb.smrList.finishLoadMore(true)
                }
                RefreshData.FAIL -> {
                    vb.smrList.finishRefresh(false)
                }
                RefreshData.LOADFAIL -> {
                    vb.smrList.finishLoadMore(false)
                }
                RefreshData.NODATA -> {
                    // Ends load-more and marks that no further pages exist.
                    vb.smrList.finishLoadMoreWithNoMoreData()
                }
                else -> {}
            }
        }
        mViewModel.delSgTemplateLiveData.observe(this) {
            // A false result leaves the list as it is.
            if (it) {
                vb.smrList.autoRefresh()
            }
        }
    }

    override fun initListener() {
        setOnClick(vb.tvAdd)
    }

    override fun onClick(v: View?) {
        // The editor is opened without a template_id, which is the create path as opposed to the
        // edit path used above.
        if (v?.id == R.id.tv_add) {
            val intent = Intent(this, EditTemplateActivity::class.java)
            intent.putExtra("sg_template_type", sg_template_type)
            startActivity(intent)
        }
    }
}
