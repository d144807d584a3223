/*
 * Countdown helper built on a cold flow that is collected in a lazily started coroutine.
 */
package com.example.dangerouscargodriver.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

object KtxFlowUtils {
    /**
     * A countdown that ticks [total], total-1 … 0 one second apart on the main thread, then calls
     * [onFinish]. The job starts when the caller calls `start()`.
     */
    fun countDownCoroutines(total: Int, onTick: (Int) -> Unit, onFinish: () -> Unit, scope: CoroutineScope): Job =
        scope.launch(Dispatchers.Main, CoroutineStart.LAZY) {
            // Example: total 3 emits 3, 2, 1, 0 with a one-second wait after each value except the
            // last, so it lasts three seconds. A negative total emits nothing and finishes at
            // once. onCompletion also runs when the job is cancelled, so onFinish fires then too.
            flow {
                for (i in total downTo 0) {
                    emit(i)
                    if (i > 0) delay(1000)
                }
            }.onEach { onTick(it) }.onCompletion { onFinish() }.collect()
        }
}
