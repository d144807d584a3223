/*
 * Sends a tap to one of two onboarding screens, chosen by the settlement audit status of the user
 * cached in the shared app view model.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.content.Intent
import android.view.View
import com.example.dangerouscargodriver.appViewModel
import com.example.dangerouscargodriver.bean.UserInfo
import com.example.dangerouscargodriver.ui.activity.platform.EnterPlatformActivity
import com.example.dangerouscargodriver.ui.activity.platform.EnterPlatformPersonalSuccessActivity

/** 入驻审核状态为 1 或 2 时跳成功页，否则进入入驻页 */
internal class AuditRouteAction(private val fragment: WorkFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // If user info, settlement or status is missing, the result is null, and null takes the
        // onboarding branch.
        val auditStatus = appViewModel.mUserInfo.value?.settled?.auditStatus
        if (auditStatus == "1" || auditStatus == "2") {
            // requireActivity throws if the fragment is detached; the success page also gets the
            // extra "special".
            fragment.startActivity(Intent(fragment.requireActivity(), EnterPlatformPersonalSuccessActivity::class.java).apply { putExtra("special", "special") })
        } else {
            fragment.startActivity(Intent(fragment.context, EnterPlatformActivity::class.java))
        }
    }
}
