/*
 * Base view model for fragments that holds loading, refresh, error and message state as LiveData
 * and merges several progress sources into one loading flag. Observers added by observeAllProgress
 * are stored with their LiveData so onCleared can detach them. Fragments can register the model as
 * a lifecycle observer, and each onResume then posts a stop-refresh event. Most setters use
 * postValue, so they may be called from worker threads and the value reaches observers later on
 * the main thread.
 */
package com.mitanix.base.ui.viewmodel

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import java.io.File
import org.koin.core.component.KoinComponent

abstract class BaseFragmentViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {
	val loadingLiveData = MutableLiveData<Boolean>(false)
	var shouldRefresh: Boolean = false
	/**
	 * Read once when the model is built, so a later change to BuildingConfig.appFamily does not
	 * update it.
	 */
	val slgFamily: Boolean = BuildingConfig.appFamily == AppFamily.SLG
	val refreshEvent = NewValueLiveData<Boolean>()

	val errorMessage = MutableLiveData<String?>()
	private val messageLiveData = MutableLiveData<String?>()
	val errorCode = MutableLiveData<Int?>()
	var file: File? = null
	var silentRefresh: Boolean = false
	var pendingUri: Uri? = null
	var uriCallback: ((Uri) -> Unit)? = null
	open val arguments: Bundle? = null


	override fun onPause(owner: LifecycleOwner) {
		super.onPause(owner)
	}


	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
		// Coming back to the screen always clears the refresh indicator.
		stopRefreshing()
	}

	fun postErrorMessage(errorMsg: String) {
		errorMessage.postValue(errorMsg)
	}

	fun postErrorCode(code: Int) {
		errorCode.postValue(code)
	}

	fun postMessage(message: String) {
		messageLiveData.postValue(message)
	}

	private val messageResIdLiveData = MutableLiveData<Int>()

	fun postMessageResId(resId: Int) {
		messageResIdLiveData.postValue(resId)
	}

	/**
	 * Returns the private holder itself, so observers see every value passed to postMessageResId.
	 */
	val messageResId: MutableLiveData<Int> get() = messageResIdLiveData

	val message2: MutableLiveData<String?> get() = messageLiveData

	open fun stopRefreshing() {
		// postValue may run on any thread and delivers later, while startRefreshing uses setValue,
		// which must run on the main thread and delivers at once.
		refreshEvent.postValue(false)
	}

	open fun startRefreshing() {
		refreshEvent.setValue(true)
	}

	private val progressObservers = ArrayList<Pair<LiveData<Boolean>, Observer<Boolean>>>()

	/**
	 * Uses observeForever, so these observers outlive any view lifecycle; onCleared removes them.
	 */
	fun observeAllProgress(vararg progressLiveDataArgs: LiveData<Boolean>) {
		progressLiveDataArgs.forEach {
			val observer = Observer<Boolean> { isProgress ->
				handleProgressChanged(
					this@BaseFragmentViewModel,
					progressLiveDataArgs,
					isProgress
				)
			}
			// The exact observer instance is kept because removeObserver needs the same object
			// that was registered.
			progressObservers.add(it to observer)
			it.observeForever(observer)
		}
	}

	override fun onCleared() {
		progressObservers.forEach { (liveData, observer) -> liveData.removeObserver(observer) }
		super.onCleared()
	}

	// Loading is shown as soon as one source is in progress and hidden only when none is.
	private fun handleProgressChanged(
		model: BaseFragmentViewModel,
		progressLiveDataArgs: Array<out LiveData<Boolean>>,
		isProgress: Boolean?
	) {
		// Null values are ignored and leave the loading flag unchanged.
		isProgress ?: return
		if (isProgress) {
			model.loadingLiveData.postValue(isProgress)
			return
		}
		// True only when no source currently holds true. Example: A is true and B turns false, so
		// find returns A and loading stays true; once A also turns false, loading is posted false.
		val positive = progressLiveDataArgs.find { it.value == true } == null
		if (positive) {
			model.loadingLiveData.postValue(isProgress)
		}
	}
}
