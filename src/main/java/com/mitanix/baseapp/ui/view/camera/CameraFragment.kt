/*
 * The camera is opened when the preview surface appears and released when it goes away, so
 * `camera` is the state that a tap and the key broadcast share. A capture writes the JPEG bytes to
 * a fresh file and passes it to the hosting activity.
 */
package com.mitanix.baseapp.ui.view.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.File
import java.util.UUID

/**
 * The camera screen inside [CameraActivity]: a full-screen preview of the back camera (the front
 * one when forced, or when there is no back one); a tap on the preview or the volume-down key
 * (relayed by the activity as "key_event_action") takes the picture, which is written as a JPEG
 * into the photo directory and handed back through [CameraActivity.returnPhotoFile].
 */
@Suppress("DEPRECATION")
class CameraFragment : Fragment(), SurfaceHolder.Callback {

    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; takePicture does nothing while it
     * is null.
     */
    private var camera: Camera? = null
    /**
     * Set on the first capture and never cleared in this class, so one fragment takes at most one
     * picture.
     */
    private var taking = false

    private val keyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            takePicture()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SurfaceView(requireContext()).apply {
            holder.addCallback(this@CameraFragment)
            setOnClickListener { takePicture() }
        }

    override fun onResume() {
        super.onResume()
        // Registered only while the fragment is resumed, so key broadcasts sent while it is paused
        // are not received.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(keyReceiver, IntentFilter("key_event_action"))
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(keyReceiver)
        super.onPause()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        val facing = if (arguments?.getBoolean(ARG_FRONT) == true) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        // Picks the first camera with the wanted facing, or else id 0, and returns without opening
        // anything when the device has no camera. For example, with only a front camera and no
        // forcing, the back camera is not found, so id 0 opens.
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull { Camera.getCameraInfo(it, info); info.facing == facing }
            ?: 0.takeIf { Camera.getNumberOfCameras() > 0 }
            ?: return
        camera = Camera.open(id).apply {
            // The preview is turned by a fixed 90 degrees, without reading the camera's own
            // orientation.
            setDisplayOrientation(90)
            setPreviewDisplay(holder)
            startPreview()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.apply {
            stopPreview()
            // Releasing frees the camera for other apps; clearing the reference makes later taps
            // do nothing.
            release()
        }
        camera = null
    }

    private fun takePicture() {
        val camera = camera ?: return
        if (taking) return
        taking = true
        // The third argument is the JPEG callback, which receives the encoded picture; the shutter
        // and raw callbacks are null.
        camera.takePicture(null, null) { data, _ ->
            val file = File(CameraActivity.getPhotoDirectory(requireContext()), "${UUID.randomUUID()}.jpg")
            file.writeBytes(data)
            (activity as? CameraActivity)?.returnPhotoFile(file)
        }
    }

    companion object {
        private const val ARG_FRONT = "forceFrontCamera"

        /**
         * The flag goes into the arguments, so it survives when the fragment is recreated.
         */
        fun newInstance(forceFrontCamera: Boolean) = CameraFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_FRONT, forceFrontCamera) }
        }
    }
}
