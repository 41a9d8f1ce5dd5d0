/*
 * A Koin ParametersHolder that answers requests for SavedStateHandle with the handle it was given.
 * All other types fall through to the ordinary parameter lookup.
 */
package savedstate

import androidx.lifecycle.SavedStateHandle
import org.koin.core.parameter.ParametersHolder as a_2
import kotlin.reflect.KClass
import org.koin.core.error.DefinitionParameterException

class SavedStateParams(private val savedState: SavedStateHandle, values: List<Any?>) :
    a_2(values.toMutableList()) {

    @Throws(DefinitionParameterException::class)
    override fun <T> getOrNull(clazz: KClass<*>): T? {
        return if (clazz == SavedStateHandle::class) {
            savedState as? T
        } else super.getOrNull(clazz)
    }

    companion object Factory {
        fun create(state: SavedStateHandle, params: a_2): SavedStateParams {
            // create copies the values of an existing holder into a new mutable list and pairs
            // them with the handle.
            return SavedStateParams(state, params.values)
        }
    }
}
