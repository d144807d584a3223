/*
 * Shows fixed guide texts in an AlertDialog hosted by a DialogFragment; each subclass only
 * supplies its title and text.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A guide of the Work tab: a titled text and "我知道了". */
open class GuideDialog(private val guideTitle: String, private val text: String) : DialogFragment() {
    /**
     * The positive button has no listener, because AlertDialog buttons dismiss the dialog on their
     * own.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(guideTitle).setMessage(text).setPositiveButton("我知道了", null).create()
}

/**
 * The subclasses take no constructor arguments, so the fragment manager can recreate them with
 * their texts.
 */
class OrderDeliveryGuideDialog : GuideDialog("配送指引", "到达装货地后装货，按运单送达卸货地，卸货后上传回单。")

class ContractGuideDialog : GuideDialog("合同指引", "承运前请先与货主签署运输合同，签署后方可出车。")

class OutsourceContractGuideDialog : GuideDialog("外协合同指引", "外协车辆承运前须签署外协运输合同，签署后方可出车。")
