/*
 * Edits a job posting: with a non-zero "id" extra it loads that posting through the view model and
 * fills the form when mRecruitDetailsModel emits; without one the form starts empty. Saving checks
 * position and phone, then hands every trimmed field to saveRecruit.
 */
package com.example.dangerouscargodriver.ui.activity.recruitment

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityPostingJobPostingsBinding
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.viewmodel.JobWantedViewModel

/** Job-posting editor: no extras creates a posting, "id" edits that posting. */
class PostingJobPostingsActivity :
    BaseAmazingActivity<ActivityPostingJobPostingsBinding, JobWantedViewModel>(ActivityPostingJobPostingsBinding::inflate) {

    /**
     * A missing extra yields 0, which every check below reads as a new posting.
     */
    private val id by lazy { intent.getIntExtra("id", 0) }

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = if (id == 0) "发布招聘" else "编辑招聘"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun initData() {
        // Only an existing posting is fetched, and the result reaches the form through the
        // observer registered in createObserver.
        if (id != 0) mViewModel.getRecruitDetails(id)
    }

    override fun createObserver() {
        mViewModel.mRecruitDetailsModel.observe(this) {
            vb.etPosition.setText(it.position_ext)
            vb.etSalary.setText(it.salary_ext)
            vb.etName.setText(it.contact_name)
            vb.etPhone.setText(it.contact_phone)
            vb.etDescription.setText(it.description)
        }
        closeWhenSaved()
    }

    override fun initListener() {
        setOnClick(vb.tvSave)
    }

    override fun onClick(v: View?) {
        // Taps on any other view are ignored.
        if (v?.id != R.id.tv_save) return
        val position = vb.etPosition.text.toString().trim()
        val phone = vb.etPhone.text.toString().trim()
        // Position is checked before phone, so only the first empty field is reported. Salary,
        // contact name and description may be empty. The "id" entry is null for a new posting,
        // because takeIf drops 0.
        when {
            position.isEmpty() -> "请填写招聘岗位".toast()
            phone.isEmpty() -> "请填写联系电话".toast()
            else -> mViewModel.saveRecruit(
                1, mapOf(
                    "id" to id.takeIf { it != 0 }, "position" to position, "contact_phone" to phone,
                    "salary" to vb.etSalary.text.toString().trim(),
                    "contact_name" to vb.etName.text.toString().trim(),
                    "description" to vb.etDescription.text.toString().trim()
                )
            )
        }
    }
}
