/*
 * Shows a company card from the intent extras "company" and "image_url" (the QR image, loaded by
 * Glide). Tapping share passes the name, a portal path built from "co_id" and the same image to
 * ShareUtils.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityBusinessCardBinding
import com.example.dangerouscargodriver.utils.ShareUtils

/** The company's business card: its name and portal QR code, shared as a link to the portal. */
class BusinessCardActivity :
    BaseAmazingActivity<ActivityBusinessCardBinding, BaseViewModel>(ActivityBusinessCardBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "企业名片"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.tvCompany.text = intent.getStringExtra("company")
        Glide.with(this).load(intent.getStringExtra("image_url")).into(vb.ivQrcode)
    }

    override fun initData() {}

    override fun initListener() {
        setOnClick(vb.tvShare)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_share) {
            // The path carries co_id from the intent, e.g. co_id 12 →
            // "pages/company/index?co_id=12"; a missing co_id gives 0, and missing text extras
            // become empty strings, so the share call never gets null.
            ShareUtils.shareOneKeyShareTitleLinkImageUrl(
                intent.getStringExtra("company") ?: "",
                "pages/company/index?co_id=${intent.getIntExtra("co_id", 0)}",
                intent.getStringExtra("image_url") ?: ""
            )
        }
    }
}
