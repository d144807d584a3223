package com.example.dangerouscargodriver.ui.activity.msds

import com.example.dangerouscargodriver.ui.html.PlainPageActivity

/** Chemicals look-up page (home quick link id 5). */
class CheckChemicalsActivity : PlainPageActivity("危化品查询")
