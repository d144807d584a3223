/*
 * A good from the server plus two local flags for batch deletion, both false until the list
 * changes them.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** A dangerous good of the company's list. */
class HazardousGoodsModel : Serializable {
    var goods_id: Int? = null
    var goods_name: String? = null
    /** Checked in the batch-delete list. */
    var click: Boolean = false
    /** The batch-delete check mark is shown. */
    var showClick: Boolean = false
}
