package com.example.dangerouscargodriver.ui.activity.platform

import com.example.dangerouscargodriver.ui.html.PlainPageActivity

/** Platform entry submitted or approved (extra "special" = "special" when opened from the Work tab). */
class EnterPlatformPersonalSuccessActivity : PlainPageActivity("入驻成功")
