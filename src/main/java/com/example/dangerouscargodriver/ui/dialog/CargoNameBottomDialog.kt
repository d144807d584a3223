/*
 * A bottom sheet that checks a typed goods name and asks ListOfGoodsViewModel to add it. The
 * dialog closes only when addCoGoodsLiveData emits, after running the caller's callback.
 */
package com.example.dangerouscargodriver.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.example.dangerouscargodriver.base.fragment.BaseDialogFragment
import com.example.dangerouscargodriver.databinding.DialogCargoNameBottomBinding
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.viewmodel.ListOfGoodsViewModel

/** Adds a goods name to the company's goods, then calls [callback] and closes. */
class CargoNameBottomDialog(private val callback: () -> Unit = {}) :
    BaseDialogFragment<ListOfGoodsViewModel, DialogCargoNameBottomBinding>(DialogCargoNameBottomBinding::inflate) {

    // The window exists by onStart, so the sheet is pinned to the bottom here at full width and
    // content height.
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        vb.tvConfirm.setOnClickListener {
            val name = vb.etGoodsName.text.toString().trim()
            // The trimmed length must be 2 to 12: " a " trims to one character and is refused,
            // while "ab" passes.
            if (name.length !in 2..12) toast("货物名称限制在2-12字以内") else mViewModel.addCoGoods(name)
        }
    }

    override fun createObserver() {
        mViewModel.addCoGoodsLiveData.observe(this) {
            callback()
            dismiss()
        }
    }
}
