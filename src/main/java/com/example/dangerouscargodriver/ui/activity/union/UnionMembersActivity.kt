package com.example.dangerouscargodriver.ui.activity.union

import com.example.dangerouscargodriver.ui.html.PlainPageActivity

/** Union members / logistics park page (home quick link id 3). */
class UnionMembersActivity : PlainPageActivity("物流园")
