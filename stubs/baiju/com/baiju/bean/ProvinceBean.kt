// Stand-in for the private com.baiju library (not served here): a minimal plain bean with the fields the app reads.
package com.baiju.bean

import java.io.Serializable

/** A province: its area id and name. */
class ProvinceBean(var id: String? = null, var name: String? = null) : Serializable
