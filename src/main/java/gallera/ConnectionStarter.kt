/*
 * Builds a KeyStoreAccessor from the MobileKeys instance and the KeyService's environment each
 * time it is invoked, and opens its session before returning it.
 */
package gallera

import com.assaabloy.mobilekeys.api.MobileKeys
import functions.Action0
import kotlin.jvm.internal.Lambda

class ConnectionStarter(
    @JvmField val factory: KeyService,
    @JvmField val keys: MobileKeys
) : Lambda<KeyStoreAccessor>(0), Action0<KeyStoreAccessor> {
    override fun invoke(): KeyStoreAccessor {
        return KeyStoreAccessor(
            keys,
            factory.getEnvironment()
        ).apply { openSession() }
    }
}
