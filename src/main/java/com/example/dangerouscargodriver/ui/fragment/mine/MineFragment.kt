/*
 * Shows a single wallet item in a DslAdapter list and feeds it two separate server results.
 * onResume asks the view model for the wallet when the user is logged in. The balance and the
 * waiting receive-and-pay amounts arrive through two LiveData, and each value is stored on the
 * item before the item is refreshed with its own payload.
 */
package com.example.dangerouscargodriver.ui.fragment.mine

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.angcyo.dsladapter.DslAdapter
import com.example.dangerouscargodriver.base.fragment.BaseAmazingFragment
import com.example.dangerouscargodriver.databinding.FragmentMineBinding
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.viewmodel.MineViewModel

/** The Mine tab: the wallet card, refreshed from the server each time the tab shows (logged in). */
class MineFragment : BaseAmazingFragment<FragmentMineBinding, MineViewModel>(FragmentMineBinding::inflate) {
    private val adapter = DslAdapter()
    /**
     * Kept as a field so both observers update the same item that initView added.
     */
    private val wallet = ItemWallet()

    override fun initView(savedInstanceState: Bundle?) {
        vb.rvDsl.layoutManager = LinearLayoutManager(context)
        vb.rvDsl.adapter = adapter
        adapter.addLastItem(wallet)
    }

    override fun onResume() {
        super.onResume()
        // When logged out the request is skipped, and the card keeps whatever it showed before.
        if (AuthController.Instance().checkLogin()) mViewModel.getWallet()
    }

    override fun createObserver() {
        mViewModel.balance.observe(viewLifecycleOwner) {
            wallet.mBalanceModel = it
            // Each observer uses its own payload string, which keeps the two refreshes apart.
            wallet.updateAdapterItem("update_money")
        }
        mViewModel.waitRecAndPay.observe(viewLifecycleOwner) {
            wallet.mAcctWaitRecAndPayModel = it
            wallet.updateAdapterItem("update_pay")
        }
    }

    override fun initListener() {}

    override fun onClick(v: View?) {}
}
