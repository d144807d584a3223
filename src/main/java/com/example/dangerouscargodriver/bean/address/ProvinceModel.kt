/*
 * One row of the base/areaList answer. Its id is sent back as parent_id to list the next level
 * down.
 */
package com.example.dangerouscargodriver.bean.address

/** A region (province, city or district). */
class ProvinceModel {
    var id: String? = null
    var name: String? = null
}
