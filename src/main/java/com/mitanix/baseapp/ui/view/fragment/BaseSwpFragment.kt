/*
 * Adds shared behaviour to screens built on BaseFragment: taking or picking a photo (with
 * permission requests and an optional crop step), turning view model message and error LiveData
 * into snackbars, binding an offline screen when the root view is an OfflineScreenView, reporting
 * the screen to analytics, and shared element transitions. A photo request stores its callback and
 * flags on the view model, then goes through a permission launcher or straight to
 * activityLauncher. The result goes to handleCameraResult, which starts UCrop and is finished by
 * onActivityResult, or to handleGalleryResult. Both paths end in deliverPhoto, which calls the
 * stored callback.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.ui.view.BaseFragment
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.R
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.ui.view.camera.CameraActivity
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import app.device2.FilePathResolver
import app.util.ifBothNotNull
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.reflect.KClass
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionSet
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.koin.android.ext.android.inject
import app.ext.android.ContextColorUtils
import app.ext.android.TemperatureUtils

/**
 * Subclasses supply the binding type, the view model class and the layout id, all passed unchanged
 * to BaseFragment.
 */
abstract class BaseSwpFragment<DATA_BINDING : ViewDataBinding,
        VIEW_MODEL : BaseFragmentViewModel>(
    @Suppress("SpellCheckingInspection") classType: KClass<VIEW_MODEL>,
    layoutId: Int
) : BaseFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {

    /**
     * This and the next four members are handed to bindScreen in onViewCreated. Their defaults are
     * null or false, and they only take effect when the root view is an OfflineScreenView.
     */
    open val screenType: OfflineScreenView.ScreenType? = null
    open val moduleType: OfflineScreenModuleType? = null
    open val offlineEnabled: Boolean = false
    open val retryAction: (() -> Unit)? = null
    open val cancelAction: (() -> Unit)? = null
    /**
     * Target for pictures chosen through galleryBottomSheetDialog. The sheet's lambdas read it
     * when the picture arrives, not when the button is clicked, so a value set in between is still
     * used.
     */
    open var photoCallback: ((Uri) -> Unit)? = null
    private val repository by inject<AppStateRepository>()

    /**
     * Gets Firebase Analytics instance
     */
    val analytics: FirebaseAnalytics by inject()
    /**
     * Null when the root view is not an OfflineScreenView, which turns updateOfflineState,
     * bindScreen and detachObservers into no-ops.
     */
    private val offlineScreenView: OfflineScreenView?
        get() = view as? OfflineScreenView

    /**
     * A null or empty name skips the analytics call in onResume.
     */
    abstract val screenName: String?

    /**
     * Whether a taken or picked picture goes through the crop screen before it is delivered.
     */
    open val cameraEnabled: Boolean = true

    /**
     * Registered while the fragment is constructed, as registerForActivityResult requires. On
     * grant, it repeats takePhoto with the flag and callback saved on the view model. On denial,
     * nothing happens and the callback is never called.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            viewModel.uriCallback?.let { takePhoto(viewModel.shouldRefresh, it) }
        }
    }

    /**
     * Like the camera launcher: a grant repeats pickPhoto with the saved callback, and a denial is
     * dropped.
     */
    private val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            viewModel.uriCallback?.let { pickPhoto(it) }
        }
    }

    /**
     * Camera and gallery both use this launcher. The branch depends only on cameraEnabled, so when
     * it is true a gallery pick is cropped as well. Results other than RESULT_OK, such as a
     * cancel, are ignored.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (cameraEnabled) {
                handleCameraResult(result.data)
            } else {
                handleGalleryResult(result.data)
            }
        }
    }

    /**
     * The screen's own bottom sheet, made on first use by [createBottomSheetDialog] (none by default).
     */
    open fun createBottomSheetDialog(): BottomSheetDialog? = null
    /**
     * Kept as a Lazy so onDestroyView can test isInitialized without creating the sheet just to
     * dismiss it.
     */
    private val bottomSheet = lazy { createBottomSheetDialog() }
    val bottomSheetDialog: BottomSheetDialog? by bottomSheet

    /**
     * Bottom sheet that lets the user take a new picture or pick one from the gallery.
     */
    val galleryBottomSheetDialog: BottomSheetDialog by lazy {
        // Inflated with no parent, since the dialog becomes its container.
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_take_picture, null)
        // Each button starts its request and then cancels the sheet. Take uses the default
        // shouldRefresh of false, so its crop is 16:9 on the default camera.
        requireActivity().createBottomSheetDialog(sheetView).apply {
            find<View>(R.id.take_picture_button).onClick {
                takePhoto { photoCallback?.invoke(it) }
                galleryBottomSheetDialog.cancel()
            }
            find<View>(R.id.pick_picture_button).onClick {
                pickPhoto { photoCallback?.invoke(it) }
                galleryBottomSheetDialog.cancel()
            }
        }
    }

    /**
     * Each read creates a new empty file in the cache directory, so two reads give two different
     * files.
     */
    private val tempImageUri: Uri
        get() = Uri.fromFile(createTempImageFile())

    /**
     * Builds a new camera output target: a random UUID .jpg inside an "swp" folder in external
     * storage. The folder is created first if missing.
     */
    private fun createImageUri(): Uri {
        val path = "${Environment.getExternalStorageDirectory()}${File.separator}swp${File.separator}"
        val file = File(path).apply { mkdirs() }
        return Uri.fromFile(File(file, "${UUID.randomUUID()}.jpg"))
    }

    private fun createTempImageFile(): File {
        return File.createTempFile("image", ".jpg", requireContext().cacheDir)
    }


    /**
     * The crop source is the camera output at pendingUri, unless the result intent carries a data
     * URI (a gallery pick). In that case the URI replaces pendingUri, is resolved or copied into a
     * file, and silentRefresh becomes true so deliverPhoto leaves it on disk. The crop destination
     * is a new cache file stored in viewModel.file, which onActivityResult later delivers.
     */
    private fun handleCameraResult(data: Intent?) {
        viewModel.silentRefresh = false
        var file = viewModel.pendingUri
            ?.let { FilePathResolver.getPath(this@BaseSwpFragment.requireContext(), it) }
            ?.let { File(it) }

        data?.data?.let { uri ->
            viewModel.pendingUri = uri
            file = copyUriToFile(uri)
            viewModel.silentRefresh = true
        }

        // A new temp file every time, so an earlier crop result is never overwritten.
        viewModel.file = File(tempImageUri.path)

        // Initialize the UCrop options
        val options = UCrop.Options().apply {
            setAllowedGestures(UCropActivity.ALL, 0, 0)
            setHideBottomControls(true)
            setStatusBarColor(ContextColorUtils.getColor(this@BaseSwpFragment, android.R.color.black))
            setToolbarWidgetColor(ContextColorUtils.getColor(this@BaseSwpFragment, R.color.colorAccent))
            setToolbarTitle(getString(R.string.crop))
        }

        // Safely handle the original file URI and the cache file URI
        val originalFileUri = file?.let { Uri.fromFile(it) }
        val cacheFileUri = viewModel.file?.let { Uri.fromFile(it) }

        // If either URI is null, no crop starts and the callback never fires. shouldRefresh true
        // gives a 1:1 crop capped at 1080×1080; false gives 16:9 capped at 1920×1080. Starting
        // with the fragment sends the result back to this fragment's onActivityResult.
        ifBothNotNull(originalFileUri, cacheFileUri) { safeOriginalFile, safeCacheFile ->
            // Source file, destination file
            UCrop.of(safeOriginalFile, safeCacheFile)
                .withAspectRatio(if (viewModel.shouldRefresh) 1f else 16f, if (viewModel.shouldRefresh) 1f else 9f)
                .withOptions(options)
                .withMaxResultSize(if (viewModel.shouldRefresh) 1080 else 1920, 1080)
                .start(this@BaseSwpFragment.requireContext(), this)
        }
    }


    /**
     * Same source selection as handleCameraResult, but the file is handed over directly with no
     * crop.
     */
    private fun handleGalleryResult(data: Intent?) {
        viewModel.silentRefresh = false
        var file = viewModel.pendingUri
            ?.let { FilePathResolver.getPath(this@BaseSwpFragment.requireContext(), it) }
            ?.let { File(it) }

        data?.data?.let { uri ->
            viewModel.pendingUri = uri
            file = copyUriToFile(uri)
            viewModel.silentRefresh = true
        }
        deliverPhoto(file)
    }

    /**
     * A null file or a null stored callback posts picture_error instead. If silentRefresh is false
     * (the result had no data URI), the file behind pendingUri is deleted after the callback
     * returns. So the callback must finish using that file before returning.
     */
    private fun deliverPhoto(file: File?) {
        var delivered = false
        file?.let {
            viewModel.uriCallback?.let { cb ->
                cb.invoke(Uri.fromFile(it))
                delivered = true
            }
        }
        if (!delivered)
            viewModel.postErrorCode(R.string.picture_error)
        if (!viewModel.silentRefresh) {
            viewModel.pendingUri?.let {
                val path = FilePathResolver.getPath(this@BaseSwpFragment.requireContext(), it)
                File(path!!).delete()
            }
        }
    }

    /**
     * Two chains, each in two steps. errorCode holds a string resource, which becomes text in
     * message2 and then a short snackbar. messageResId becomes text in errorMessage and then a
     * long snackbar. Every handler posts null back after acting and ignores nulls, so each value
     * is shown once.
     */
    private fun observeViewModel() {
        viewModel.message2.observe(viewLifecycleOwner, ::showErrorSnackbar)
        viewModel.errorCode.observe(viewLifecycleOwner, ::relayErrorResId)
        viewModel.errorMessage.observe(viewLifecycleOwner, ::showMessageSnackbar)
        viewModel.messageResId.observe(viewLifecycleOwner, ::relayMessageResId)
        // The screen's bottom sheet is up while the view model is refreshing (startRefreshing..stopRefreshing).
        viewModel.refreshEvent.observe(viewLifecycleOwner) { if (it == true) bottomSheetDialog?.show() else bottomSheetDialog?.dismiss() }
    }

    /**
     * The error text colour on a primary background is applied to the snackbar's own text view
     * before show.
     */
    private fun showErrorSnackbar(message: String?) {
        message?.let {
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).apply {
                view.findViewById<TextView>(R.id.snackbar_text)!!.textColor =
                    ContextColorUtils.getColor(this@BaseSwpFragment, R.color.colorError)
                view.backgroundColor = ContextColorUtils.getColor(this@BaseSwpFragment, R.color.colorPrimary)
                show()
                viewModel.message2.postValue(null)
            }
        }
    }

    /**
     * Clears errorCode after converting, so the same id is not converted again.
     */
    private fun relayErrorResId(id: Int?) {
        id?.let {
            viewModel.message2.postValue(getString(id))
            viewModel.errorCode.postValue(null)
        }
    }

    /**
     * Same styling as showErrorSnackbar; only the LENGTH_LONG duration differs.
     */
    private fun showMessageSnackbar(message: String?) {
        message?.let {
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).apply {
                view.findViewById<TextView>(R.id.snackbar_text)!!.textColor =
                    ContextColorUtils.getColor(this@BaseSwpFragment, R.color.colorError)
                view.backgroundColor = ContextColorUtils.getColor(this@BaseSwpFragment, R.color.colorPrimary)
                show()
                viewModel.errorMessage.postValue(null)
            }
        }
    }

    private fun relayMessageResId(id: Int?) {
        id?.let {
            viewModel.errorMessage.postValue(getString(id))
            viewModel.messageResId.postValue(null)
        }
    }

    /**
     * Sets up shared element transitions for fragment navigation
     */
    protected fun setupTransitionAnimation(
        beginCallback: (() -> Unit)? = null,
        endCallback: (() -> Unit)? = null
    ) {
        // One 300 ms move transition is used for both enter and return, so the callbacks run in
        // both directions.
        val transition = TransitionSet().apply {
            addTransition(TransitionInflater.from(context).inflateTransition(android.R.transition.move))
            setDuration(300)
            setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
            addListener(TransitionListener(beginCallback, endCallback))
        }
        sharedElementEnterTransition = transition
        sharedElementReturnTransition = transition
    }

    /**
     * Tries the resolved file path first; a path that resolves to null throws inside the try. The
     * fallback streams the content URI into a new cache file in 4 KiB chunks and returns that
     * file.
     */
    private fun copyUriToFile(uri: Uri): File {
        return try {
            File(FilePathResolver.getPath(this@BaseSwpFragment.requireContext(), uri)!!)
        } catch (e: Exception) {
            // The path could not be resolved, so the content is copied into a cache file
            this@BaseSwpFragment.requireContext().contentResolver.openInputStream(uri).use { inputStream ->
                val outputFile = File(tempImageUri.path)

                FileOutputStream(outputFile).use { outputStream ->
                    val buffer = ByteArray(4 * 1024) // buffer size
                    var read = 0
                    while (true) {
                        // read returns -1 at end of stream. Any other count is written as is, so a
                        // short final chunk is written only up to its length.
                        if (inputStream?.read(buffer)?.also { read = it } == -1) {
                            outputStream.flush()
                            break
                        }
                        outputStream.write(buffer, 0, read)
                    }
                }
                outputFile
            }
        }
    }

    /**
     * Opens gallery to pick a photo
     */
    fun pickPhoto(onPhotoTakenOrPicked: (Uri) -> Unit) {
        // False here means a later crop is 16:9, not square.
        viewModel.shouldRefresh = false
        viewModel.uriCallback = onPhotoTakenOrPicked

        // If the permission is missing, only the request is made; storagePermissionLauncher calls
        // pickPhoto again once it is granted.
        if (!TemperatureUtils.hasStoragePermission(this@BaseSwpFragment)) {
            storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            Intent().apply {
                type = "image/*"
                action = Intent.ACTION_GET_CONTENT
            }.let(activityLauncher::launch)
        }
    }

    /**
     * Takes a photo with [CameraActivity], asking for the camera permission first if it is missing.
     * @param shouldRefresh Boolean
     */
    fun takePhoto(shouldRefresh: Boolean = false, onPhotoTakenOrPicked: (Uri) -> Unit) {
        // Saved on the view model so the permission launcher and handleCameraResult see the same
        // values. shouldRefresh also forces the front camera and a square crop.
        viewModel.shouldRefresh = shouldRefresh
        viewModel.uriCallback = onPhotoTakenOrPicked

        if (!TemperatureUtils.hasCameraPermission(this)) {
            // The photo is taken again once the permission is granted
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            Intent(activity, CameraActivity::class.java).also { intent ->
                viewModel.pendingUri = createImageUri()
                intent.putExtra(MediaStore.EXTRA_OUTPUT, viewModel.pendingUri)
                intent.putExtra("extra_force_front_camera", shouldRefresh)
                activityLauncher.launch(intent)
            }
        }
    }

    /**
     * Updates offline state of the screen
     */
    fun updateOfflineState(offline: Boolean, callback: (() -> Unit)? = null) {
        // The retry callback is passed only when going offline, so going back online clears it.
        offlineScreenView?.setOfflineFlag(
            offline = offline,
            onRetryAction = if (offline) callback else null
        )
    }

    /**
     * Only a successful crop calls deliverPhoto with viewModel.file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // UCrop started with the fragment reports through this legacy callback. A cancelled crop
        // delivers nothing and posts no error; all other request codes go to super.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) deliverPhoto(viewModel.file)
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        // Detaches the offline view's observers before the view is torn down by super.
        offlineScreenView?.detachObservers()
        // A sheet action that leaves the screen stops the refresh only after the screen has gone: its sheet goes with it.
        if (bottomSheet.isInitialized()) bottomSheetDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Updates current screen in analytics.
     */
    override fun onResume() {
        super.onResume()
        // The current screen is reported on every resume, not only on first display.
        if (!screenName.isNullOrEmpty()) {
            analytics.setCurrentScreen(requireActivity(), screenName, null)
        }
    }

    /**
     * Calls super and sets up observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are tied to viewLifecycleOwner, so each new view registers them again and
        // onDestroyView drops them.
        observeViewModel()
        offlineScreenView?.bindScreen(
            owner = viewLifecycleOwner,
            enabled = offlineEnabled,
            screen = screenType,
            module = moduleType,
            retry = retryAction,
            cancel = cancelAction
        )
    }

    /**
     * Shows the up button of the action bar while in SLG mode.
     */
    protected fun configureActionBar() {
        // Without slgFamily, the action bar is left untouched.
        if (viewModel.slgFamily) {
            val appCompatActivity = requireActivity() as AppCompatActivity
            appCompatActivity.supportActionBar?.apply {
                setHomeAsUpIndicator(R.drawable.ic_back_arrow)
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Listens for transition events and runs the given callbacks.
     */
    class TransitionListener(
        private val onStart: (() -> Unit)?,
        private val onEnd: (() -> Unit)?
    ) : Transition.TransitionListener {

        /**
         * Only start and end are forwarded; cancel, pause and resume are ignored.
         */
        override fun onTransitionStart(transition: Transition) {
            onStart?.invoke()
        }

        override fun onTransitionCancel(transition: Transition) {}

        override fun onTransitionEnd(transition: Transition) {
            onEnd?.invoke()
        }

        override fun onTransitionPause(transition: Transition) {}
        override fun onTransitionResume(transition: Transition) {}
    }
}
