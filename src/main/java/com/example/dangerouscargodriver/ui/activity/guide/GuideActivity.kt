/*
 * Shows the first-run guide, and on its start button records in preferences that the guide was
 * seen, then moves to the main screen and closes itself.
 */
package com.example.dangerouscargodriver.ui.activity.guide

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityGuideBinding
import com.example.dangerouscargodriver.ui.MainActivity
import com.example.dangerouscargodriver.utils.SPUtil

/** The first-run guide; leaving it marks the guide as shown and opens the main screen. */
class GuideActivity : BaseAmazingActivity<ActivityGuideBinding, BaseViewModel>(ActivityGuideBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {}

    override fun initListener() {
        setOnClick(vb.tvStart)
    }

    override fun onClick(v: View?) {
        // Every registered click lands here, and only the start button is registered, so no id
        // check is needed.
        SPUtil.put(SPUtil.GUIDE_SHOWN, "1")
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the guide from the back stack, so back from the main screen does not
        // return to it.
        finish()
    }
}
