/*
 * Koin definition function that constructs a ForumWidgetViewModel with no arguments, ignoring the
 * scope and parameters passed in.
 */
package com.mitanix.swp.di.ui

import com.mitanix.component_forum.data.repository.ForumWidgetViewModel
import kotlin.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class ForumWidgetViewModelDefinition : Function2<Scope, ParametersHolder, ForumWidgetViewModel> {
	/**
	 * Returns a newly built instance each time.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): ForumWidgetViewModel = ForumWidgetViewModel()

	companion object {
		val instance: ForumWidgetViewModelDefinition = ForumWidgetViewModelDefinition()
	}
}
