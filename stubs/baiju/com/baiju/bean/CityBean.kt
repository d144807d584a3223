// Stand-in for the private com.baiju library (not served here): a minimal plain bean with the fields the app reads.
package com.baiju.bean

import java.io.Serializable

/** A city: its area id ("000000" = the whole province) and name. */
class CityBean(var id: String? = null, var name: String? = null) : Serializable
