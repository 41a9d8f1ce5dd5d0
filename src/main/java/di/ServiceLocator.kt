package di

import org.koin.core.component.KoinComponent

/**
 * Hands out the app's Koin singletons to code that is no Koin component itself (top-level functions).
 */
object ServiceLocator : KoinComponent {
    fun <T : Any> get(type: Class<T>): T = getKoin().get(type.kotlin)
}
