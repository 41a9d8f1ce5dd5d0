/*
 * Runs the finish use case with no argument and, on success, opens the main screen through the
 * injected Navigator held in model.
 */
package com.mitanix.feature_tutorial.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.feature_tutorial.domain.FinishTutorialUseCase
import navigation.Navigator
import org.koin.core.component.inject

class TutorialViewModel : BaseFragmentViewModel() {
  private val model: Navigator by inject()
  private val finishTutorialUseCase: FinishTutorialUseCase by inject()

  fun onClickFinishTutorial() {
    finishTutorialUseCase.launch(null) {
      // Other results cause no navigation.
      when (it) {
        is FinishTutorialUseCase.Result.Success -> model.openMain()
      }
    }
  }
}
