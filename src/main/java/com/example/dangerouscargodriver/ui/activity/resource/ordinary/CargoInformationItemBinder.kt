/*
 * Wires the tap callbacks of a cargo-information item to dialogs hosted by the publishing
 * fragment. A time tap opens a bottom time picker whose callback gets both the fragment and the
 * item. Category and truck taps first set the checked flags in the view model's lists from the
 * item's current choices. They then build a SelectDialog on those same lists and pass the item to
 * the result handler, so the marking must run before setData.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.dlc.dlctreeselector.DialogStyle
import com.dlc.dlctreeselector.SelectDialog
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TruckClass
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.CargoInformationItem
import com.example.dangerouscargodriver.ui.dialog.TimePickerWithinBottomDialog

/**
 * 货物信息 item 的事件绑定
 */
class CargoInformationItemBinder(
    private val fragment: PublishResourceStepOneNewFragment,
) : (CargoInformationItem) -> Unit {

    /**
     * Only assigns lambdas, so nothing runs until the user taps, and each tap builds a fresh
     * dialog.
     */
    override fun invoke(item: CargoInformationItem) {
        item.tvTimeClick = {
            TimePickerWithinBottomDialog.show(
                fragment,
                TimePickCallback(fragment, item)
            )
        }
        item.tvCategoryClick = {
            fragment.run {
                // Marks only the entry matching the item's current category so the dialog opens
                // with it checked.
                mViewModel.sgClass?.forEach { sc -> sc.chick = sc.class_id == item.categorySgClass?.class_id }
                // The list is flat and laid out in three columns, and setMaximum(1) allows one
                // category at most.
                SelectDialog<SgClass>().apply {
                    setData(mViewModel.sgClass)
                    setDialogStyle(DialogStyle.BOTTOM)
                    setSpanCount(3)
                    setMaximum(1)
                    setTreeArray(false)
                    setItemMarginEnd(23f)
                    setItemMarginBottom(10f)
                    setGetTitle(CategoryTitleProvider)
                    setBackchickList(CategoryBackchickHandler(item))
                    // The tag "category" identifies this dialog in the fragment's child fragment
                    // manager.
                    show(fragment.childFragmentManager, "category")
                }
            }
        }
        item.tvTruckClick = {
            fragment.run {
                // Truck data is a two-level tree. Every child whose class_id matches any of the
                // item's chosen trucks is marked, and every other child unmarked.
                mViewModel.truckClass?.forEach { tc ->
                    tc.list?.forEach { sc ->
                        sc.chick = item.truckTruckClass?.any { chosen -> chosen.class_id == sc.class_id } == true
                    }
                }
                // Unlike the category dialog, no maximum is set here, and setTreeArray(true)
                // matches the two-level truck data.
                SelectDialog<TruckClass>().apply {
                    setData(mViewModel.truckClass)
                    setDialogStyle(DialogStyle.BOTTOM)
                    setSpanCount(4)
                    setMutuallyExclusive(true)
                    // The toast text says tank and non-tank trucks cannot be chosen together.
                    setMutuallyExclusiveToastValue("不能同时选择罐车和非罐车")
                    setTreeArray(true)
                    setItemMarginEnd(13f)
                    setItemMarginBottom(10f)
                    setGetTitle(TruckTitleProvider)
                    setBackchickList(TruckBackchickHandler(item))
                    show(fragment.childFragmentManager, "truck")
                }
            }
        }
    }
}
