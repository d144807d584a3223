/*
 * Shows a splash advertisement passed in through the intent and runs a countdown over it, then
 * leaves for MainActivity or GuideActivity depending on SPUtil.isFirst(). The countdown job is
 * shared by the timer, the skip button, back press, image taps and onDestroy, and every exit path
 * ends in finish(). Tapping the image can instead open a company detail page or a web page, based
 * on the ad's jump type.
 */
package com.example.dangerouscargodriver.ui.activity.advertising

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drake.statusbar.immersive
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.SplashAdModel
import com.example.dangerouscargodriver.databinding.ActivityAdvertisingBinding
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.MainActivity
import com.example.dangerouscargodriver.ui.activity.WebActivity
import com.example.dangerouscargodriver.ui.activity.company.CompanyNewDetailsActivity
import com.example.dangerouscargodriver.ui.activity.guide.GuideActivity
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.KtxFlowUtils
import com.example.dangerouscargodriver.utils.SPUtil
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.example.dangerouscargodriver.viewmodel.AdvertisingViewModel
import kotlinx.coroutines.Job

class AdvertisingActivity: BaseAmazingActivity<ActivityAdvertisingBinding, AdvertisingViewModel>(
    ActivityAdvertisingBinding::inflate) {

    /**
     * Null when the intent carries no "data" extra. Every use goes through ?., so the image loads
     * nothing, the countdown falls back to 3 and image taps match no branch.
     */
    private val data:SplashAdModel? by lazy {
        intent.getSerializableExtra("data") as SplashAdModel?
    }

    var job: Job? = null

    override fun initView(savedInstanceState: Bundle?) {
        // 浸入式状态栏
        immersive()

        // 设置广告图片
        Glide.with(this).load(data?.ad_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(vb.ivImage)

        // The routing happens inside onTick once the tick value reaches 0 or less, because
        // onFinish is empty. With ad_second null, total is 3.
        job = KtxFlowUtils.countDownCoroutines(total = data?.ad_second ?: 3, onTick = {
            vb.tvSkip.text = "${it}跳过"
            if (it <= 0){
                if (!SPUtil.isFirst()){
                    startActivity(Intent(this,MainActivity::class.java))
                    finish()
                }else{
                    startActivity(Intent(this,GuideActivity::class.java))
                    finish()
                }
            }
        }, onFinish = {}, scope = lifecycleScope)

        // On the timer and first-run paths the job is not cancelled before finish(). onDestroy
        // cancels it instead.
        job?.start()

        // Only ACTION_DOWN acts. Every other action still returns true, so the touch is consumed
        // and the view gets no click.
        vb.tvSkip.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_DOWN) return@setOnTouchListener true
            if(!SPUtil.isFirst()) {
                // activityInTask() decides between simply closing this screen and starting
                // MainActivity before closing.
                if (activityInTask()) {
                    finish()
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                    job?.cancel()
                }
            }else{
                startActivity(Intent(this,GuideActivity::class.java))
                finish()
            }
            true
        }
    }

    /**
     * Mirrors the skip logic, except that when activityInTask() is true the default back behaviour
     * runs instead of finish().
     */
    override fun onBackPressed() {
        if(!SPUtil.isFirst()) {
            if (activityInTask()) {
                super.onBackPressed()
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                job?.cancel()
            }
        }else{
            startActivity(Intent(this,GuideActivity::class.java))
            finish()
        }
    }

    override fun initListener() {
        setOnClick(vb.ivImage)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_image -> {
                // Any jump_type other than 1 or 2, or missing target data, leaves the ad on screen
                // with the countdown still running.
                when(data?.jump_type){
                    // 公司
                    2 -> {
                        if(data?.jump_co_id != null) {
                            val intent = Intent(this, CompanyNewDetailsActivity::class.java)
                            intent.putExtra("co_id", data?.jump_co_id)
                            startActivity(intent)
                            job?.cancel()
                            finish()
                        }
                    }
                    // 跳转H5
                    1 -> {
                        if (DlcTextUtils().isNotEmpty(data?.jump_url)) {
                            val intent = Intent(this,WebActivity::class.java)
                            // Appends fixed query parameters and the ad id to jump_url, which
                            // WebActivity receives under the "Url" key.
                            val url = "${data?.jump_url}?type=11&ad_id=${data?.ad_id}&version=4.5.11&appType=Android&eventName=resubmit"
                            // 读取登录令牌，结果未拼接到链接
                            if (AuthController.Instance().token.dlcIsNotEmpty()) {
                                AuthController.Instance().token
                            }
                            intent.putExtra("Url", url)
                            startActivity(intent)
                            job?.cancel()
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun initData() {

    }

    /**
     * Cancels the countdown so onTick cannot start another activity after this one is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }
}
