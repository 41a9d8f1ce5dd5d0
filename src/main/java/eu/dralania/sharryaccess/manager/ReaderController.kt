/*
 * Contract for a card reader's scanning, card, and door operations. Its nested Preferences object
 * stores one string per controller in DralaniaAccess.sharedPreferences, keyed by preferenceKey.
 * Controllers sharing a key overwrite each other's value.
 */
package eu.dralania.sharryaccess.manager

import eu.dralania.sharryaccess.DralaniaAccess

interface ReaderController {
    fun initAccess()
    fun stopScanning()
    fun revokeCard()
    fun cancelCard()
    fun destroy()
    fun checkCard()
    fun issueCard()
    fun openDoorManually()
    val preferenceKey: String
    val isScanning: Boolean
    object Preferences {
        fun loadSavedValue(controller: ReaderController): String? {
            return DralaniaAccess.sharedPreferences.getString(controller.preferenceKey, null)
        }

        fun saveValue(controller: ReaderController, value: String?) {
            val editor = DralaniaAccess.sharedPreferences.edit()
            editor.putString(controller.preferenceKey, value)
            // apply commits asynchronously, so a write is not guaranteed on disk when this
            // returns.
            editor.apply()
        }
    }
}
