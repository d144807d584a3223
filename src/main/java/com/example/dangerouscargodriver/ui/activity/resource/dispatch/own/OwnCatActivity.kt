/*
 * Reuses the vehicle picker of SelectCarActivity and changes only the query map its list request
 * is built from.
 */
package com.example.dangerouscargodriver.ui.activity.resource.dispatch.own

import com.example.dangerouscargodriver.ui.activity.resource.dispatch.SelectCarActivity

/** Dispatch to own vehicles: with CurrentAccount 1 the vehicles bound to the current account. */
class OwnCatActivity : SelectCarActivity() {
    /**
     * A missing extra reads as 0, so only CurrentAccount 1 swaps the parent's query for an empty
     * map.
     */
    override val listQuery: Map<String, Any?>
        get() = if (intent.getIntExtra("CurrentAccount", 0) == 1) emptyMap() else super.listQuery
}
