/*
 * Hosts a camera fragment in a full-screen activity and returns a captured photo to the caller as
 * an activity result. onCreate places the fragment in the container and passes it a front-camera
 * flag read from the launching intent. returnPhotoFile ends the flow by setting RESULT_OK with the
 * file's URI and finishing. Volume-down presses are rebroadcast locally instead of changing the
 * volume, and the system bars are hidden shortly after each resume.
 */
package com.mitanix.baseapp.ui.view.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager as Broadcaster
import java.io.File
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as LayoutResIds
import eu.dralania.swp.aota1185.R.string as StringResIds
import eu.dralania.swp.aota1185.R.id as ViewResIds

class CameraActivity : AppCompatActivity(LayoutResIds.activity_camera) {
    /**
     * Lazy, because the layout given to the constructor is only inflated during super.onCreate, so
     * a lookup before that would fail the non-null assertion.
     */
    private val fragmentContainer by lazy { findViewById<FrameLayout>(ViewResIds.fragmentContainer)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is registered under the tag "cameraFragment"; the extra defaults to false,
        // so the fragment is told to force the front camera only when the caller asks for it.
        supportFragmentManager.beginTransaction()
                .replace(
                        fragmentContainer.id,
                        CameraFragment.newInstance(
                                intent.getBooleanExtra("extra_force_front_camera", false)
                        ),
                        "cameraFragment"
                )
                .commit()

        findViewById<View>(ViewResIds.closeButton)!!.onClick { finish() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes volume-down, so the system volume does not change; every other
        // key goes to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            val intent = Intent("key_event_action").apply {
                putExtra("key_event_extra", keyCode)
            }
            // Only receivers registered with the local broadcast manager for "key_event_action"
            // get this, and the key code travels in "key_event_extra".
            Broadcaster.getInstance(this).sendBroadcast(intent)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()

        // Posted through the container's message queue with a 500 ms delay, and repeated on every
        // resume.
        fragmentContainer.postDelayed({ hideSystemUi(this) }, 500L)
    }

    private fun hideSystemUi(activity: CameraActivity) {
        // IMMERSIVE_STICKY lets bars swiped into view hide again, and the two layout flags keep
        // the content laid out as if the bars were already gone.
        activity.fragmentContainer.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }


    fun returnPhotoFile(photoFile: File) {
        // The caller receives a file: URI as the result intent's data.
        val imageUri = Uri.fromFile(photoFile)
        val returnIntent = Intent().apply { data = imageUri }
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    companion object {
        fun getPhotoDirectory(context: Context): File {
            val appContext = context.applicationContext

            // The photo folder is a named subfolder of the first external media directory, created
            // if missing. If there is no such directory, or the folder still does not exist after
            // mkdirs, internal filesDir is used instead.
            return context.externalMediaDirs.firstOrNull()?.let {
                File(it, appContext.resources.getString(StringResIds.photoFolderName)).apply { mkdirs() }
            }.let {
                if (it != null && it.exists())
                    it
                else
                    appContext.filesDir
            }
        }
    }
}
