package com.example.dangerouscargodriver.ui.activity.truck

import com.example.dangerouscargodriver.ui.html.PlainPageActivity

/** A truck source's page: extras "truck_source_id" (Int) and "type" ("home"). */
class TruckSourceDetailsActivity : PlainPageActivity("车源详情")
