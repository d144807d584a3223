/*
 * A packing type: an id and a name, both nullable.
 */
package com.example.dangerouscargodriver.bean

class PackingListModel {
    var packing_id: Int? = null
    var packing_name: String? = null
}
