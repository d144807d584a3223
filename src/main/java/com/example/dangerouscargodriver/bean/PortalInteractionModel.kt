/*
 * Plain holder that Gson fills from the portal Q&A answers. Every field is nullable, so a key
 * missing from the answer stays null.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** A question asked on a company portal and the company's answer. */
class PortalInteractionModel : Serializable {
    var id: Int? = null
    var asker_name: String? = null
    var asker_con: String? = null
    var recpr_name: String? = null
    var answer_con: String? = null
}
