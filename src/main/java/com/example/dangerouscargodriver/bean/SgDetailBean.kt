/*
 * Gson fills the detail answer's two blocks. The nested classes are Serializable as well, because
 * Java serialization writes each nested object along with the outer one and throws
 * NotSerializableException on any that is not.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** A goods source in detail. */
class SgDetailBean : Serializable {
    /**
     * It is created empty, so readers get an object before any answer arrives. An explicit JSON
     * null for this key would still set it to null despite the non-null type, since Gson assigns
     * fields by reflection.
     */
    var addressInfo: AddressInfo = AddressInfo()
    var baseInfo: BaseInfo = BaseInfo()

    class AddressInfo : Serializable {
        var fromProvince: String? = null
        var fromCity: String? = null
        var fromTown: String? = null
        var fromInfo: String? = null
        /** Region ids "province,city,town". */
        var fromId: String = ""
        var toProvince: String? = null
        var toCity: String? = null
        var toTown: String? = null
        var toInfo: String? = null
        // This has the same "province,city,town" form as fromId. It starts empty rather than null
        // unless the answer sends an explicit null.
        var toId: String = ""
    }

    class BaseInfo : Serializable {
        var sgId: Int? = null
        var sgName: String? = null
        var sgWeight: String? = null
        /**
         * This is a String here, while ResourceRecordInfo keeps sgClassId as an Int, so copying
         * between the two needs a conversion.
         */
        var sgClassId: String? = null
        var sgClassName: String? = null
        /** Comma-separated ids, paired by position with [truckClassName]. */
        var truckClassId: String = ""
        /**
         * These are comma-separated names in the same order as truckClassId, so the second id
         * belongs to the second name.
         */
        var truckClassName: String = ""
        var loadStartTime: String? = null
        /** 1 invoice wanted, 2 not. */
        var needInvoice: Int? = null
        var invoiceCoName: String? = null
        var dutyParagraph: String? = null
    }
}
