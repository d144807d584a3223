/*
 * Renders one list card shown after a cargo, vehicle, job-seeking or hiring post is released, and
 * turns its buttons into navigation. onItemBind first fills the texts, tv_click_1 background and
 * tv_click_2 visibility from type, then attaches the click listeners. The tv_click and tv_click_1
 * listeners choose their target by reading the label just written, so labels and navigation must
 * be changed together. The listeners read id and type when tapped, not when bound. Finally the
 * data_is_empty and data_is_normal payloads switch the card between a full-height white block and
 * a rounded card that wraps its content.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.className
import com.angcyo.dsladapter.containsPayload
import com.angcyo.dsladapter.gone
import com.angcyo.dsladapter.visible
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.ui.MainActivity
import com.example.dangerouscargodriver.ui.activity.options.AddOptionsActivity
import com.example.dangerouscargodriver.ui.activity.recruitment.AJobPostingActivity
import com.example.dangerouscargodriver.ui.activity.recruitment.JobWantedActivity
import com.example.dangerouscargodriver.ui.activity.recruitment.PostingJobPostingsActivity
import com.example.dangerouscargodriver.ui.activity.recruitment.RecruitmentActivity
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.PublishResourceStepOneNewActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ItemReleaseSuccess : DslAdapterItem() {

    /**
     * Sent as the id extra to JobWantedActivity and placed in the mini program chat path; a null
     * id appears in that path as the text null.
     */
    var id: Int? = null
    /**
     * Compared with the ReleaseSuccessActivity constants to pick the texts, the
     * continue-publishing target and msg_type; it defaults to the cargo-source case.
     */
    var type = ReleaseSuccessActivity.SUPPLYOFGOODS
    /**
     * Attached to tv_share on every bind; when it is null, tv_share gets no click handler.
     */
    var clickShare: View.OnClickListener? = null

    init {
        itemTag = className()
        itemLayoutId = R.layout.item_release_success
    }

    /**
     * Runs on every full bind and on every payload refresh, so each listener below is replaced
     * each time instead of being added again.
     */
    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        // Each branch sets its button labels and tv_click_2 visibility explicitly, because a
        // recycled holder may still carry the state of another type. A type matching no branch
        // keeps whatever texts and visibility the layout or the last bind left.
        if (type == ReleaseSuccessActivity.SUPPLYOFGOODS) {
            itemHolder.tv(R.id.tv_content)?.text = "您的货源信息已发布成功，请保持电话通畅"
            itemHolder.tv(R.id.tv_click)?.text = "返回工作台"
            itemHolder.tv(R.id.tv_click_1)?.setBackgroundResource(R.drawable.bg_log_rounded_yellow_30)
            itemHolder.tv(R.id.tv_click_1)?.text = "继续发布"
            itemHolder.tv(R.id.tv_click_2)?.gone()
        } else if (type == ReleaseSuccessActivity.CARSOURCE) {
            itemHolder.tv(R.id.tv_content)?.text = "您的车源信息已发布成功，请保持电话通畅"
            itemHolder.tv(R.id.tv_click)?.text = "返回工作台"
            itemHolder.tv(R.id.tv_click_1)?.setBackgroundResource(R.drawable.bg_log_rounded_yellow_30)
            itemHolder.tv(R.id.tv_click_1)?.text = "继续发布"
            itemHolder.tv(R.id.tv_click_2)?.gone()
        } else if (type == ReleaseSuccessActivity.APPLYFORAJOB) {
            itemHolder.tv(R.id.tv_content)?.text = "您的求职信息已发布成功，请保持电话通畅"
            itemHolder.tv(R.id.tv_click)?.text = "我的简历"
            itemHolder.tv(R.id.tv_click_1)?.setBackgroundResource(R.drawable.bg_log_rounded_yellow_30)
            itemHolder.tv(R.id.tv_click_1)?.text = "查看招聘信息"
            itemHolder.tv(R.id.tv_click_2)?.gone()
        } else if (type == ReleaseSuccessActivity.INVITEFORAJOB) {
            itemHolder.tv(R.id.tv_content)?.text = "您的招聘信息已发布成功，请保持电话通畅"
            itemHolder.tv(R.id.tv_click)?.text = "我的招聘"
            itemHolder.tv(R.id.tv_click_1)?.setBackgroundResource(R.drawable.bg_log_rounded_f3f3f3_30)
            itemHolder.tv(R.id.tv_click_1)?.text = "继续发布"
            itemHolder.tv(R.id.tv_click_2)?.visible()
            itemHolder.tv(R.id.tv_click_2)?.text = "查看求职信息"
        }

        itemHolder.tv(R.id.tv_click)?.setOnClickListener {
            // Dispatches on the visible label rather than on type: 返回工作台 opens MainActivity, 我的简历
            // opens JobWantedActivity with type and id extras, 我的招聘 opens AJobPostingActivity, and
            // any other label does nothing.
            if (itemHolder.tv(R.id.tv_click)?.text.toString()=="返回工作台"){
                itemHolder.context.startActivity(Intent(itemHolder.context,MainActivity::class.java))
            }else if (itemHolder.tv(R.id.tv_click)?.text.toString()=="我的简历"){
                itemHolder.context.startActivity(Intent(itemHolder.context,JobWantedActivity::class.java).apply {
                    putExtra("type","求职")
                    putExtra("id",id)
                })
            }else if (itemHolder.tv(R.id.tv_click)?.text.toString()=="我的招聘"){
                itemHolder.context.startActivity(Intent(itemHolder.context,AJobPostingActivity::class.java))
            }
        }

        itemHolder.tv(R.id.tv_click_1)?.setOnClickListener {
            // Only the 继续发布 label reaches this when, which routes by type; a type without a branch
            // starts nothing.
            if (itemHolder.tv(R.id.tv_click_1)?.text.toString()=="继续发布"){
                when(type){
                    ReleaseSuccessActivity.SUPPLYOFGOODS ->{
                        itemHolder.context.startActivity(Intent(itemHolder.context,PublishResourceStepOneNewActivity::class.java))
                    }
                    ReleaseSuccessActivity.CARSOURCE ->{
                        itemHolder.context.startActivity(Intent(itemHolder.context, AddOptionsActivity::class.java))
                    }
                    ReleaseSuccessActivity.INVITEFORAJOB ->{
                        itemHolder.context.startActivity(Intent(itemHolder.context, PostingJobPostingsActivity::class.java))
                    }
                }
            }else if (itemHolder.tv(R.id.tv_click_1)?.text.toString()=="查看招聘信息"){
                // Reached by the job-seeking case, whose tv_click_1 reads 查看招聘信息; it opens
                // RecruitmentActivity with index 1, while tv_click_2 below uses index 0.
                itemHolder.context.startActivity(Intent(itemHolder.context,RecruitmentActivity::class.java).apply {
                    putExtra("index",1)
                })
            }
        }

        // Only the INVITEFORAJOB branch makes tv_click_2 visible, and this listener ignores the
        // label and always opens RecruitmentActivity.
        itemHolder.tv(R.id.tv_click_2)?.setOnClickListener {
            itemHolder.context.startActivity(Intent(itemHolder.context,RecruitmentActivity::class.java).apply {
                putExtra("index",0)
            })
        }

        itemHolder.tv(R.id.tv_share)?.setOnClickListener(clickShare)

        // Opens the chat page of the WeChat mini program; msg_type follows the release type
        itemHolder.tv(R.id.tv_danger)?.setOnClickListener{
            // A new API instance is created from the holder's context on each tap.
            val api = WXAPIFactory.createWXAPI(itemHolder.context,"YOUR_WECHAT_APP_ID")
            val req= WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            // msg_type maps the four types to 1 through 4 and any other type to an empty value;
            // for example CARSOURCE with id 15 gives /pages/chat/chat?id=15&msg_type=2.
            req.path = "/pages/chat/chat?id=${id}&msg_type=${if (type==ReleaseSuccessActivity.SUPPLYOFGOODS){"1"}else if(type==ReleaseSuccessActivity.CARSOURCE){"2"}else if(type==ReleaseSuccessActivity.APPLYFORAJOB){"3"}else if (type==ReleaseSuccessActivity.INVITEFORAJOB){"4"}else{""}}"
            // Targets the released build of the mini program rather than a development or preview
            // build.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }

        // A bind that carries neither payload leaves the extra view and ll_main as the layout or
        // the last bind set them.
        if (payloads.containsPayload("data_is_empty")) {
            // The empty state shows the extra view and paints ll_main plain white instead of the
            // rounded card background.
            itemHolder.view(R.id.view).visible()
            itemHolder.v<LinearLayout>(R.id.ll_main)?.let {
                it.setBackgroundResource(R.color.white)
                // The card fills the list when there is no data; otherwise its height wraps its
                // content.
                it.layoutParams= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
            }
        } else if (payloads.containsPayload("data_is_normal")) {
            // The normal state hides the extra view again and restores the rounded white card
            // background.
            itemHolder.view(R.id.view).gone()
            itemHolder.v<LinearLayout>(R.id.ll_main)?.let {
                it.setBackgroundResource(R.drawable.bg_log_rounded_white_button_15)
                it.layoutParams= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
    }

}
