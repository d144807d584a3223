package com.example.dangerouscargodriver.bean

/** How a list load ended. */
object RefreshData {
    /** First page loaded. */
    const val SUCCESS = 0
    /** A further page loaded. */
    const val LOADSUCCESS = 1
    /** No further page. */
    const val NODATA = 2
    /** First page failed. */
    const val FAIL = 3
    /** A further page failed. */
    const val LOADFAIL = 4
}
