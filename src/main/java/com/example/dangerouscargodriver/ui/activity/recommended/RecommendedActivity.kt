/*
 * Reuses the plain page for recommended goods and retitles it for truck sources.
 */
package com.example.dangerouscargodriver.ui.activity.recommended

import android.os.Bundle
import com.example.dangerouscargodriver.ui.html.PlainPageActivity

/** Recommended goods ("index" 0) or truck sources ("index" 1) of the caller's city. */
class RecommendedActivity : PlainPageActivity("推荐货源") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any index other than 1, or none at all, keeps the goods title "推荐货源".
        if (intent.getIntExtra("index", 0) == 1) vb.title.headTitle.text = "推荐车源"
    }
}
