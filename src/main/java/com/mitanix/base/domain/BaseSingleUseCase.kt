/*
 * Runs the action on IO, ignores launch calls while a run is active, and sends each result back on
 * Main; loading is raised on Main when the run starts.
 */
package com.mitanix.base.domain

import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

abstract class BaseSingleUseCase<INPUT, RESULT> : UseCaseAction<INPUT, RESULT>, KoinComponent {
  private var running = false
  open val loading = MutableLiveData(false)

  open fun launch(input: INPUT, onResult: ((RESULT) -> Unit)?) {
    // A second launch during a run is dropped, not queued.
    if (!running) {
      running = true
      GlobalScope.launch(Dispatchers.Main) {
        loading.value = true
        launch(Dispatchers.IO) {
          try {
            // Results are handed back on Main, where callers navigate and set their state.
            action.invoke(input, { launch(Dispatchers.Main) { onResult?.invoke(it) } })
          } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
          } finally {
            // This runs as soon as action returns or throws, so results still queued on Main may
            // arrive after loading turns false. Resetting running here means a failure does not
            // block later launches.
            loading.postValue(false)
            running = false
          }
        }
      }
    }
  }
}
