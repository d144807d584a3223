/*
 * Handles a tap on an order item with three checks run in order. The first check that matches
 * returns. So a tap opens either the inspection web page, the reminder dialog, or goCar.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.content.Intent
import com.example.dangerouscargodriver.bean.OrderListBean
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.activity.WebActivity
import com.example.dangerouscargodriver.ui.dialog.DepartureReminderBottomDialog
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty

/** 订单项操作：未提交出车检查跳 H5 / 需出车提醒时先弹提醒弹窗 / 直接 goCar */
internal class OrderItemAction(private val fragment: WorkFragment) : (Int, OrderListBean) -> Unit {
    override fun invoke(position: Int, item: OrderListBean) {
        // If carrier_info is missing, this compares null with 0, so the inspection page is
        // skipped.
        if (item.carrier_info?.is_submit_check_driving == 0) {
            val intent = Intent(fragment.requireContext(), WebActivity::class.java)
            // The page URL carries the current auth token and the carrier tid; a null tid is
            // written into the string as "null".
            intent.putExtra("Url", "jump_url/departure_inspection?version=4.5.11&token=${AuthController.Instance().token}&tid=${item.carrier_info?.tid}")
            fragment.startActivity(intent)
            return
        }
        // The reminder needs a non-empty msds_id and order_remind_before_driving equal to 1; the
        // explicit null check comes before the !! read.
        if (item.base_info?.msds_id.dlcIsNotEmpty()
            && item.base_info != null
            && item.base_info!!.order_remind_before_driving == 1
        ) {
            // goCar moves into the dialog's callback, so it runs only when the dialog invokes it.
            DepartureReminderBottomDialog(item.base_info?.msds_id, item.base_info?.sg_name) {
                fragment.goCar(item)
            }.show(fragment.childFragmentManager, "DepartureReminderBottomDialog")
            return
        }
        // Orders that match neither check go straight to goCar.
        fragment.goCar(item)
    }
}
