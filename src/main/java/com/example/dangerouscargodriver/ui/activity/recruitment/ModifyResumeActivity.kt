/*
 * Edits or creates a resume, with text fields for name, phone, position and age plus an
 * ItemPersonalRemake row in a DSL list for the free-text description. When a resume is passed in,
 * its values prefill the fields and the remake row. On save, the fields are validated and sent
 * with the id to saveRecruit, and closeWhenSaved closes the page once the view model reports
 * success.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.angcyo.dsladapter.DslAdapter
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.RecruitDetailsModel
import com.example.dangerouscargodriver.databinding.ActivityModifyResumeBinding
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.viewmodel.JobWantedViewModel

/** Resume editor: extra "type" 1 creates, 0 edits the resume given as "data". */
class ModifyResumeActivity :
    BaseAmazingActivity<ActivityModifyResumeBinding, JobWantedViewModel>(ActivityModifyResumeBinding::inflate) {

    /**
     * Lazy, so the extra is read on first use; it is null when the extra is absent, which leaves
     * the form empty and sends a null id.
     */
    private val data by lazy { intent.getSerializableExtra("data") as RecruitDetailsModel? }
    /**
     * Holds the description, and its text is read at save time.
     */
    private val remake = ItemPersonalRemake()
    private val dslAdapter = DslAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        // A missing "type" defaults to 1, which gives the create title.
        vb.title.headTitle.text = if (intent.getIntExtra("type", 1) == 0) "编辑简历" else "创建简历"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.rvDsl.layoutManager = LinearLayoutManager(this)
        vb.rvDsl.adapter = dslAdapter
        remake.data = data
        dslAdapter.addLastItem(remake)
        data?.let {
            vb.etName.setText(it.contact_name)
            vb.etPhone.setText(it.contact_phone)
            vb.etPosition.setText(it.position_ext)
            // A null age clears the field, since setText treats null as empty text.
            vb.etAge.setText(it.age?.toString())
        }
    }

    override fun initData() {
    }

    override fun createObserver() {
        closeWhenSaved()
    }

    override fun initListener() {
        setOnClick(vb.tvSave)
    }

    override fun onClick(v: View?) {
        // Clicks from any other view are ignored.
        if (v?.id != R.id.tv_save) return
        val name = vb.etName.text.toString().trim()
        val phone = vb.etPhone.text.toString().trim()
        // Only name and phone are required, checked in that order; position may be empty, and age
        // is parsed leniently, so " 35 " gives 35 while "" or "3a" send null.
        when {
            name.isEmpty() -> "请填写姓名".toast()
            phone.isEmpty() -> "请填写联系电话".toast()
            else -> mViewModel.saveRecruit(
                2, mapOf(
                    "id" to data?.id, "contact_name" to name, "contact_phone" to phone,
                    "position" to vb.etPosition.text.toString().trim(),
                    "age" to vb.etAge.text.toString().trim().toIntOrNull(), "description" to remake.text
                )
            )
        }
    }
}
