/*
 * A form row for the waybill image and remarks. A tap on the upload area goes to uploadImage, and
 * the image loads from its relative path appended to the base_url string resource. The remarks are
 * kept in the item rather than in the view.
 */
package com.example.dangerouscargodriver.ui.activity.resource.contract.item

import android.content.Context
import androidx.core.widget.doAfterTextChanged
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.bumptech.glide.Glide
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.UploadBean

/** The contract form's waybill photo and remarks. */
class ItemContractResourceDocument(private val context: Context) : DslAdapterItem() {
    var uploadImage: (() -> Unit)? = null
    var image: UploadBean? = null
    /** The remarks typed, kept while the item is off screen. */
    var remark: String = ""

    init {
        itemLayoutId = R.layout.item_contract_resource_document
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        itemHolder.click(R.id.ll_upload) { uploadImage?.invoke() }
        // Shows only the file name, the part after the last '/'.
        itemHolder.tv(R.id.tv_image_name)?.text = image?.path?.substringAfterLast('/')
        itemHolder.img(R.id.iv_image)?.let { iv ->
            image?.path?.let { Glide.with(context).load(context.getString(R.string.base_url) + it).into(iv) }
        }
        itemHolder.et(R.id.et_remarks)?.let { et ->
            if (et.text.toString() != remark) et.setText(remark)
            // The tag marks an EditText that already has a watcher, so repeated binds add no
            // second one.
            if (et.tag == null) {
                et.tag = this
                et.doAfterTextChanged { remark = it?.toString().orEmpty() }
            }
        }
    }
}
