/*
 * Loads the Mine tab's wallet figures. getWallet fires two independent requests with empty JSON
 * bodies, one for the balance and one for the amounts to receive and pay, and each fills its own
 * LiveData in whatever order the answers arrive.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.LianBalanceModel
import com.example.dangerouscargodriver.ext.request

/** The Mine tab: the wallet's balance and its amounts to receive and to pay. */
class MineViewModel : BaseViewModel() {
    val balance = MutableLiveData<LianBalanceModel>()
    val waitRecAndPay = MutableLiveData<LianBalanceModel>()

    fun getWallet() {
        // An answer without data publishes a default LianBalanceModel rather than null.
        request({ mApi.walletBalance(getJsonRequestBody(mapOf<String, Any>())) }, { balance.value = it.data ?: LianBalanceModel() })
        request({ mApi.acctWaitRecAndPay(getJsonRequestBody(mapOf<String, Any>())) }, { waitRecAndPay.value = it.data ?: LianBalanceModel() })
    }
}
