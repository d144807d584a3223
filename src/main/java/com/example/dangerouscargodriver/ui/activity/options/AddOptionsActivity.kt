package com.example.dangerouscargodriver.ui.activity.options

import com.example.dangerouscargodriver.ui.html.PlainPageActivity

/** Publish a truck source. */
class AddOptionsActivity : PlainPageActivity("发布车源")
