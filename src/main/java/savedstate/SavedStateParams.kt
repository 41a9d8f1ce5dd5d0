package savedstate

import androidx.lifecycle.SavedStateHandle
import do_.a_2
import kotlin.collections.k_2
import kotlin.reflect.KClass
import org.koin.core.error.DefinitionParameterException

class SavedStateParams(private val savedState: SavedStateHandle, values: List<Any?>) :
    a_2(values) {

    @Throws(DefinitionParameterException::class)
    override fun <T : Any> b(clazz: KClass<*>): T? {
        return if (clazz == SavedStateHandle::class) {
            savedState as? T
        } else super.b(clazz)
    }

    companion object Factory {
        fun create(state: SavedStateHandle, params: a_2): SavedStateParams {
            return SavedStateParams(state, k_2.E0(params.c()))
        }
    }
}
