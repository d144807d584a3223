/*
 * Does for dialogs what the page base does, but without click handling or lazy loading: the
 * binding comes from the inflate lambda and the hooks run once the view is created. Its type
 * arguments are in the other order, with the view model first.
 */
package com.example.dangerouscargodriver.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.example.dangerouscargodriver.base.typeArgument
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel

/** Base of the dialogs: inflates [VB], creates [VM] (first type argument), then initView and createObserver. */
abstract class BaseDialogFragment<VM : BaseViewModel, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : DialogFragment() {

    lateinit var vb: VB

    val mViewModel: VM by lazy {
        // Scoped to the dialog itself, so the dialog does not share the screen's view model.
        ViewModelProvider(this).get(typeArgument<VM>(this, BaseDialogFragment::class.java, 0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vb = inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        createObserver()
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createObserver()
}
