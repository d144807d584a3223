package com.example.dangerouscargodriver.bean

/** The company's stored invoice data. */
class PortalInvoiceBean(var co_name: String? = null, var tax_id_number: String? = null)
