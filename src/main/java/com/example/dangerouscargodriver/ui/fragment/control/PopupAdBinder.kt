/*
 * Binds the popup ad dialog layout. It loads the ad image and makes a tap on it open a screen
 * chosen by jump_type. It also makes the close icon dismiss the dialog. Both views are looked up
 * null-safely, so a layout missing either id just skips that binding.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.SplashAdModel
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.activity.WebActivity
import com.example.dangerouscargodriver.ui.activity.company.CompanyNewDetailsActivity
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * The fragment supplies the context and starts activities; the model fields are read each time the
 * image is tapped.
 */
class PopupAdBinder(
    private val fragment: WorkFragment,
    private val model: SplashAdModel
) : OnBindView<CustomDialog>(R.layout.dialog_popup) {
    override fun onBind(dialog: CustomDialog?, v: View?) {

        // The click listener and the image load are attached only when iv_image is found.
        v?.findViewById<ImageView>(R.id.iv_image)?.let {
            it.setOnClickListener {
                // jump_type 1 opens a web page and 2 opens company details; any other value makes
                // the tap do nothing.
                when (model.jump_type) {
                    1 -> {
                        // An empty jump_url makes the tap do nothing.
                        if (DlcTextUtils().isNotEmpty(model.jump_url)) {
                            val intent = Intent(fragment.requireContext(),WebActivity::class.java)
                            // Appends a fixed query to jump_url, for example ad_id 7 gives
                            // "?type=12&ad_id=7&…&eventName=resubmit".
                            val url=model.jump_url+
                                    "?type=12&ad_id=${model.ad_id}&version=4.5.11&appType=Android&eventName=resubmit"
                            if (AuthController.Instance().token.dlcIsNotEmpty()) {
                                AuthController.Instance().token
                            }
                            intent.putExtra("Url",url)
                            fragment.startActivity(intent)
                        }
                    }
                    2 -> {
                        // A null jump_co_id makes the tap do nothing.
                        if (model.jump_co_id != null) {
                            val intent=Intent(fragment.requireContext(),CompanyNewDetailsActivity::class.java)
                            intent.putExtra("co_id", model.jump_co_id)
                            fragment.startActivity(intent)
                        }
                    }

                }
            }

            // DiskCacheStrategy.ALL lets Glide keep both the source and transformed image on disk
            // for ad_url.
            Glide.with(fragment.requireContext()).load(model.ad_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(it)
        }
        v?.findViewById<ImageView>(R.id.iv_close)?.let {
            it.setOnClickListener {
                // dialog is nullable, so with a null dialog the close tap does nothing.
                dialog?.dismiss()
            }
        }
    }
}
