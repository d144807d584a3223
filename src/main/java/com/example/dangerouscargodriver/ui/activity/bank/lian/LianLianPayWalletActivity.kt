package com.example.dangerouscargodriver.ui.activity.bank.lian

import com.example.dangerouscargodriver.ui.html.PlainPageActivity

/** The wallet page (opened from the Mine tab's wallet card). */
class LianLianPayWalletActivity : PlainPageActivity("我的钱包")
