/*
 * Carries the publish form between the two steps as a Serializable, so it can travel inside a
 * fragment's arguments Bundle; either field may be null.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.bean.ResourceRecordInfo
import com.example.dangerouscargodriver.bean.SgDetailBean
import java.io.Serializable

/** What step one hands to step two (and step two back): the form and, when re-editing, the loaded record. */
class EventPublishResourceStepModel : Serializable {
    var mResourceRecordInfo: ResourceRecordInfo? = null
    var mSgDetailBean: SgDetailBean? = null
}
