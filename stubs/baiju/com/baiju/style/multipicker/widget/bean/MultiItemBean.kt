// Stand-in for the private com.baiju library (not served here): a minimal plain bean with the fields the app reads.
package com.baiju.style.multipicker.widget.bean

import java.io.Serializable

/** One choice of a multi-picker: shown name, id, and a flag ("0"/"1"). */
class MultiItemBean(var name: String?, var id: String?, var flag: String?) : Serializable
