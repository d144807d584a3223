package com.example.dangerouscargodriver.ui.activity.platform.company

import com.example.dangerouscargodriver.ui.activity.successful.EnterSuccessfulActivity

/** Company (logistics) entry. */
class EnterPlatformCompanyStepOneActivity : EnterPlatformFormActivity("企业入驻", EnterSuccessfulActivity.CORPORATION, "请输入企业名称")
