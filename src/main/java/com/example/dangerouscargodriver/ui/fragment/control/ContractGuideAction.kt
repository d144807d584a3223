/*
 * Maps an item position to a guide dialog and shows it in the fragment's child fragment manager;
 * the item itself is never read.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import com.example.dangerouscargodriver.bean.OrderListBean

/** 根据类型弹出相应指引 */
internal class ContractGuideAction(private val fragment: WorkFragment) : (Int, OrderListBean) -> Unit {
    override fun invoke(position: Int, item: OrderListBean) {
        // Only positions 2, 3 and 4 show a dialog, each tagged with its class name; any other
        // position does nothing.
        when (position) {
            2 -> OrderDeliveryGuideDialog().show(fragment.childFragmentManager, "OrderDeliveryGuideDialog")
            3 -> ContractGuideDialog().show(fragment.childFragmentManager, "ContractGuideDialog")
            4 -> OutsourceContractGuideDialog().show(fragment.childFragmentManager, "OutsourceContractGuideDialog")
        }
    }
}
