/*
 * BaseQuickAdapter that binds each CertBean to item_aptitude: the certificate name as text, and
 * its image address loaded into the ImageView by Glide.
 */
package com.example.dangerouscargodriver.ui.activity.company.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.CertBean

/** One certificate a row: its name and image. */
class AptitudeAdapter : BaseQuickAdapter<CertBean, BaseViewHolder>(R.layout.item_aptitude) {
    override fun convert(holder: BaseViewHolder, item: CertBean) {
        holder.setText(R.id.tv_name, item.cert_name)
        Glide.with(context).load(item.cert_img).into(holder.getView<ImageView>(R.id.iv_image))
    }
}
