package com.example.dangerouscargodriver.ui.activity.platform

import com.example.dangerouscargodriver.ui.html.PlainPageActivity

/** Platform entry page (Work tab, not yet audited). */
class EnterPlatformActivity : PlainPageActivity("入驻平台")
