/*
 * Abstract view model base that keeps private loading, error message and error code holders, with
 * the loading state starting at false.
 */
package com.mitanix.base.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

abstract class BaseLazyListFragmentViewModel(arguments: Bundle? = null) : ViewModel(),
	KoinComponent, LifecycleObserver {

	private val loadingState = MutableLiveData<Boolean>()
	private val errorMessage = MutableLiveData<String>()
	private val errorCode = MutableLiveData<Int>()

	init {
		// Sets false at once so the loading state is never null before the first update.
		loadingState.value = false
	}

}
