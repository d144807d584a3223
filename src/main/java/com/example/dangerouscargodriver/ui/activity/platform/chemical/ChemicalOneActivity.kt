package com.example.dangerouscargodriver.ui.activity.platform.chemical

import com.example.dangerouscargodriver.ui.activity.platform.company.EnterPlatformFormActivity

/** Chemical company entry. */
class ChemicalOneActivity : EnterPlatformFormActivity("危化品企业入驻", "chemical", "请输入企业名称")
