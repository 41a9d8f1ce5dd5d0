/*
 * Runs the action on a background coroutine, hands every result it emits to the callback, and
 * shows the run in loading.
 */
package com.mitanix.base.domain

import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

abstract class BaseMultipleUseCase<INPUT, RESULT> : UseCaseAction<INPUT, RESULT>, KoinComponent {
  open val loading = MutableLiveData(false)

  open fun launch(input: INPUT, onResult: ((RESULT) -> Unit)?) {
    // This is set directly, so launch must be called on the main thread.
    loading.value = true
    GlobalScope.launch {
      try {
        action.invoke(input, { onResult?.invoke(it) })
      } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
      } finally {
        // This uses postValue because the coroutine runs on the default dispatcher, not Main.
        loading.postValue(false)
      }
    }
  }
}
