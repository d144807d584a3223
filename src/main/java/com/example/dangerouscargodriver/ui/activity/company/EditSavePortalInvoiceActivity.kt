/*
 * Form for the company's invoice data. With a nonzero invoice_id it first loads the record through
 * PortalInvoiceViewModel, and invoiceLiveData fills the fields. On save it checks the input and
 * sends a bean; saveInvoiceLiveData then toasts, posts a refresh event and closes.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.bean.InvoiceDetailBean
import com.example.dangerouscargodriver.databinding.ActivityEditSavePortalInvoiceBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.viewmodel.PortalInvoiceViewModel

/** Edits the company's invoice details ("invoice_id"; 0 or none = first entry) and saves them. */
class EditSavePortalInvoiceActivity :
    BaseAmazingActivity<ActivityEditSavePortalInvoiceBinding, PortalInvoiceViewModel>(ActivityEditSavePortalInvoiceBinding::inflate) {
    /**
     * Read once, on first use; 0 means a new record, whether the extra is missing or set to 0.
     */
    private val invoiceId by lazy { intent.getIntExtra("invoice_id", 0) }

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "编辑开票资料"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun initData() {
        if (invoiceId != 0) mViewModel.invoiceDetail(invoiceId)
    }

    override fun createObserver() {
        mViewModel.invoiceLiveData.observe(this) {
            vb.etCoName.setText(it.co_name)
            vb.etTaxIdNumber.setText(it.tax_id_number)
            vb.etBankName.setText(it.bank_name)
            vb.etBankAccount.setText(it.bank_account)
        }
        mViewModel.saveInvoiceLiveData.observe(this) {
            toast("保存成功")
            // Puts this screen's name on the shared refreshData event before finishing, so screens
            // observing that event see that a save happened.
            eventViewModel.refreshData.value = "EditSavePortalInvoiceActivity"
            finish()
        }
    }

    override fun initListener() {
        setOnClick(vb.tvSave)
    }

    override fun onClick(v: View?) {
        if (v?.id != R.id.tv_save) return
        val bean = InvoiceDetailBean().apply {
            // A new record sends invoice_id as null instead of 0, e.g. invoiceId 0 → null, 7 → 7.
            invoice_id = invoiceId.takeIf { it != 0 }
            co_name = vb.etCoName.text.toString().trim()
            tax_id_number = vb.etTaxIdNumber.text.toString().trim()
            bank_name = vb.etBankName.text.toString().trim()
            bank_account = vb.etBankAccount.text.toString().trim()
        }
        when {
            // The text is trimmed first, so a title of spaces only counts as empty; the bank
            // fields are optional.
            bean.co_name.isNullOrEmpty() -> toast("请输入发票抬头")
            bean.tax_id_number.isNullOrEmpty() -> toast("请输入税号")
            else -> mViewModel.saveInvoice(bean)
        }
    }
}
