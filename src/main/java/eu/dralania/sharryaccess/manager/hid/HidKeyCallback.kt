/*
 * Declares callbacks for success, failure and a free-text message.
 */
package eu.dralania.sharryaccess.manager.hid

interface HidKeyCallback {

    fun onSuccess()

    fun onFailure()

    fun onMessage(message: String)
}
