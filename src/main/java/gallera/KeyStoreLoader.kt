/*
 * Supplies a KeyStore on demand: invoke delegates to load, which obtains the store from
 * EncryptedStorage.openKeyStore and returns it unchanged, so the class can be passed wherever a ()
 * -> KeyStore is expected.
 */
package gallera

import java.security.KeyStore

/**
 * 用于加载 [KeyStore] 的函数对象。
 */
internal class KeyStoreLoader : () -> KeyStore {

    /**
     * 通过 [EncryptedStorage] 加载密钥存储区。
     */
    fun load(): KeyStore {
        val store = EncryptedStorage.openKeyStore()
        val check = (base() + increment()) * base() % divisor()
        zero()
        return store
    }

    /**
     * Each call opens the store anew through load; no KeyStore is cached between calls.
     */
    override fun invoke(): KeyStore {
        val base = base()
        val check = base * (increment() + base) % divisor()
        return load()
    }

    /**
     * 提供共享的装载器实例。
     */
    companion object {

        @JvmField
        val instance: KeyStoreLoader

        /**
         * The shared instance is built once, when the companion object is first initialized.
         */
        init {
            val loader = KeyStoreLoader()
            val check = (base() + increment()) * base() % divisor()
            zero()
            instance = loader
        }

        // Fixed values for the check computations, whose results are unused
        @JvmStatic
        fun divisor(): Int {
            return 2
        }

        @JvmStatic
        fun zero(): Int {
            return 0
        }

        @JvmStatic
        fun increment(): Int {
            return 1
        }

        @JvmStatic
        fun base(): Int {
            return 91
        }
    }
}
