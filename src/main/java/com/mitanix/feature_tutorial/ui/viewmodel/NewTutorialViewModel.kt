/*
 * Supplies the tutorial screen with feature icons and handles its finish button. onCreate starts
 * the repository's automatic fetch, and each list that listData then emits is mapped into icons
 * while the LiveData is observed. Finishing runs the finish use case and opens the home screen
 * only on success.
 */
package com.mitanix.feature_tutorial.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.feature_tutorial.data.repository.TutorialConfigRepository
import com.mitanix.feature_tutorial.domain.FinishTutorialUseCase
import com.mitanix.feature_tutorial.domain.entity.TutorialConfig
import com.mitanix.feature_tutorial.domain.entity.TutorialFeature
import navigation.Navigator
import org.koin.core.component.inject

class NewTutorialViewModel : BaseFragmentViewModel() {
  companion object {
    // Keeps enabled configs that have a feature and starts each icon at the origin.
    private fun List<TutorialConfig>?.toFeatureIcons(): List<FeatureIcon>? {
      // A null list gives null, so icons then emits null; the featureName filter ensures the !!
      // below never meets null.
      return this?.filter { it.enabled && it.featureName != null }
        ?.map { FeatureIcon(it.featureName!!, 0f, 0f) }
    }
  }

  private val navigator: Navigator by inject()
  private val finishTutorialUseCase: FinishTutorialUseCase by inject()
  private val tutorialConfigRepository: TutorialConfigRepository by inject()

  val mutableIcons = MutableLiveData<FeatureIcon>()
  val icons: LiveData<List<FeatureIcon>> =
    Transformations.map(tutorialConfigRepository.listData) { it.toFeatureIcons() }

  fun onClickFinishTutorial() {
    finishTutorialUseCase.launch(null) {
      // Any result other than Success is ignored, so the user stays on this screen.
      when (it) {
        is FinishTutorialUseCase.Result.Success -> navigator.openHome()
      }
    }
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    tutorialConfigRepository.autoFetch()
  }

  /**
   * The positions are var so they can be changed in place after the icons are built.
   */
  data class FeatureIcon(
    val tutorialFeature: TutorialFeature,
    var xPos: Float,
    var yPos: Float
  )
}
