/*
 * Backs a privacy policy screen. It reads launch arguments from a Bundle, scopes an injected
 * repository to the company and floor ids, and maps the fetched policy item into LiveData for the
 * name, markdown text, popup and offline state. Progress from the repository fetch and from both
 * decision use cases feeds the base view model's progress tracking, and a fetch starts at
 * construction. Agree and disagree clicks choose between two decision paths by whether an e-mail
 * argument exists, then post a message or signal navigation through the injected callbacks.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import callback.EventCallbacks
import com.mitanix.base.device.extension.toSpanned
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.data.repository.PrivacyPolicyRepository
import com.mitanix.feature_auth.domain.usecase.DecidePrivacyPolicyUseCase
import com.mitanix.feature_auth.domain.usecase.DecideUpdatePrivacyPolicyUseCase
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PrivacyPolicyViewModel(
    override val arguments: Bundle?
) : BaseSwpFragmentViewModel() {

    private val userEmail: String? by lazy { arguments?.getString("userEmail") }
    /**
     * Bundle.getLong returns 0 for a missing key, so this throws only when the whole Bundle is
     * null; a Bundle without "companyId" yields 0L.
     */
    private val companyId: Long by lazy {
        arguments?.getLong("companyId") ?: throw Exception()
    }
    private val floorId: Long by lazy {
        arguments?.getLong("floorId") ?: throw Exception()
    }

    override val screenName: String?
        get() = title
    private val navigator: EventCallbacks by inject()
    /**
     * The Koin parameters are evaluated on first access, which happens while companyName is
     * initialised, so companyId and floorId resolve during construction and a null Bundle makes
     * the constructor throw.
     */
    private val privacyPolicyRepository: PrivacyPolicyRepository by inject {
        parametersOf(companyId, floorId)
    }
    private val decidePrivacyPolicyUseCase: DecidePrivacyPolicyUseCase by inject()
    private val decideUpdatePrivacyPolicyUseCase: DecideUpdatePrivacyPolicyUseCase by inject()
    private val signOutUseCase: SignOutUseCase by inject()

    private var title: String? = null

    /**
     * Property initialisers run in declaration order, so the injected delegates above must stay
     * declared before these mappings.
     */
    val companyName: LiveData<Spanned?> = privacyPolicyRepository.itemData.map {
            it?.name?.toSpanned()
        }

    /**
     * A null item or null content gives null text; otherwise the content goes through
     * analyticsTracker.toMarkdown.
     */
    val policyText = privacyPolicyRepository.itemData.map {
        it?.content?.run { analyticsTracker.toMarkdown(this) }
    }

    val offline = privacyPolicyRepository.errorState.map { it }
    /**
     * True only when there is no error and the argument is explicitly true; a missing key reads as
     * false, so the buttons stay hidden.
     */
    val showActionButtons = privacyPolicyRepository.errorState.map {
        !it and (arguments?.getBoolean("showActionButtons") == true)
    }

    /**
     * Without a true "showPopup" argument this always emits (null, null), even after the item
     * loads; otherwise either element can still be null.
     */
    val popupState = privacyPolicyRepository.itemData.map {
        if (arguments?.getBoolean("showPopup") == true) {
            it?.popupTitle to it?.popupContent
        } else Pair(null, null)
    }

    init {
        observeAllProgress(privacyPolicyRepository.fetchingState)
        observeAllProgress(decidePrivacyPolicyUseCase.loading)
        observeAllProgress(decideUpdatePrivacyPolicyUseCase.loading)
        privacyPolicyRepository.autoFetch()
    }

    /**
     * Reads the current value rather than observing it, so it is null until the first fetch has
     * delivered an item.
     */
    val policyTitle
        get() = privacyPolicyRepository.itemData.value?.warningContent

    val policySubtitle
        get() = privacyPolicyRepository.itemData.value?.warningTitle

    // Without an e-mail the decision applies to an updated policy.
    fun onAgreeClicked() {
        if (userEmail == null) agreeUpdatedPrivacyPolicy()
        else agreePrivacyPolicy()
    }

    fun onDisagreeClicked() {
        if (userEmail == null) disagreeUpdatedPrivacyPolicy()
        else disagreePrivacyPolicy()
    }

    fun refresh() {
        privacyPolicyRepository.autoFetch()
    }

    /**
     * The non-null assertions hold because onAgreeClicked only routes here when userEmail is
     * non-null.
     */
    private fun agreePrivacyPolicy() {
        decidePrivacyPolicyUseCase.launch(
            DecidePrivacyPolicyUseCase.Input(
                true,
                userEmail!!,
                companyId,
                floorId
            )
        ) {
            when (it) {
                is DecidePrivacyPolicyUseCase.Result.ErrorMessage -> postErrorMessage(it.errorMessage)
                is DecidePrivacyPolicyUseCase.Result.Success -> navigator.onSelect(userEmail!!)
            }
        }
    }

    private fun agreeUpdatedPrivacyPolicy() {
        decideUpdatePrivacyPolicyUseCase.launch(
            DecideUpdatePrivacyPolicyUseCase.Input(true)
        ) {
            when (it) {
                is DecideUpdatePrivacyPolicyUseCase.Result.ErrorMessage -> postErrorMessage(it.errorMessage)
                is DecideUpdatePrivacyPolicyUseCase.Result.Success -> navigator.onRetry()
            }
        }
    }

    /**
     * Unlike the agree paths, failures here go through postMessage rather than postErrorMessage.
     */
    private fun disagreePrivacyPolicy() {
        decidePrivacyPolicyUseCase.launch(
            DecidePrivacyPolicyUseCase.Input(
                false,
                userEmail!!,
                companyId,
                floorId
            )
        ) {
            when (it) {
                is DecidePrivacyPolicyUseCase.Result.ErrorMessage -> postMessage(it.errorMessage)
                is DecidePrivacyPolicyUseCase.Result.Success -> navigator.onLoad()
            }
        }
    }

    private fun disagreeUpdatedPrivacyPolicy() {
        decideUpdatePrivacyPolicyUseCase.launch(
            DecideUpdatePrivacyPolicyUseCase.Input(false)
        ) {
            when (it) {
                is DecideUpdatePrivacyPolicyUseCase.Result.ErrorMessage -> postMessage(it.errorMessage)
                is DecideUpdatePrivacyPolicyUseCase.Result.Success -> uiWork {
                    signOutUseCase.launch(null) {
                        if (it is SignOutUseCase.SignOutResult.Success) {
                            navigator.onLoad()
                        }
                    }
                }
            }
        }
    }
}
