/*
 * Starts suspend blocks on GlobalScope, untied to any caller's lifecycle, on the default or main
 * dispatcher.
 */
package com.mitanix.base.device.extension

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 背景工作的協程
 */
fun bgWork(work: suspend () -> Unit) = GlobalScope.launch {
    work()
}

/**
 * 延遲工作的協程，延遲後在主執行緒執行
 */
fun delayWork(delayTimer: Long, work: suspend () -> Unit) = GlobalScope.launch {
    delay(delayTimer)
    // Separate top-level job: cancelling the returned Job after the delay won't stop work.
    GlobalScope.launch(Dispatchers.Main) {
        work()
    }
}

/**
 * UI 工作的協程
 */
fun uiWork(work: suspend () -> Unit) = GlobalScope.launch(Dispatchers.Main) {
    work()
}
