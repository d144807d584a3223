/*
 * Encodes a signature bitmap to PNG in memory and uploads it as the multipart part "image" with
 * two text fields. The returned path is then published through signatureLiveData.
 */
package com.example.dangerouscargodriver.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.ext.logd
import com.example.dangerouscargodriver.ext.request
import java.io.ByteArrayOutputStream
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SignatureEntryViewModel : BaseViewModel() {

    var signatureLiveData=MutableLiveData<String>()

    fun uploadImage(bitmap:Bitmap){
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val byteArray=baos.toByteArray()

        val body = RequestBody.create(MediaType.parse("multipart/form-data"), byteArray)
        val imagePart = MultipartBody.Part.createFormData(
            "image", System.currentTimeMillis().toString() + "-" + "签名文件.png",body)

        // Both the type and compress fields are sent as the text "0".
        val typeBody = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), 0.toString())
        val compressBody = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), 0.toString())
        request(
            {
                mApi.uploadFile(mapOf("type" to typeBody,"compress" to compressBody),imagePart)
            },
            {
                logd("上传成功后的图片地址 "+it.data?.path)
                signatureLiveData.value=it.data?.path

            },
            {

            }
        )
    }

}
