/*
 * Shows the certificate list from a CompanyPortalInfo passed in the launching intent and opens a
 * photo viewer when a row is tapped. The info is read lazily from the intent, and the adapter is
 * filled once in initData.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.CompanyPortalInfo
import com.example.dangerouscargodriver.databinding.ActivityAptitudeBinding
import com.example.dangerouscargodriver.ui.activity.company.adapter.AptitudeAdapter
import com.example.dangerouscargodriver.utils.photoviewer.PhotoViewerActivity
import com.example.dangerouscargodriver.viewmodel.AptitudeViewModel

class AptitudeActivity : BaseAmazingActivity<ActivityAptitudeBinding, AptitudeViewModel>(ActivityAptitudeBinding::inflate) {

    /**
     * Read on first use from the "CompanyPortalInfo" extra; a missing extra gives null, so
     * cert_list is then null too.
     */
    private val companyPortalInfo by lazy { intent.getSerializableExtra("CompanyPortalInfo") as CompanyPortalInfo? }
    private var mAptitudeAdapter = AptitudeAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "企业资质"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        vb.rvList.adapter = mAptitudeAdapter
        // The viewer gets every row's cert_img in adapter order, so the tapped position points to
        // the same image in the array.
        mAptitudeAdapter.setOnItemClickListener { adapter, view, position ->
            PhotoViewerActivity.startPhotoViewerActivity(
                this,
                mAptitudeAdapter.data.map { it.cert_img }.toList().toTypedArray(),
                position
            )
        }
    }

    override fun initData() {
        // Posting defers setList to the view's message queue, so it runs after the setup done in
        // initView.
        vb.rvList.post {
            mAptitudeAdapter.setList(companyPortalInfo?.company_info?.cert_list)
        }
    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
    }
}
