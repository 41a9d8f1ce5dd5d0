/*
 * Marks the tutorial as finished in the saved app state and logs it as a successful signup action.
 * The action getter returns body, which ignores its input, saves a copy of the current state with
 * tutorialState FINISHED, sends the SUCCESS event and only then calls the optional callback.
 */
package com.mitanix.feature_tutorial.domain

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import org.koin.core.component.inject

class FinishTutorialUseCase : BaseSwpSingleUseCase<Nothing?, FinishTutorialUseCase.Result>() {

    // region Variables

    private val repository by inject<AppStateRepository>()

    // endregion

    // region Data

    override val eventName = "SignupEvents"

    override val action3 = "LetsStart"

    sealed class Result {
        /**
         * Carries no data; its only property can hold nothing but null.
         */
        data class Success(val nothing : Nothing? = null) : Result()
    }

    // endregion

    // region Functions

    private val body : (Nothing?, ((Result) -> Unit)?) -> Unit =
        { _, callback ->
            val appState = repository.requireState()
            repository.save(
                appState.copy(tutorialState = TutorialState.FINISHED)
            )
            sendAnalytics(ActionResultType.SUCCESS)
            callback?.invoke(Result.Success())
        }

    override val action : (Nothing?, ((Result) -> Unit)?) -> Unit get() = body

    // endregion

}
