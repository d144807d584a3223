/*
 * Both type arguments are read by reflection through typeArgument, so the class that extends this
 * one must name concrete binding and view model classes. vb exists only from onCreate on.
 * mViewModel is built on first use.
 */
package com.example.dangerouscargodriver.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.example.dangerouscargodriver.base.typeArgument
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel

/**
 * Base of the screens: inflates the binding [VB] (with [inflate], or with VB's static inflate when
 * none is given), creates the activity-scoped [VM], then calls initView, createObserver,
 * initListener and initData in that order. Subclasses implement View.OnClickListener.onClick.
 */
abstract class BaseAmazingActivity<VB : ViewBinding, VM : BaseViewModel>(
    private val inflate: ((LayoutInflater) -> VB)? = null
) : AppCompatActivity(), View.OnClickListener {

    lateinit var vb: VB

    val mViewModel: VM by lazy {
        // Index 1 is VM; the activity's provider keeps one instance per activity across
        // configuration changes.
        ViewModelProvider(this).get(typeArgument<VM>(this, BaseAmazingActivity::class.java, 1))
    }

    /** The bundle onCreate received. */
    var baseSavedInstanceState: Bundle? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseSavedInstanceState = savedInstanceState
        // Without an inflate lambda, the binding class's static inflate(LayoutInflater) is called
        // by reflection, as a generated view binding class provides.
        vb = inflate?.invoke(layoutInflater)
            ?: typeArgument<VB>(this, BaseAmazingActivity::class.java, 0)
                .getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(vb.root)
        // Views exist before the hooks run, and observers are in place before initData starts any
        // loading.
        initView(savedInstanceState)
        createObserver()
        initListener()
        initData()
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun initListener()

    open fun createObserver() {}

    /** Makes this screen the click listener of [views]. */
    fun setOnClick(vararg views: View) {
        views.forEach { it.setOnClickListener(this) }
    }

    /** True when another screen of the app lies below this one. */
    fun activityInTask(): Boolean = !isTaskRoot
}
