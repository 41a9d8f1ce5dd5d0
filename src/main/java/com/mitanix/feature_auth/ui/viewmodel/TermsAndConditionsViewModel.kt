/*
 * Shows a terms and conditions agreement and records whether the user accepts it. The repository's
 * agreement LiveData is mapped into spanned name text, markdown body text and optional popup text.
 * Its error state drives the offline flag and whether action buttons are visible. Construction
 * registers progress sources and starts a fetch, and reloads reuse that fetch. Accepting ends the
 * flow through the event callbacks, while declining first signs the user out and then calls
 * validation.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations.map
import callback.EventCallbacks
import app.model.auth.Agreement
import com.mitanix.base.device.extension.toSpanned
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.data.repository.TermsAndConditionsRepository
import com.mitanix.feature_auth.domain.usecase.DecideUpdateTermsAndConditionsUseCase
import org.koin.core.component.inject

class TermsAndConditionsViewModel internal constructor(
    override val arguments: Bundle?,
) : BaseSwpFragmentViewModel() {

    private var title: String? = null

    private val actions: EventCallbacks by inject()

    private val repository: TermsAndConditionsRepository by inject()

    /**
     * Holds the repository's own LiveData object, so values from autoFetch reach every mapping
     * below; it must stay declared after the repository delegate, which it reads during
     * construction.
     */
    private val termsAndConditions: MutableLiveData<Agreement?> = repository.itemData

    private val signOutUseCase: SignOutUseCase by inject()

    private val decideUpdateUseCase: DecideUpdateTermsAndConditionsUseCase by inject()

    override val screenName: String?
        get() = title

    /**
     * Read from the current value, so it is null while no agreement is loaded.
     */
    val termsVersion: String?
        get() = repository.itemData.value?.warningContent

    val termsLink: String?
        get() = repository.itemData.value?.warningTitle

    private val termsNameText: LiveData<Spanned?> = map(termsAndConditions) { it.toNameSpanned() }

    private val termsMarkdownText: LiveData<Spanned?> =
        map(termsAndConditions) { it.toMarkdownSpanned() }

    val nameText: LiveData<Spanned?>
        get() = termsNameText

    val markdownText: LiveData<Spanned?>
        get() = termsMarkdownText

    val offline: LiveData<Boolean> = map(repository.errorState) {
        it
    }

    // Action buttons are shown only when there is no error and the caller asked for them
    val showActionButtons: LiveData<Boolean> = map(repository.errorState) {
        // For example, no error with the argument true gives true, while missing arguments or an
        // error give false.
        !it and (arguments?.getBoolean("showActionButtons") == true)
    }

    val popupContent: LiveData<Pair<String?, String?>> = map(termsAndConditions) {
        // Unless the showPopup argument is true, both parts are null even when an agreement is
        // loaded.
        if (arguments?.getBoolean("showPopup") == true) {
            it?.popupTitle to it?.popupContent
        } else Pair(null, null)
    }

    init {
        // Both loaders feed the shared progress display and are registered before the first fetch
        // starts.
        observeAllProgress(repository.fetchingState)
        observeAllProgress(decideUpdateUseCase.loading)
        repository.autoFetch()
    }

    private fun Agreement?.toNameSpanned(): Spanned? = this?.name?.toSpanned()

    private fun Agreement?.toMarkdownSpanned(): Spanned? = this?.content?.let { analyticsTracker.toMarkdown(it) }

    fun onClickAgreeTermsAndConditions() {
        decideUpdateUseCase.launch(
            DecideUpdateTermsAndConditionsUseCase.Input(
                true
            )
        ) {
                // Only these two outcomes are handled, and errors go to postErrorMessage, unlike
                // the decline path.
                if(it is DecideUpdateTermsAndConditionsUseCase.Result.ErrorMessage) {
                    postErrorMessage(it.errorMessage)
                } else if(it is DecideUpdateTermsAndConditionsUseCase.Result.Success) {
                    actions.onEnd()
                }
        }
    }

    fun onClickDisagreeTermsAndConditions() {
        decideUpdateUseCase.launch(
            DecideUpdateTermsAndConditionsUseCase.Input(
                false
            )
        ) {result ->
            if (result is DecideUpdateTermsAndConditionsUseCase.Result.ErrorMessage) {
                postMessage(result.errorMessage)
            } else if (result is DecideUpdateTermsAndConditionsUseCase.Result.Success) {
                uiWork {
                    // Sign-out starts only after the decline succeeds, and onValidate runs only
                    // when sign-out also succeeds.
                    signOutUseCase.launch(null) { signOutResult ->
                        if (signOutResult is SignOutUseCase.SignOutResult.Success) {
                            actions.onValidate()
                        }
                    }
                }
            }
        }
    }

    fun reloadTermsAndConditions() {
        repository.autoFetch()
    }
}
