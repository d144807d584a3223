/*
 * Shows a searchable list of goods. A tap opens an item's details, and a batch-delete mode lets
 * the user select items and send their ids for deletion. The view model's deleteModel LiveData
 * drives that mode: each change copies the flag into every adapter item and relabels the delete
 * and confirm buttons. Every reload calls hazardousGoodsList with the current search text, and
 * each new list replaces the adapter data and rebuilds the count footer.
 */
package com.example.dangerouscargodriver.ui.activity.goods

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityListOfGoodsBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ui.dialog.CargoNameBottomDialog
import com.example.dangerouscargodriver.view.TipPopupTitleNewWindow
import com.example.dangerouscargodriver.viewmodel.ListOfGoodsViewModel

/**
 * 描述   ：危险货物列表页
 */

class ListOfGoodsActivity :
    BaseAmazingActivity<ActivityListOfGoodsBinding, ListOfGoodsViewModel>({
        ActivityListOfGoodsBinding.inflate(it)
    }) {

    private var mListOfGoodsAdapter = ListOfGoodsAdapter()
    // Created only when sgClassList emits, so a filter tap before then does nothing because of the
    // safe call in onClick.
    private var mTipPopupGoodsScreen: TipPopupGoodsScreen? = null

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "货物列表"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        vb.rvList.adapter = mListOfGoodsAdapter
        mListOfGoodsAdapter.setEmptyView(R.layout.view_custom_empty)
        // In delete mode a tap toggles the item's click flag and recounts the selection. For
        // example, with two items selected, a third tap shows 确认删除(3) on the yellow background,
        // and a count of 0 switches to the grey one. Outside delete mode the tap opens details
        // with goods_id under the key "id".
        mListOfGoodsAdapter.setOnItemClickListener { _, _, position ->
            if (mViewModel.deleteModel.value == true) {
                mListOfGoodsAdapter.data[position].click = !(mListOfGoodsAdapter.data[position].click)
                mListOfGoodsAdapter.notifyItemChanged(position)
                val num =mListOfGoodsAdapter.data.count { it.click}
                vb.tvConfirm.text = "确认删除($num)"
                if (num == 0) {
                    vb.tvConfirm.setBackgroundResource(R.drawable.bg_log_rounded_f3f3f3_8)
                } else {
                    vb.tvConfirm.setBackgroundResource(R.drawable.bg_log_rounded_yellow_8)
                }
            } else {
                val intent = Intent(this, GoodsDetailsActivity::class.java)
                intent.putExtra("id",mListOfGoodsAdapter.data[position].goods_id)
                startActivity(intent)
            }
        }
        // Only the search action reloads; returning false leaves other editor actions to default
        // handling.
        vb.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                mViewModel.hazardousGoodsList(vb.etSearch.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    override fun initData() {
        mViewModel.attrList()
        mViewModel.hazardousGoodsList(vb.etSearch.text.toString())
    }

    override fun createObserver() {
        // Runs on each mode change and on the re-post from the list observer. Full
        // notifyDataSetChanged is needed because every item's showClick changes. Click flags are
        // kept, so the count reflects earlier selections.
        mViewModel.deleteModel.observeInActivity(this) {
            mListOfGoodsAdapter.data.forEach { gm ->
                gm.showClick = it
            }
            mListOfGoodsAdapter.notifyDataSetChanged()
            if (it) {
                vb.tvDelete.text = "取消"
                val num =mListOfGoodsAdapter.data.count { gm-> gm.click }
                vb.tvConfirm.text = "确认删除($num)"
                if (num == 0) {
                    vb.tvConfirm.setBackgroundResource(R.drawable.bg_log_rounded_f3f3f3_8)
                } else {
                    vb.tvConfirm.setBackgroundResource(R.drawable.bg_log_rounded_yellow_8)
                }
            } else {
                vb.tvDelete.text = "批量删除"
                vb.tvConfirm.text = "添加货物"
                vb.tvConfirm.setBackgroundResource(R.drawable.bg_log_rounded_yellow_8)
            }
        }
        mViewModel.sgClassList.observe(this) {
            // Each emission builds a new popup that replaces the previous one; its selection
            // callback reloads with the current search text.
            mTipPopupGoodsScreen = TipPopupGoodsScreen(this, vb.tvScreen, it, { _, _ ->
                mViewModel.hazardousGoodsList(vb.etSearch.text.toString())
            }, {})
        }
        mViewModel.hazardousGoodsListLiveData.observe(this) {
            mListOfGoodsAdapter.setList(it)
            // Removing footers first keeps exactly one footer, e.g. five items show 已添加5个货物.
            mListOfGoodsAdapter.removeAllFooterView()
            val view =
                LayoutInflater.from(this).inflate(R.layout.layout_no_more, vb.rvList, false)
            val tvText = view.findViewById<TextView>(R.id.tv_text)
            tvText?.text = "已添加${it.size}个货物"
            mListOfGoodsAdapter.addFooterView(view)
            // In delete mode the mode is posted again, so the new items get its flag and the
            // confirm count is taken afresh.
            mViewModel.deleteModel.value?.let { mode -> mViewModel.deleteModel.value = mode }
        }
        // A delete result triggers a reload, and the list observer then re-posts the mode so the
        // count is refreshed.
        mViewModel.delCoGoodsLiveData.observe(this) {
            mViewModel.hazardousGoodsList(vb.etSearch.text.toString())
        }
        // Only events tagged with this activity's name cause a reload.
        eventViewModel.refreshData.observeInActivity(this) {
            if (it == "ListOfGoodsActivity") {
                mViewModel.hazardousGoodsList(vb.etSearch.text.toString())
            }
        }
    }

    override fun initListener() {
        setOnClick(vb.tvDelete,vb.tvScreen,vb.tvConfirm)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A null mode counts as false, so the first tap enters delete mode.
            R.id.tv_delete -> { mViewModel.deleteModel.value = !(mViewModel.deleteModel.value?:false) }
            R.id.tv_screen -> { mTipPopupGoodsScreen?.showPop() }
            R.id.tv_confirm ->{
                if (mViewModel.deleteModel.value == true){
                    val num =mListOfGoodsAdapter.data.count { it.click}
                    // With nothing selected, the confirm tap does nothing in delete mode.
                    if (num > 0){
                        TipPopupTitleNewWindow(this,"删除提示","请确认是否删除已选 <font size='16' color='#FF7F2F'>${num}个</font> 货物",{
                            // Selected ids are joined with commas, e.g. ids 3 and 7 become "3,7".
                            mViewModel.delCoGoods(
                                mListOfGoodsAdapter.data.filter { it.click }.map {
                                    it.goods_id
                                }.joinToString(",")
                            )
                        },"确定","取消").showPopupWindow()
                    }
                }else{
                    // Outside delete mode the confirm button adds goods, and the dialog's callback
                    // reloads the list.
                    CargoNameBottomDialog{
                        mViewModel.hazardousGoodsList(vb.etSearch.text.toString())
                    }.show(supportFragmentManager,"CargoNameBottomDialog")
                }
            }
        }
    }

}
