/*
 * Base activity that inflates a binding holding a title bar and a content area, and wires the back
 * button to finish.
 */
package com.example.dangerouscargodriver.ui.html

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.dangerouscargodriver.databinding.ActivityPlainPageBinding

/** A page with the shared title bar (title + back) over an empty content area. */
open class PlainPageActivity(private val pageTitle: String) : AppCompatActivity() {
    /**
     * Set in onCreate; subclasses may only touch it after calling super.onCreate.
     */
    lateinit var vb: ActivityPlainPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityPlainPageBinding.inflate(layoutInflater)
        setContentView(vb.root)
        // Subclasses can overwrite this title after super.onCreate returns.
        vb.title.headTitle.text = pageTitle
        vb.title.ibBack.setOnClickListener { finish() }
    }
}
