/*
 * All three amounts are nullable strings, to be parsed before any calculation.
 */
package com.example.dangerouscargodriver.bean

/** Wallet amounts: the balance, and what is still to be received and to be paid. */
class LianBalanceModel {
    var acct_total_balance: String? = null
    var acctWaitRec: String? = null
    var acctWaitPay: String? = null
}
