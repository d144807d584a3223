/*
 * Tab page that wraps the company's highlights text in a single PortalEntry and renders it with
 * portalEntriesView.
 */
package com.example.dangerouscargodriver.ui.activity.company.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.dangerouscargodriver.bean.CompanyInfo
import com.example.dangerouscargodriver.bean.PortalEntry

/** "企业亮点" tab: the company's highlights. */
class CorporateHighlightsFragment : Fragment() {
    /**
     * Builds a fresh fragment that carries the CompanyInfo and the edit flag as arguments, so they
     * survive re-creation.
     */
    fun newInstance(companyInfo: CompanyInfo?, edit: Boolean): Fragment =
        CorporateHighlightsFragment().apply { arguments = bundleOf("company_info" to companyInfo, "edit" to edit) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val highlights = (arguments?.getSerializable("company_info") as CompanyInfo?)?.highlights
        // When there are no highlights the list is null, so the page shows its empty text and no
        // blank row.
        return portalEntriesView(inflater, container, highlights?.let { listOf(PortalEntry().apply { info = it }) })
    }
}
