/*
 * Loads the entry result through EnterSuccessfulModel and renders the list each time
 * loadedLiveData fires: an optional prompt row first, then one row per recommended goods source.
 * The type extra decides which binder the prompt row gets. Row binding and clicks are delegated to
 * binder and handler objects that receive the activity.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.dslItem
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityEnterSuccessfulBinding
import com.example.dangerouscargodriver.viewmodel.EnterSuccessfulModel

/**
 * Shown after a platform entry ("type": CORPORATION, PERSONAL or "chemical"): the owner's or the
 * company's prompt, then the goods of the entry's city.
 */
class EnterSuccessfulActivity :
    BaseAmazingActivity<ActivityEnterSuccessfulBinding, EnterSuccessfulModel>(ActivityEnterSuccessfulBinding::inflate) {
    companion object {
        val CORPORATION = "corporation"
        val PERSONAL = "personal"
    }

    private val dslAdapter = DslAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "入驻成功"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.rvDsl.layoutManager = LinearLayoutManager(this)
        vb.rvDsl.adapter = dslAdapter
    }

    override fun initData() {
        mViewModel.load()
    }

    override fun initListener() {}

    override fun createObserver() {
        mViewModel.loadedLiveData.observe(this) {
            dslAdapter.render {
                // The prompt row appears only once the prompt model is non-null.
                mViewModel.mSettledSuccessPromptModel?.let { prompt ->
                    dslItem(R.layout.item_enter_successful_prompt) {
                        // Only PERSONAL takes the personal binder; any other type, including a
                        // missing one, takes the company binder.
                        itemBindOverride = if (intent.getStringExtra("type") == PERSONAL) EnterSuccessfulPromptBinder(mViewModel, this@EnterSuccessfulActivity)
                        else CompanyPromptBinder(prompt, this@EnterSuccessfulActivity)
                    }
                }
                // A null list adds no goods rows.
                mViewModel.mSgListBeanList?.forEach { sgBean ->
                    dslItem(R.layout.item_recommend_sg) {
                        itemBindOverride = SgListItemBinder(sgBean, this@EnterSuccessfulActivity)
                        itemClick = SgItemClickHandler(this@EnterSuccessfulActivity, sgBean)
                    }
                }
            }
        }
    }

    /**
     * The base class routes no clicks here, because each row carries its own handler.
     */
    override fun onClick(v: View?) {}
}
