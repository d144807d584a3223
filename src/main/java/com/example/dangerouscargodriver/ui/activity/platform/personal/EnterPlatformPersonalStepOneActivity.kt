package com.example.dangerouscargodriver.ui.activity.platform.personal

import com.example.dangerouscargodriver.ui.activity.platform.company.EnterPlatformFormActivity
import com.example.dangerouscargodriver.ui.activity.successful.EnterSuccessfulActivity

/** Personal truck-owner entry. */
class EnterPlatformPersonalStepOneActivity : EnterPlatformFormActivity("个人车主入驻", EnterSuccessfulActivity.PERSONAL, "请输入车牌号")
