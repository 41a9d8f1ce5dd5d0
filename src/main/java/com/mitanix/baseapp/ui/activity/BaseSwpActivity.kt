/*
 * Runs five device checks each time a subclass activity is created. A check that reports a problem
 * passes its message to showToast, which shows it and ends the task on the UI thread. Only the
 * root check also logs a critical security event first, under the signed-in user's name when one
 * is known.
 */
package com.mitanix.baseapp.ui.activity

import android.os.Bundle
import android.widget.Toast

import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.baseapp.data.repository.SignedInUserRepository

import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel

import org.koin.core.component.inject

import app.device2.checkEmulator
import app.device2.checkFrida
import app.device2.checkRoot
import app.device2.checkXposedApps
import app.device2.checkXposedBridge

abstract class BaseSwpActivity : BaseActivity() {

    private val signedInUserRepository by inject<SignedInUserRepository>()

    private fun showToast(toastMessage: String?) {
        // The toast and the close are posted to the UI thread, so a check can report from any
        // thread. The message is shown before the task is finished.
        runOnUiThread {
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).apply { show() }
            finishAndRemoveTask()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each failed device check shows its message and closes the task
        checkEmulator { showToast(it) }
        checkRoot {
            // With no user name, nothing is logged, but the toast and the close still follow.
            signedInUserRepository.currentUserName
                ?.let { userName ->
                    DralaniaLogger.logEvent(
                        userName,
                        LogComponent.CORE,
                        LogLevel.CRITICAL,
                        KibanaMessage.SecurityRootedDevice
                    )
                }

            showToast(it)
        }
        checkXposedApps { showToast(it) }
        checkFrida { showToast(it) }
        checkXposedBridge { showToast(it) }
    }
}
