// Stand-in for Koin 2's getViewModel with the scope as its first argument, which app/viewmodel/ViewModelExtKt.kt
// calls: it hands the call on to Koin 3.1.2's Scope.getViewModel, the app's Koin, whose state is a non-null Bundle
// (a state giving none is an empty Bundle).
package resolver

import android.os.Bundle
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel as getScopeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

fun <T : ViewModel> getViewModel(
    scope: Scope,
    qualifier: Qualifier?,
    state: (() -> Bundle?)?,
    owner: () -> ViewModelOwner,
    clazz: KClass<T>,
    parameters: (() -> ParametersHolder)?
): T = scope.getScopeViewModel(qualifier, state?.let { { it() ?: Bundle() } }, owner, clazz, parameters)
