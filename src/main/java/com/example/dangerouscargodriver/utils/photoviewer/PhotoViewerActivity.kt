/*
 * Full-screen image pager. The companion starter packs a string array and a start index into the
 * intent. The activity reads them back, binds each URL into a page loaded with Glide, and keeps
 * the title counter in step with the selected page.
 */
package com.example.dangerouscargodriver.utils.photoviewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityPhotoViewerBinding

/** Pages through images ("images"), starting at "position"; the title shows "n/total". */
class PhotoViewerActivity :
    BaseAmazingActivity<ActivityPhotoViewerBinding, BaseViewModel>(ActivityPhotoViewerBinding::inflate) {
    /**
     * Read lazily on first use, once the intent is available; a missing extra gives an empty list.
     */
    private val images by lazy { intent.getStringArrayExtra("images")?.toList() ?: emptyList() }

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.ibBack.setOnClickListener { finish() }
        // The adapter gets its own mutable copy of the list.
        vb.vpPhoto.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_viewer, images.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.iv_photo))
            }
        }
        vb.vpPhoto.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                vb.title.headTitle.text = "${position + 1}/${images.size}"
            }
        })
        val position = intent.getIntExtra("position", 0)
        // Set by hand because setCurrentItem fires onPageSelected only when the page changes, so a
        // start position of 0 would leave the title empty. Example: position 2 of 5 images shows
        // 3/5.
        vb.title.headTitle.text = "${position + 1}/${images.size}"
        // Passing false jumps to the page without the scroll animation.
        vb.vpPhoto.setCurrentItem(position, false)
    }

    override fun initData() {}

    override fun initListener() {}

    override fun onClick(v: View?) {}

    companion object {
        /**
         * Null entries become empty strings so the array fits a String[] extra; the size and order
         * stay the same.
         */
        fun startPhotoViewerActivity(context: Context, images: Array<out String?>, position: Int) {
            context.startActivity(
                Intent(context, PhotoViewerActivity::class.java)
                    .putExtra("images", images.map { it ?: "" }.toTypedArray())
                    .putExtra("position", position)
            )
        }
    }
}
