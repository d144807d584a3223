/*
 * Gives a SmartRefreshLayout the classic header and footer and maps its pull-down and pull-up
 * events to the two callbacks.
 */
package com.example.dangerouscargodriver.ext

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Gives the list its pull-to-refresh header and load-more footer and their actions. */
fun SmartRefreshLayout.init(context: Context, onRefresh: () -> Unit, onLoadMore: () -> Unit) {
    setRefreshHeader(ClassicsHeader(context))
    setRefreshFooter(ClassicsFooter(context))
    // The layout argument each listener receives is dropped, so the callbacks take no arguments.
    setOnRefreshListener { onRefresh() }
    setOnLoadMoreListener { onLoadMore() }
}
