/*
 * Gives every page the same set-up around the fragment's view lifecycle: the binding is made in
 * onCreateView, the hooks run in onViewCreated, and lazyLoadData waits for the first onResume. The
 * view model class is read through typeArgument, so the class that extends this one must name a
 * concrete view model.
 */
package com.example.dangerouscargodriver.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.example.dangerouscargodriver.base.typeArgument
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * Base of the pages: inflates [VB], creates the fragment-scoped [VM], then calls initView,
 * createObserver and initListener once the view exists, and [lazyLoadData] on the first resume.
 * Subclasses implement View.OnClickListener.onClick.
 */
abstract class BaseAmazingFragment<VB : ViewBinding, VM : BaseViewModel>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment(), View.OnClickListener {

    lateinit var vb: VB

    val mViewModel: VM by lazy {
        ViewModelProvider(this).get(typeArgument<VM>(this, BaseAmazingFragment::class.java, 1))
    }

    /**
     * Kept for the fragment instance, not the view: when the view is rebuilt the hooks run again
     * but lazyLoadData does not.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Replaced each time the view is rebuilt, so vb always points at the latest view's
        // binding.
        vb = inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        createObserver()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createObserver()

    abstract fun initListener()

    /** Runs once, when the page is first shown. */
    open fun lazyLoadData() {}

    /** Makes this page the click listener of [views]. */
    fun setOnClick(vararg views: View) {
        views.forEach { it.setOnClickListener(this) }
    }

    /** Shows a wait dialog while a request of [vm] runs. */
    fun addLoadingObserve(vararg vm: BaseViewModel) {
        vm.forEach { model ->
            model.loading.observe(viewLifecycleOwner) { if (it) WaitDialog.show(requireActivity(), "加载中...") else WaitDialog.dismiss(requireActivity()) }
        }
    }
}
