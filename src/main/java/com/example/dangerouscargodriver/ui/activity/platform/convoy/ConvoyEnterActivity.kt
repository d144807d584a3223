package com.example.dangerouscargodriver.ui.activity.platform.convoy

import com.example.dangerouscargodriver.ui.activity.platform.company.EnterPlatformFormActivity

/** Fleet entry (needs a real name, checked by its caller). */
class ConvoyEnterActivity : EnterPlatformFormActivity("车队入驻", "convoy", "请输入车队名称")
