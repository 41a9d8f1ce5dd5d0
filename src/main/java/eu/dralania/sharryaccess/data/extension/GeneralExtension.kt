/*
 * Launches a suspend block in GlobalScope, bgWork on the Default dispatcher and uiWork on Main.
 * Both return the Job, which is tied to no lifecycle.
 */
package eu.dralania.sharryaccess.data.extension

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun bgWork(work: suspend () -> Unit) =
    GlobalScope.launch {
        work()
    }

fun uiWork(work: suspend () -> Unit) =
    GlobalScope.launch(Dispatchers.Main) {
        work()
    }
