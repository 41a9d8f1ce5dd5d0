/*
 * Resolves a ViewModel from the Koin container's root scope by passing every argument unchanged to
 * getViewModel, with an optional qualifier, saved state and parameters.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.core.Koin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersHolder
import resolver.getViewModel
import kotlin.reflect.KClass

fun <T : ViewModel> Koin.resolveViewModel(
        qualifier: Qualifier?,
        state: (() -> Bundle?)?,
        owner: () -> ViewModelOwner,
        clazz: KClass<T>,
        parameters: (() -> ParametersHolder)?
): T {
	return getViewModel(scopeRegistry.rootScope, qualifier, state, owner, clazz, parameters)
}
