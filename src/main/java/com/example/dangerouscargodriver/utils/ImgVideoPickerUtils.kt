/*
 * Starts the PictureSelector gallery or camera from an activity, with Glide doing all thumbnail
 * and preview loading. Each entry point uses its own request code, CHOOSE_REQUEST for the gallery
 * and REQUEST_CAMERA for the camera. The activity's onActivityResult uses these codes to tell the
 * two results apart.
 */
package com.example.dangerouscargodriver.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/** Opens PictureSelector for one compressed photo; the result comes back to the activity's onActivityResult. */
object ImgVideoPickerUtils {
    /**
     * One shared adapter from PictureSelector's ImageEngine to Glide; every variant ends in the
     * same plain load.
     */
    private val glideEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        // The long-image view and the completion callback are ignored, so long images load like
        // any other.
        override fun loadImage(
            context: Context, url: String, imageView: ImageView,
            longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
        ) = loadImage(context, url, imageView)

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)
    }

    @JvmStatic
    fun openSinglePhoto(activity: Activity) {
        // Images only, single selection, the camera tile hidden, and the result compressed.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(glideEngine)
            .selectionMode(PictureConfig.SINGLE).isCamera(false).isCompress(true).forResult(PictureConfig.CHOOSE_REQUEST)
    }

    @JvmStatic
    fun openCamera(activity: Activity) {
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()).imageEngine(glideEngine)
            .isCompress(true).forResult(PictureConfig.REQUEST_CAMERA)
    }
}
