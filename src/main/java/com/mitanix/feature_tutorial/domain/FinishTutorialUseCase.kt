package com.mitanix.feature_tutorial.domain

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import org.koin.core.component.inject

class FinishTutorialUseCase : BaseSwpSingleUseCase() {

    // region Variables

    private val repository by inject<AppStateRepository>()

    // endregion

    // region Data

    override fun getEventName() = "SignupEvents"

    /**
     * Analytics action name sent with the SignupEvents event when the tutorial is finished.
     */
    override fun getAction3() = "LetsStart"

    sealed class Result {
        /**
         * Carries no data; the callback only signals that the state was saved.
         */
        data class Success(val nothing : Nothing? = null) : Result()
    }

    // endregion

    // region Functions

    private val body : (Nothing?, ((Result) -> Unit)?) -> Unit =
        { _, callback ->
            val appState = getRepository().requireState()
            getRepository().save(
                appState.copy(tutorialState = TutorialState.FINISHED)
            )
            sendAnalytics(ActionResultType.SUCCESS)
            callback?.invoke(Result.Success())
        }

    /**
     * Loads the required app state, saves a copy marked FINISHED, then reports success to
     * analytics and the callback, in that order.
     */
    override fun getAction() : (Nothing?, ((Result) -> Unit)?) -> Unit = body

    // endregion

    // region Internal

    private fun getRepository() = repository

    // endregion

}
