/*
 * Gives tactile and visual feedback for a reader result. It vibrates once for 100 ms and posts the
 * message to DralaniaAccess.userMessage. If no context is available, it returns early, so neither
 * the vibration nor the message happens.
 */
package eu.dralania.sharryaccess.manager

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.extension.uiWork
import eu.dralania.sharryaccess.domain.entity.UserMessage

@Suppress("DEPRECATION")
fun makeReaderVisualCallback(userMessage: UserMessage) {
    val context = DralaniaAccess.context ?: return
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    uiWork {
        if(vibrator.hasVibrator())
            // API 26 and later need a VibrationEffect. Older versions use the deprecated duration
            // overload, which is why deprecation warnings are suppressed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect.createOneShot(100L, -1))
            else
                vibrator.vibrate(100L)
        // The message is posted even when the device has no vibrator.
        DralaniaAccess.userMessage.postValue(userMessage)
    }
}
