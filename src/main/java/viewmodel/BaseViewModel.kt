package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base for activity view models. While [loading] is true the activity blocks its screen with a
 * progress, so [blockingProgress] is the same flag as the activity reads it.
 */
abstract class BaseViewModel : ViewModel() {
    val loading = MutableLiveData(false)
    val blockingProgress: LiveData<Boolean> = loading
}
