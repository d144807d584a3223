/*
 * Gives every platform-entry page one form: subclasses supply the title, entry type and name hint,
 * and this class validates and submits. onClick checks the name and city and passes type, name and
 * city to the view model. When enteredLiveData fires, the observer opens the success page with a
 * type and closes the form.
 */
package com.example.dangerouscargodriver.ui.activity.platform.company

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityEnterPlatformFormBinding
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.activity.successful.EnterSuccessfulActivity
import com.example.dangerouscargodriver.viewmodel.EnterPlatformFormViewModel

/**
 * A platform-entry form of [type] (corporation, chemical, personal, convoy): a name (company name or
 * plate) and the city; a good entry opens EnterSuccessfulActivity.
 */
abstract class EnterPlatformFormActivity(private val pageTitle: String, private val type: String, private val nameHint: String) :
    BaseAmazingActivity<ActivityEnterPlatformFormBinding, EnterPlatformFormViewModel>(ActivityEnterPlatformFormBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = pageTitle
        vb.title.ibBack.setOnClickListener { finish() }
        vb.etName.hint = nameHint
    }

    override fun initData() {}

    override fun initListener() {
        setOnClick(vb.tvSubmit)
    }

    override fun createObserver() {
        mViewModel.enteredLiveData.observe(this) {
            // Convoy entries open the success page as a corporation; every other type passes
            // through unchanged.
            val kind = if (type == "convoy") EnterSuccessfulActivity.CORPORATION else type
            startActivity(Intent(this, EnterSuccessfulActivity::class.java).putExtra("type", kind))
            // The form is closed, so back from the success page does not return to a submitted
            // form.
            finish()
        }
    }

    override fun onClick(v: View?) {
        val name = vb.etName.text.toString().trim()
        val city = vb.etCity.text.toString().trim()
        // The name is checked before the city, so only the first missing field is reported.
        when {
            // The hint doubles as the missing-name message, for example "请输入车牌号" on the personal
            // page.
            name.isEmpty() -> nameHint.toast()
            city.isEmpty() -> "请输入所在城市".toast()
            else -> mViewModel.enterPlatform(type, name, city)
        }
    }
}
