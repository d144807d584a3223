/*
 * Loads a company portal page and its short Q&A section, and posts questions asked from that page,
 * each result through its own LiveData.
 */
package com.example.dangerouscargodriver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.CompanyPortalInfo
import com.example.dangerouscargodriver.bean.PortalInteractionModel
import com.example.dangerouscargodriver.ext.request

/** The company portal page. */
class CompanyNewDetailsViewModel : BaseViewModel() {
    val mCompanyPortalInfoLiveData = MutableLiveData<CompanyPortalInfo>()
    val portalInteractionAddLiveData = MutableLiveData<PortalInteractionModel?>()
    val interactListLiveData = MutableLiveData<List<PortalInteractionModel>>()

    /** Loads the portal; [location] is "longitude,latitude" of the viewer, for the distance. */
    fun companyPortalInfo(coId: Int, location: String) {
        request({ mApi.companyPortalInfo(getJsonRequestBody(mapOf("co_id" to coId, "location" to location))) }, {
            // A missing portal body leaves the LiveData untouched, and failures are silent too.
            it.data?.let { info -> mCompanyPortalInfoLiveData.value = info }
        }, {})
    }

    fun portalInteractionAdd(coId: Int, content: String) {
        request({ mApi.portalInteractionAdd(getJsonRequestBody(mapOf("co_id" to coId, "content" to content))) }, {
            // Unlike the other loads, a success without data still posts, so observers receive
            // null.
            portalInteractionAddLiveData.value = it.data
        }, {})
    }

    /** Reloads the portal's Q&A section: the first entries, as many as the portal shows. */
    fun companyPortalInteractionInfo(coId: Int) {
        request({
            // Asks for page 1 with size 3 (PORTAL_INTERACTIONS), so a reload replaces the section
            // rather than extending it.
            mApi.portalInteractionList(getJsonRequestBody(mapOf("co_id" to coId, "page" to 1, "size" to PORTAL_INTERACTIONS)))
        }, {
            // A null list becomes an empty one, so observers always get a list to show, possibly
            // with no rows.
            interactListLiveData.value = it.data?.list ?: emptyList()
        }, {})
    }

    companion object {
        /** How many questions the portal page shows (the server's portal answer holds as many). */
        const val PORTAL_INTERACTIONS = 3
    }
}
