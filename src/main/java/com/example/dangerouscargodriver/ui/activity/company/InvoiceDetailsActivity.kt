/*
 * Read-only view of the invoice data: a nonzero invoice_id starts a load through
 * PortalInvoiceViewModel, and the observer copies each field into its text view.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityInvoiceDetailsBinding
import com.example.dangerouscargodriver.viewmodel.PortalInvoiceViewModel

/** The company's invoice details ("invoice_id"). */
class InvoiceDetailsActivity :
    BaseAmazingActivity<ActivityInvoiceDetailsBinding, PortalInvoiceViewModel>(ActivityInvoiceDetailsBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "开票资料"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun initData() {
        // A missing or zero id loads nothing, so the fields stay empty.
        intent.getIntExtra("invoice_id", 0).takeIf { it != 0 }?.let { mViewModel.invoiceDetail(it) }
    }

    override fun createObserver() {
        // Registered in createObserver, so every later emission of invoiceLiveData refreshes the
        // texts.
        mViewModel.invoiceLiveData.observe(this) {
            vb.tvCoName.text = it.co_name
            vb.tvTaxIdNumber.text = it.tax_id_number
            vb.tvBankName.text = it.bank_name
            vb.tvBankAccount.text = it.bank_account
        }
    }

    override fun initListener() {}

    override fun onClick(v: View?) {}
}
