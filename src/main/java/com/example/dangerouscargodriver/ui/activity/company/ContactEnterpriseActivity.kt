/*
 * Collects a contact name, phone and free-text demand to send to a company, pre-filling the phone
 * from the shared user info. onClick validates the fields in order, stops at the first failure
 * with a toast, and then calls contactCompany on the view model with the co_id intent extra. When
 * contactCompanyState emits true, a success toast is shown and the screen closes.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityContactEnterpriseBinding
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.img.RegexUtils
import com.example.dangerouscargodriver.viewmodel.ContactEnterpriseViewModel

class ContactEnterpriseActivity :
    BaseAmazingActivity<ActivityContactEnterpriseBinding, ContactEnterpriseViewModel>(
        ActivityContactEnterpriseBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "联系企业"
        vb.title.ibBack.setOnClickListener {
            this.finish()
        }
    }

    /**
     * The phone field is pre-filled only when mUserInfo holds a base info with a phone.
     */
    override fun initData() {
        vb.etPhone.setText(
            appViewModel.mUserInfo.value?.baseInfo?.phone
        )
    }

    override fun createObserver() {
        mViewModel.contactCompanyState.observe(this) {
            // A false emission leaves the screen open so the user can retry.
            if (it) {
                toast("消息发送成功")
                this.finish()
            }
        }
    }

    override fun initListener() {
        setOnClick(
            vb.tvUp
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_up -> {

                if (DlcTextUtils().isEmpty(vb.etName.text)) {
                    toast("请输入姓名")
                    return
                }
                // Length is checked on the untrimmed text. A name of 2 to 18 characters passes: 18
                // passes and 19 fails.
                if (!(2 <= vb.etName.text.toString().length && vb.etName.text.toString().length < 19)) {
                    toast("姓名限制在2-18字以内")
                    return
                }
                // The pattern check runs on the text with leading and trailing characters up to
                // space removed.
                if (!RegexUtils.isName(vb.etName.text.toString().trim { it <= ' ' })) {
                    toast("姓名输入错误")
                    return
                }
                if (DlcTextUtils().isEmpty(vb.etPhone.text)) {
                    toast("请输入电话")
                    return
                }
                // The exact-length check runs before the pattern check, so a 10-digit entry gets
                // the length toast.
                if (vb.etPhone.text.toString().length != 11) {
                    toast("电话限制在11位")
                    return
                }
                if (!RegexUtils.isPhone(vb.etPhone.text.toString())) {
                    toast("电话输入错误")
                    return
                }
                // co_id falls back to 0 when the extra is absent. The demand text is sent without
                // validation and may be empty.
                mViewModel.contactCompany(
                    intent.getIntExtra("co_id", 0),
                    vb.etName.text.toString(),
                    vb.etPhone.text.toString(),
                    vb.etDemand.text.toString(),
                )
            }
        }
    }
}
