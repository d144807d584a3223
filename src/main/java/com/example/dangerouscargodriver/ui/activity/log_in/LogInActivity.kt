/*
 * Signs a user in by phone and password through LogInViewModel and reacts to its two outcomes.
 * onClick validates the input locally and only then calls login. The success observer stores the
 * token on the auth controller and the user on the app-wide view model before closing, while the
 * error observer opens a dialog matched to the server's error code.
 */
package com.example.dangerouscargodriver.ui.activity.log_in

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityLogInBinding
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.dialog.ErrorOverLimitDialog
import com.example.dangerouscargodriver.ui.dialog.PasswordErrorDialog
import com.example.dangerouscargodriver.utils.img.RegexUtils
import com.example.dangerouscargodriver.viewmodel.LogInViewModel

/** Phone and password login; on success keeps the token and the user, then closes. */
class LogInActivity : BaseAmazingActivity<ActivityLogInBinding, LogInViewModel>(ActivityLogInBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "登录"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun createObserver() {
        mViewModel.loginLiveData.observe(this) {
            AuthController.Instance().token = it.token
            // Setting the shared user value lets other screens that observe mUserInfo see the
            // signed-in user.
            appViewModel.mUserInfo.value = it.userInfo
            "登录成功".toast()
            finish()
        }
        // 1001 wrong password, 1002 too many tries (base/login).
        mViewModel.loginErrorLiveData.observeInActivity(this) {
            // The account is read from the field when the error arrives and passed to either
            // dialog.
            val account = vb.etPhone.text.toString().trim()
            if (it.code == 1001) PasswordErrorDialog(it.msg, account).show(supportFragmentManager, "PasswordErrorDialog")
            if (it.code == 1002) ErrorOverLimitDialog(account).show(supportFragmentManager, "ErrorOverLimitDialog")
        }
    }

    override fun initData() {}

    override fun initListener() {
        setOnClick(vb.tvLogin)
    }

    override fun onClick(v: View?) {
        val phone = vb.etPhone.text.toString().trim()
        // The password is not trimmed, so spaces count as characters and only an empty string is
        // rejected.
        val password = vb.etPassword.text.toString()
        when {
            // The phone is checked first, so with both fields wrong only the phone toast appears.
            !RegexUtils.isPhone(phone) -> "请输入正确的手机号".toast()
            password.isEmpty() -> "请输入密码".toast()
            else -> mViewModel.login(phone, password)
        }
    }
}
