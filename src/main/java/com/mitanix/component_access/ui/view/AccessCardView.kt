/*
 * Shows an access card whose content follows the view model's LiveData. start() stores the
 * lifecycle owner and the permission launchers, asks the view model to check the card, shows a
 * shimmer skeleton, registers a receiver for Bluetooth and NFC adapter changes, and then
 * subscribes the observers. Card-state changes swap the inflated child layout: a request prompt,
 * an issuing animation, the ready card or a skeleton. The issuing layout runs a flip, then a
 * progress beam, then polls the SDK card state before it reveals the finished card. Indicators,
 * error text and user data are read from current view-model values whenever a layout is shown.
 * stop() undoes start(), and start() must run first because the lifecycle owner is lateinit.
 */
package com.mitanix.component_access.ui.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.nfc.NfcAdapter
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.circularreveal.CircularRevealCompat
import com.google.android.material.circularreveal.CircularRevealWidget
import com.google.android.material.circularreveal.cardview.CircularRevealCardView
import com.mitanix.base.device.extension.bgWork
import com.mitanix.base.device.extension.uiWork
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.view.view.createActivityDialogWithDefaults
import com.mitanix.component_access.R
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.UserMessage
import app.ext.android.gone
import app.ext.android.hasPermission
import app.ext.android.invisible
import app.ext.android.visible
import app.ext.android.visibleIf
import com.ethanhua.skeleton.Skeleton
import kotlinx.coroutines.delay
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast
import org.joda.time.DateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import preferences.AppPreferences
import app.ext.android.getColorCompat as colorOf
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * ACCESS_BACKGROUND_LOCATION is an API 29 constant that is inlined here; the code that uses it
 * checks for Q or later at runtime.
 */
@SuppressLint("InlinedApi")
class AccessCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Assigned only in start(). Any observer registration or removal before that throws
     * UninitializedPropertyAccessException, which stop() catches.
     */
    private lateinit var viewLifecycleOwner: LifecycleOwner

    /**
     * Set when the request button had to ask for fine location first. onPermissionResult reads it
     * on a grant to resume the issue action, then clears it.
     */
    private var locationRequested = false

    /**
     * Comes from start(). updateProviderView opens the slider right away on SALTO or BIOSTAR cards
     * only when this is true and the Bluetooth indicator is ON.
     */
    private var allowLocationPrompt = false

    private var onDismissCallback: (() -> Unit)? = null
    /**
     * Both launchers are assigned in start(). The dialog actions below dereference them with !!,
     * so those dialogs may only be shown after start().
     */
    private var locationPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var backgroundLocationPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Limits the foreground location dialog in the Registered branch to one showing. Only the
     * dialog's cancel action clears it, which lets the next Registered state in an empty view show
     * the dialog again.
     */
    private var locationPermissionShown = false

    /**
     * Positive action of locationPermissionDialog. It asks for fine location only and never for
     * coarse.
     */
    private fun dismissAndRequestLocation() {
        locationPermissionLauncher!!.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    /**
     * Negative action of locationPermissionDialog. Clearing the flag lets onCardStateChanged offer
     * the dialog again later.
     */
    private fun dismissAndResetLocation() {
        locationPermissionShown = false
    }

    /**
     * Positive action of backgroundLocationPermissionDialog.
     */
    private fun dismissAndRequestBackgroundLocation() {
        backgroundLocationPermissionLauncher!!.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private val viewModel: AccessCardViewModel by inject()

    /**
     * Bound the first time it is read, which is in start(), and shown by that first read. Later
     * hide() and show() calls reuse the same binding.
     */
    private val skeletonView by lazy {
        Skeleton.bind(this).load(R.layout.skeleton_access_card).color(R.color.skeleton_shimmer).show()
    }

    /**
     * Built from the Activity found by unwrapping context. It is null when no Activity is in the
     * wrapper chain, so every use goes through ?. and then does nothing.
     */
    private val locationPermissionDialog by lazy {
        findActivity(context)?.createActivityDialogWithDefaults(
            context.getString(R.string.dialog_title_location_permission),
            context.getString(R.string.dialog_message_location_permission),
            false,
            positiveButton = Triple(
                context.getString(R.string.global_action_ok),
                R.drawable.ic_info_24
            ) { dismissAndRequestLocation() },
            negativeButton = Triple(
                context.getString(R.string.global_action_cancel),
                R.drawable.ic_cancel_24
            ) { dismissAndResetLocation() }
        )
    }

    /**
     * The negative action does nothing. After it, the prompt comes back only through the clickable
     * error text that updateErrorStateVisibility shows while the permission is missing.
     */
    private val backgroundLocationPermissionDialog by lazy {
        findActivity(context)?.createActivityDialogWithDefaults(
            context.getString(R.string.dialog_title_background_location_permission),
            context.getString(R.string.dialog_message_background_location_permission),
            false,
            positiveButton = Triple(
                context.getString(R.string.global_action_ok),
                R.drawable.ic_info_24
            ) { dismissAndRequestBackgroundLocation() },
            negativeButton = Triple(
                context.getString(R.string.global_action_cancel),
                R.drawable.ic_cancel_24
            ) {}
        )
    }

    // Click on a registered card toggles between the opening slider and the card content
    private val cardClickListener = View.OnClickListener {
        // Only a Registered card toggles. When the slider is present, a tap returns to the card
        // content. When it is absent, the slider opens only if the Bluetooth indicator is ON.
        if (viewModel.cardState.value is CardState.Registered) {
            (findViewById<View>(R.id.access_card_ready) as? LinearLayout)?.let { layoutAccessCardContent ->
                if ((findViewById<View>(R.id.slider_door_opening) as? SlideToUnlockView) != null) {
                    showAccessCardContent(layoutAccessCardContent)
                } else if (viewModel.bleIndicatorState.value == AccessCardViewModel.IndicatorState.ON) {
                    showOpeningSlider(layoutAccessCardContent)
                    // The observer added here swaps back to the card content when Bluetooth goes
                    // OFF. A new observer is added each time this branch runs.
                    viewModel.bleIndicatorState.observe(viewLifecycleOwner) {
                        onIndicatorStateChanged(layoutAccessCardContent, it)
                    }
                }
            }
        }
    }

    /**
     * onLayoutClicked invokes this callback to start issuing a card.
     */
    private val onIssueCardClickedCallback: () -> Unit = IssueCardClickAction
    private val onCancelCardClickedCallback: () -> Unit = CancelCardClickAction
    private val onRevokeCardClickedCallback: () -> Unit = RevokeCardClickAction

    /**
     * Passed with every Bluetooth indicator update, so that indicator always opens the system
     * Bluetooth settings on tap.
     */
    private val onBluetoothIndicatorClickedCallback: () -> Unit = {
        context.startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
    }
    /**
     * The NFC indicator always gets this callback. The active indicator gets it only while NFC is
     * not ON.
     */
    private val onNfcIndicatorClickedCallback: () -> Unit = {
        context.startActivity(Intent(android.provider.Settings.ACTION_NFC_SETTINGS))
    }

    /**
     * Each handler receives this view as "it" and reads current view-model values. Most handlers
     * ignore the value they are delivered.
     */
    private fun setupObservers() {
        viewModel.cardState.observe(viewLifecycleOwner, { onCardStateChanged(this, it) })
        viewModel.userMessage.observe(viewLifecycleOwner, { onCardErrorEvent(this, it) })
        viewModel.permissionResult.observe(
            viewLifecycleOwner,
            { onPermissionResult(this, it) })
        viewModel.bleSupported.observe(viewLifecycleOwner, { onCardEnabledChanged(this, it) })
        viewModel.user.observe(viewLifecycleOwner, { onUserChanged(this, it) })
        viewModel.nfcIndicatorState.observe(viewLifecycleOwner, { onNfcStateChanged(this, it) })
        viewModel.bleIndicatorState.observe(viewLifecycleOwner, { onBluetoothStateChanged(this, it) })
        viewModel.activeIndicatorState.observe(
            viewLifecycleOwner,
            { onAppRunningStateChanged(this, it) })
        // Observers of openingEvent for this owner are cleared before subscribing because
        // removeStateObservers leaves openingEvent out. Without the clear, a second start() would
        // deliver each opening result twice.
        val openingEvent = viewModel.openingEvent
        openingEvent.removeObservers(viewLifecycleOwner)
        openingEvent.observe(
            viewLifecycleOwner,
            { onSlideToUnlockEnabledChanged(this, it) })
    }


// <----------STATE OBSERVERS ----------->


    private fun onCardEnabledChanged(it: AccessCardView, enabled: Boolean?) {
        // The delivered flag is ignored. updateErrorStateVisibility reads bleSupported again when
        // it builds the error text.
        it.updateErrorStateVisibility()
    }

    /**
     * Handling depends on whether a child is already shown. An empty view picks its first layout
     * from any state. A filled view reacts only to Ready, Loading and Removed, whose layouts call
     * removeAllViews first. The access-card, skeleton and device layouts append without clearing,
     * and the childCount check keeps them from stacking.
     */
    private fun onCardStateChanged(it: AccessCardView, state: CardState?) {
        // Hidden first because most branches replace it. The Registered-without-location branch
        // and Pending show it again.
        it.skeletonView?.hide()
        if (it.childCount == 0) {
            // An unknown provider always gets the device card layout, whatever the state.
            if (!it.viewModel.hasKnownCardProvider()) {
                it.addDeviceCardLayout()
            } else
                when (state) {
                    CardState.Idle -> {
                        it.showRequestAccessCardLayout()
                    }
                    CardState.Ready -> {
                        it.showDeviceCardLayout()
                    }
                    CardState.Loading -> {
                        it.showRequestAccessCardLayout()
                    }
                    CardState.Removed -> {
                        it.showRequestAccessCardLayout(
                            R.layout.layout_access_card_request_removed, R.id.text_issue_button
                        )
                    }
                    CardState.Blocked -> {
                        it.showSkeletonLayout()
                    }
                    in listOf<CardState?>(CardState.Rejected, CardState.Disabled) -> {
                        it.showAccessCardLayout()
                    }
                    is CardState.Registered -> {
                        // Example: with the permission flag and requiresLocation both true, the
                        // layout needs coarse or fine location. If either is false, gpsEnable is
                        // true at once. `and` and `or` do not short-circuit, so both hasPermission
                        // calls always run.
                        val hasBlePermissionsFlags =
                            it.viewModel.hasPermissionFlag() and it.viewModel.requiresLocation()
                        val gpsEnable =
                            !hasBlePermissionsFlags or it.context.hasPermission(
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) or it.context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

                        if (gpsEnable) {
                            it.showAccessCardLayout()
                        } else {
                            // The first time, no layout is added, so childCount stays 0 and the
                            // next Registered value comes back here. After a denial,
                            // onPermissionResult reposts the state, the flag is now true, and the
                            // card is shown without location.
                            if (!it.locationPermissionShown) {
                                it.skeletonView?.show()
                                it.locationPermissionShown = true
                                it.locationPermissionDialog?.show()
                            } else {
                                it.showAccessCardLayout()
                            }
                        }
                    }
                    CardState.Pending -> {
                        it.skeletonView?.show()
                    }
                    else -> {}
                }
        } else when (state) {
            CardState.Ready -> {
                it.showDeviceCardLayout()
            }
            CardState.Loading -> {
                it.showRequestAccessCardLayout()
            }
            CardState.Removed -> {
                it.showRequestAccessCardLayout(
                    R.layout.layout_access_card_request_removed, R.id.text_issue_button
                )
            }
            else -> {}
        }
    }

    /**
     * The delivered user is ignored. updateUserDataOnCard reads viewModel.user.value.
     */
    private fun onUserChanged(it: AccessCardView, user: User?) {
        it.updateUserDataOnCard()
    }

    /**
     * The active indicator is derived from the NFC state, so it is refreshed together with the NFC
     * indicator.
     */
    private fun onNfcStateChanged(it: AccessCardView, state: AccessCardViewModel.IndicatorState?) {
        it.updateNfcIndicator()
        it.updateActiveStateIndicator()
    }

    private fun onAppRunningStateChanged(
        it: AccessCardView,
        state: AccessCardViewModel.IndicatorState?
    ) {
        it.updateAppRunningIndicator()
    }

    private fun onBluetoothStateChanged(
        it: AccessCardView,
        state: AccessCardViewModel.IndicatorState?
    ) {
        it.updateBluetoothIndicator()
    }

    /**
     * The slider is reset before the result is shown. The loading spinner is cleared even when no
     * slider is on screen.
     */
    private fun onSlideToUnlockEnabledChanged(it: AccessCardView, b: Boolean) {
        (it.findViewById<View>(R.id.slider_door_opening) as? SlideToUnlockView)?.let { slider ->
            slider.resetSlider()
            slider.showOpeningResult(b)
        }

        it.setLoadingState(false)
    }

    /**
     * The first component is the permission name and shadows the pair. Only a fine-location grant,
     * a background-location grant and a fine-location denial are handled. A background denial
     * changes nothing.
     */
    private fun onPermissionResult(it: AccessCardView, result: Pair<String, Boolean>) {
        val (result, granted) = result
        when {
            result == Manifest.permission.ACCESS_FINE_LOCATION && granted -> {
                // A request-button tap asked for the permission, so the issue action resumes on
                // whichever button exists. The Removed layout uses text_issue_button instead of
                // text_request_button.
                if (it.locationRequested) {
                    it.locationRequested = false
                    val view = it.findViewById<View>(R.id.text_request_button)
                        ?: it.findViewById(R.id.text_issue_button)
                    it.onLayoutClicked(view)
                } else {
                    // The grant came from locationPermissionDialog, whose branch left the view
                    // empty with the skeleton showing, so the card layout is added now.
                    it.skeletonView?.hide()
                    it.showAccessCardLayout()
                }
            }
            result == Manifest.permission.ACCESS_BACKGROUND_LOCATION && granted -> {
                // Recomputing the error text drops the background-location message once the
                // permission is held.
                it.updateErrorStateVisibility()
            }
            result == Manifest.permission.ACCESS_FINE_LOCATION && !granted -> {
                // Reposting the same state runs onCardStateChanged again. Because
                // locationPermissionShown is already true, the Registered branch now shows the
                // card layout without location.
                it.viewModel.cardState.postValue(it.viewModel.cardState.value)
            }
        }
    }


    private fun onCardErrorEvent(it: AccessCardView, message: UserMessage?) {
        // Success and Warning are compared by equality, while ErrorMessage and Info are matched by
        // type.
        if (message == UserMessage.Success) {
            it.context.toast(R.string.toast_access_card_issue_completed)
        } else if (message == UserMessage.Warning) {
            // The dialogs below need the context itself to be a BaseActivity. Unlike findActivity,
            // no ContextWrapper chain is walked.
            it.context.toast(R.string.toast_access_card_issue_failed)
        } else if (message is UserMessage.ErrorMessage) {
            (it.context as? BaseActivity)?.let { activity ->
                activity.createActivityDialogWithDefaults(
                    it.context?.getString(R.string.dialog_title_message_access_card_error),
                    message.error.user_message,
                    true,
                    positiveButton = Triple(
                        it.context.getString(R.string.global_action_ok),
                        R.drawable.ic_info_24
                    ) {}
                )?.show()
            }
        } else if (message is UserMessage.Info) {
            (it.context as? BaseActivity)?.let { activity ->
                activity.createActivityDialogWithDefaults(
                    it.context?.getString(R.string.dialog_title_message_access_card_info),
                    it.context?.getString(R.string.dialog_message_access_card_info),
                    true,
                    positiveButton = Triple(
                        it.context.getString(R.string.global_action_ok),
                        R.drawable.ic_info_24
                    ) {}
                )?.show()
            }
        }
    }

// <--------- CARDVIEW STATES ----------------->

    private fun addDeviceCardLayout() {
        // Appends without clearing. It is reached only from the empty-view path of
        // onCardStateChanged.
        this.addView(LayoutInflater.from(context).inflate(R.layout.card_access_device_view, this, false))
    }

    /**
     * Appends the skeleton layout. It is reached only when the view is empty and the card is
     * Blocked.
     */
    private fun showSkeletonLayout() {
        this.addView(
            LayoutInflater.from(context).inflate(R.layout.layout_access_card_skeleton, this, false)
        )
    }

    private fun showAccessCardLayout() {
        // Appended rather than replacing existing children.
        val layout = LayoutInflater.from(context).inflate(R.layout.card_access_layout_view, this, false)
        this.addView(layout)

        // The updates wait on the message queue until after addView. Some helpers search from this
        // view rather than from the layout, so the layout has to be attached first.
        post {
            updateCardViews(layout)
            updateIndicators(layout)
            updateErrorStateVisibility(layout)
        }

        // The background location prompt needs all of these: the permission flag, a HID or BIOSTAR
        // provider, API 29 or later, the permission missing, no earlier ask, and the foreground
        // dialog not showing.
        if (viewModel.hasPermissionFlag() && viewModel.hasHidOrBiostarProvider() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!context.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // A null foreground dialog makes `isShowing() == false` false, so without an
                // Activity there is no prompt.
                if (!AppPreferences.instance.backgroundLocationAsked
                    && locationPermissionDialog?.isShowing() == false
                ) {
                    // Saved before showing, so the dialog appears at most once while this
                    // preference stays true.
                    AppPreferences.instance.backgroundLocationAsked = true
                    backgroundLocationPermissionDialog?.show()
                }
            }
        }
    }

    /**
     * The default `this` searches the whole view tree. A layout argument limits the search to that
     * subtree.
     */
    private fun updateCardViews(layout: View = this) {
        updateProviderView(layout)
        updateAccessCardSdkData(layout)
        updateUserDataOnCard(layout)
    }

    /**
     * Builds a second card layout on top of the issuing one and hides its card until the reveal
     * animation makes it visible.
     */
    private fun showCardCreatedLayoutWithReveal() {
        val layout =
            LayoutInflater.from(context).inflate(R.layout.card_access_layout_view, this, false)
        val cardView = layout.find<CircularRevealCardView>(R.id.access_card_circular_reveal_card)
        cardView.invisible()
        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The reveal does not run inside the attach callback. It runs after a hop to
                // background work and back to the UI.
                bgWork {
                    uiWork {
                        performAccessCardCircularRevealAnimation(cardView)
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })

        this.addView(layout)
    }

    private fun showDeviceCardLayout() {
        // The issuing animation replaces everything shown before.
        this.removeAllViews()
        val layout =
            LayoutInflater.from(context).inflate(R.layout.card_access_issuing_view, this, false)
        // Scales with density so that every screen gets the same apparent flip depth. At density 3
        // it is 24000 px. A large camera distance keeps the 3D rotation from being clipped or
        // distorted.
        val distance = layout.resources.displayMetrics.density * 8000
        (layout.findViewById<View>(R.id.text_request_unavailable) as? TextView)?.gone()
        layout.find<MaterialCardView>(R.id.card_access_front).cameraDistance = distance
        layout.find<FrameLayout>(R.id.access_card_info).cameraDistance = distance
        // The mask stays hidden until startIssuingAnimation makes it visible.
        layout.find<View>(R.id.access_card_mask).invisible()
        // Starting the issue animation waits until the layout is attached, so find() on this view
        // can reach its children.
        layout.addOnAttachStateChangeListener(AttachStateListener(layout, this))
        this.addView(layout)
    }

    private fun showAccessCardContent(content: LinearLayout) {
        content.removeAllViews()
        // With a root and no attach flag, inflate attaches to content and returns content, so
        // `view` is the LinearLayout itself.
        val view = LayoutInflater.from(context).inflate(R.layout.card_access_ready_view, content)
        updateAccessCardSdkData(view)
        updateUserDataOnCard(view)
    }

    private fun showOpeningSlider(content: LinearLayout) {
        content.removeAllViews()
        // post runs after the inflated slider is attached, so the lookup from this view can find
        // it.
        LayoutInflater.from(context).inflate(R.layout.card_access_opening_view, content)
            .post { attachDoorOpeningListener(this@AccessCardView) }
    }

    /**
     * A slide turns on the loading state. onSlideToUnlockEnabledChanged turns it off when
     * openingEvent delivers a result.
     */
    private fun attachDoorOpeningListener(it: AccessCardView) {
        (it.findViewById<View>(R.id.slider_door_opening) as? SlideToUnlockView)
            ?.setOnDoorOpeningListener {
                setLoadingState(true)
            }
    }

    /**
     * The defaults give the plain request layout and button. The Removed state passes its own
     * layout and the issue button id.
     */
    private fun showRequestAccessCardLayout(
        layout: Int = R.layout.layout_access_card_request,
        cardId: Int = R.id.text_request_button
    ) {
        this.removeAllViews()
        val view = LayoutInflater.from(context).inflate(layout, this, false)
        // A null bleSupported counts as unsupported. The permission flag alone is still enough to
        // allow issuing.
        val canIssue =
            (viewModel.bleSupported.value == true) or viewModel.hasPermissionFlag()

        if (canIssue) {
            (view.findViewById<View>(R.id.text_request_unavailable) as? TextView)?.gone()
            view.find<View>(cardId).visible()
            view.find<MaterialButton>(cardId).apply {
                visibility = View.VISIBLE
                isClickable = true
                isFocusable = true
                onClick {
                    // Without fine location, the tap becomes a permission request.
                    // locationRequested lets onPermissionResult replay the tap after a grant.
                    if (context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        onLayoutClicked(this@apply)
                    } else {
                        locationRequested = true
                        locationPermissionLauncher?.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                    }
                }
            }
        } else {
            (view.findViewById<View>(R.id.text_request_unavailable) as? TextView)?.visible()
            view.find<View>(cardId).gone()
        }

        this.addView(view)
    }

    /**
     * At the end of flip_out, the front and info faces are flipped and the beam starts. The card
     * data and the rotating progress icon start at once without waiting for the flip.
     */
    private fun onIssueNowClicked(cardView: MaterialCardView) {
        val issueCardAnimation = AnimatorInflater.loadAnimator(context, R.animator.flip_out) as AnimatorSet
        issueCardAnimation.addListener(AnimationEndListener {
            // Listeners are removed so that this set of end actions can only run once.
            issueCardAnimation.removeAllListeners()
            flipCard(find(R.id.card_access_front), find(R.id.access_card_info))
            startIssuingAnimation()
        })
        issueCardAnimation.setTarget(cardView)
        issueCardAnimation.start()

        updateCardViews()
        val requestProgressOverlay = find<View>(R.id.access_card_info)
            .find<ImageView>(R.id.access_card_progress_bar)
        requestProgressOverlay.startAnimation(AnimationUtils.loadAnimation(context, R.anim.indefinate_rotate))
    }

    /**
     * Both animators start together, so the outgoing and incoming halves run in parallel. Their
     * timing comes from the animator resources.
     */
    private fun flipCard(front: View, back: View) {
        val flipOut = AnimatorInflater.loadAnimator(context, R.animator.card_front_flip_out) as AnimatorSet
        val flipIn = AnimatorInflater.loadAnimator(context, R.animator.card_back_flip_in) as AnimatorSet
        flipOut.setTarget(front)
        flipIn.setTarget(back)
        flipOut.start()
        flipIn.start()
    }

    private fun startIssuingAnimation() {
        val container = find<FrameLayout>(R.id.request_access_box)
        val mask = find<MaskableFrameLayout>(R.id.access_card_mask)
        // Sizes are read once at start, so a later re-layout of the mask does not change the
        // beam's full length.
        val width = mask.measuredWidth
        val height = mask.measuredHeight
        mask.animateProgress(8000L) { progress ->
            if (progress > 0f && progress != 100f) {
                // The view model decides whether the beam grows vertically (height) or
                // horizontally (width).
                if (viewModel.isVerticalAnimation()) {
                    val beamHeight = (height.toFloat() / 100 * progress).toInt()
                    uiWork {
                        container.layoutParams.height = beamHeight
                        container.requestLayout()
                    }
                } else {
                    val beamWidth = (width.toFloat() / 100 * progress).toInt()
                    uiWork {
                        container.layoutParams.width = beamWidth
                        container.requestLayout()
                    }
                }
            } else {
                uiWork {
                    container.gone()
                    tryFinishIssuingAnimation()
                }
            }
        }

        // The container and the mask become visible only after the progress animation has been
        // started.
        container.visible()
        mask.visible()
    }

    private fun tryFinishIssuingAnimation() {
        // This checks DralaniaAccess directly instead of the view model. It polls every 1000 ms
        // until the SDK card reports activated, and stops once the view is detached.
        val hasAccessCard = DralaniaAccess.cardState.value?.sdkAccessCard?.activated == true

        // The idle box is hidden and the reveal layout is added on top. The issuing layout is not
        // removed.
        if (hasAccessCard) {
            (findViewById<View>(R.id.box_access_idle) as? LinearLayout)?.gone()
            showCardCreatedLayoutWithReveal()
        } else {
            // The card is not activated yet, check again in a second
            bgWork {
                // Waits one second in a coroutine before checking the card again.
                delay(1000)
                uiWork {
                    // Each check schedules the next one. The isAttachedToWindow test ends the
                    // chain once the view leaves the window.
                    if (isAttachedToWindow) tryFinishIssuingAnimation()
                }
            }
        }
    }

    /**
     * The reveal grows from the card's centre, from radius 0 to the full diagonal. Example: a 300
     * by 400 card ends at radius 500, well beyond the 250 px half-diagonal needed to cover the
     * corners.
     */
    private fun performAccessCardCircularRevealAnimation(revealWidget: CircularRevealWidget) {
        val cardView = revealWidget as CircularRevealCardView
        val animator = CircularRevealCompat.createCircularReveal(
            revealWidget,
            (cardView.width / 2).toFloat(),
            (cardView.height / 2).toFloat(),
            0f,
            hypot(cardView.width.toDouble(), cardView.height.toDouble()).roundToInt().toFloat()
        )
        (revealWidget as View).visible()

        // The data is filled in before the animator starts, so the revealed card already shows it.
        updateCardViews(revealWidget)

        animator.addListener(AnimationEndListener {
            // The end listener only detaches itself, so the animator keeps no listener once it
            // finishes.
            animator.removeAllListeners()
        })

        animator.start()
    }

    /**
     * true shows the spinner and the scanning text. false hides the spinner and switches to the
     * other text.
     */
    private fun setLoadingState(loading: Boolean) {
        (findViewById<View>(R.id.progress_indicator) as? ProgressBar)?.visibleIf(loading)
        (findViewById<View>(R.id.door_status_text) as? TextView)?.setText(
            if (loading) R.string.message_scanning_for_handout_door else R.string.message_scanning_for_adapton_door
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun updateProviderView(layout: View) {
        // Null settings or an unlisted provider fall into else, which leaves the layout unchanged.
        val provider: CardProvider? = viewModel.settings.value?.cardProvider
        when (provider) {
            CardProvider.HID -> {
                (layout.findViewById<View>(R.id.access_card_logo) as? ImageView)
                    ?.setImageResource(R.drawable.ic_hid_access)
            }
            // SALTO and BIOSTAR share one setup. The logo is picked by reading the provider again,
            // and the container click toggles between slider and content.
            CardProvider.SALTO,
            CardProvider.BIOSTAR,
            -> {
                (layout.findViewById<View>(R.id.access_card_logo) as? ImageView)
                    ?.setImageResource(if (viewModel.settings.value?.cardProvider == CardProvider.SALTO) R.drawable.ic_salto_key else R.drawable.ic_nfc)
                (layout.findViewById<View>(R.id.access_card_show_card_icon) as? ImageView)?.gone()
                (layout.findViewById<View>(R.id.access_card_ready) as? LinearLayout)?.let { accessCardContent ->
                    val hasStarted = allowLocationPrompt
                    val isStarted =
                        viewModel.bleIndicatorState.value == AccessCardViewModel.IndicatorState.ON
                    // `and` evaluates both flags. Each call that opens the slider adds another
                    // bleIndicatorState observer.
                    if (isStarted and hasStarted) {
                        showOpeningSlider(accessCardContent)

                        viewModel.bleIndicatorState.observe(viewLifecycleOwner) {
                            onAccessCardStateOff(this, accessCardContent, it)
                        }
                    }
                }
                (layout.findViewById<View>(R.id.layout_access_card_container) as? ConstraintLayout)
                    ?.setOnClickListener(cardClickListener)
            }
            else -> {}
        }
    }

    /**
     * Once Bluetooth reports OFF, the opening slider is replaced by the ready card content.
     */
    private fun onAccessCardStateOff(
        it: AccessCardView,
        accessCardContent: LinearLayout,
        state: AccessCardViewModel.IndicatorState?
    ) {
        if (state == AccessCardViewModel.IndicatorState.OFF) {
            it.showAccessCardContent(accessCardContent)
        }
    }

    private fun updateAccessCardSdkData(layout: View) {
        // A building setting switches the card number, the on/off text and the logo tint to white.
        if (BuildingConfig.useLightCardText()) {
            (layout.findViewById<View>(R.id.access_card_text_card_number) as? TextView)?.let {
                it.setTextColor(it.context.colorOf(android.R.color.white))
            }

            (layout.findViewById<View>(R.id.access_card_state_indicator_on_off_text) as? TextView)?.let {
                it.setTextColor(it.context.colorOf(android.R.color.white))
            }

            (layout.findViewById<View>(R.id.access_card_logo) as? ImageView)?.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.white))
        }

        (layout.findViewById<View>(R.id.access_card_text_card_number) as? TextView)?.text =
            DralaniaAccess.cardState.value?.let { access ->
                val cardNumber =
                    access.accessCard?.virtualCardNumber ?: access.sdkAccessCard?.cardNumber
                // The virtual card number is preferred over the SDK card number. If there is no
                // card state or neither number exists, the text becomes null and the view shows
                // nothing.
                cardNumber?.let {
                    context.getString(
                        R.string.text_access_card_view_card_number, cardNumber
                    )
                }
            }

        (layout.findViewById<View>(R.id.access_card_creation_date) as? TextView)?.text = context.getString(
            R.string.text_access_card_view_created_at,
            org.joda.time.format.DateTimeFormat.mediumDate().print(
                DralaniaAccess.cardState.value?.accessCard?.createdAt
                    ?: DralaniaAccess.cardState.value?.sdkAccessCard?.beginDate?.let {
                        // The date falls back from createdAt to the SDK begin date, and then to
                        // the current time. It is printed in the locale's medium date style.
                        DateTime(it)
                    } ?: DateTime()
            )
        )

        (layout.findViewById<View>(R.id.access_card_logo_blu) as? ImageView)?.loadImage(
            BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT)
        ) {}
    }

    /**
     * Every call first resets the error text to a plain, non-clickable view with no end icon,
     * because the same view is reused across calls. It then applies state-specific settings.
     */
    private fun updateErrorStateVisibility(layout: View = this) {
        (layout.findViewById<View>(R.id.access_card_error_state) as? TextView)?.let { errorText ->
            errorText.visible()
            errorText.isClickable = false
            errorText.backgroundResource = R.drawable.bg_access_card_error

            errorText.setOnClickListener(null)
            errorText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )

            // Precedence: SDK Disabled, Blocked and Rejected, then no BLE support without the
            // permission flag, then missing background location. When none applies, the text is
            // empty and hidden.
            errorText.text = DralaniaAccess.cardState.value.let { state ->
                if (state == CardState.Disabled) {
                    errorText.isClickable = true
                    errorText.isFocusable = true
                    errorText.backgroundResource = R.drawable.bg_access_card_error_clickable

                    errorText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(errorText.context, R.drawable.ic_chevron_end_24),
                        null
                    )
                    // Disabled offers a reissue dialog. Its positive action goes through
                    // onLayoutClicked, which starts issuing and clears this view's click listener.
                    errorText.onClick {
                        findActivity(errorText.context)?.let { activity ->
                            activity.createActivityDialogWithDefaults(
                                errorText.context.getString(R.string.text_access_card_error_access_disabled),
                                errorText.context.getString(R.string.dialog_message_access_disabled),
                                true,
                                positiveButton = Triple(
                                    errorText.context.getString(R.string.access_cards_action_reissueOnDevice),
                                    R.drawable.ic_info_24
                                ) { onLayoutClicked(errorText) },
                                negativeButton = Triple(
                                    errorText.context.getString(R.string.global_action_cancel),
                                    R.drawable.ic_cancel_24
                                ) {}
                            )?.show()
                        }
                    }
                    errorText.context.getString(R.string.text_access_card_error_access_disabled)
                } else if (state == CardState.Blocked) {
                    errorText.context.getString(R.string.text_access_card_error_access_blocked)
                } else if (state == CardState.Rejected) {
                    errorText.context.getString(R.string.text_access_card_error_access_rejected)
                } else if ((viewModel.bleSupported.value == false) and !viewModel.hasPermissionFlag()) {
                    errorText.context.getString(R.string.text_access_card_error_access_ble_support)
                } else if ((viewModel.hasPermissionFlag() and viewModel.hasHidOrBiostarProvider()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val hasPermission =
                        errorText.context.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    if (!hasPermission) {
                        errorText.isClickable = true
                        errorText.isFocusable = true
                        errorText.backgroundResource = R.drawable.bg_access_card_error_clickable

                        errorText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(errorText.context, R.drawable.ic_chevron_end_24),
                            null
                        )
                        // Tapping reopens the background location dialog even after
                        // backgroundLocationAsked has been set.
                        errorText.onClick {
                            backgroundLocationPermissionDialog?.show()
                        }
                        errorText.context.getString(R.string.text_access_card_error_access_background_location)
                    } else {
                        errorText.gone()
                        ""
                    }
                } else {
                    errorText.gone()
                    ""
                }
            }
        }
        (layout.findViewById<View>(R.id.layout_access_card_container) as? ConstraintLayout)?.let {
            // The card is dimmed to 30% opacity while an error text is visible.
            it.alpha =
                if ((layout.findViewById<View>(R.id.access_card_error_state) as? TextView)?.visibility == View.VISIBLE) 0.3f else 1f
        }
    }

    private fun updateUserDataOnCard(layout: View = this) {
        // The fields are filled from the cached user. Company name and location go into
        // name-labelled views.
        val user = viewModel.user.value
        (layout.findViewById<View>(R.id.building_user_name) as? TextView)?.text = user?.company?.name

        (layout.findViewById<View>(R.id.card_access_user_lastname) as? TextView)?.text = user?.company?.location

        (layout.findViewById<View>(R.id.access_card_user_email) as? TextView)?.text = user?.email
        // Asks the view model to refresh the user and invalidates the layout when the callback
        // runs.
        viewModel.refreshUser { layout.invalidate() }
    }


    /**
     * Only the end event runs the callback. Android also delivers end after a cancel, so a
     * cancelled animator still triggers it.
     */
    class AnimationEndListener(private val onAnimationEnd: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            onAnimationEnd.invoke()
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {}
    }

    private class AttachStateListener(
        private val view: View,
        private val owner: AccessCardView
    ) :
        View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Every attach of the issuing layout starts the issue animation again.
            owner.onIssueNowClicked(view.find(R.id.card_access_front))
        }

        override fun onViewDetachedFromWindow(v: View) {

        }
    }

    /**
     * The active indicator mirrors the NFC state and links to NFC settings only while NFC is not
     * ON.
     */
    private fun updateActiveStateIndicator() {
        updateStateIndicator(
            R.id.access_card_state_indicator_on_off_text,
            viewModel.nfcIndicatorState.value,
            context.getString(R.string.access_label_active),
            context.getString(R.string.access_card_label_inactive),
            if (viewModel.nfcIndicatorState.value != AccessCardViewModel.IndicatorState.ON) onNfcIndicatorClickedCallback else null
        )
    }

    fun stop() {
        try {
            // Unregistering comes first. If it throws because the receiver was never registered,
            // the observers are not removed in this call.
            context?.unregisterReceiver(viewModel.stateReceiver)
            removeStateObservers()
        } catch (ex: IllegalArgumentException) {
            //receiver not registered
        } catch (e: UninitializedPropertyAccessException) {
            //start() was not called
        }
    }

    /**
     * The default owner casts the context, which throws unless the hosting context is a
     * LifecycleOwner.
     */
    fun start(
        viewLifecycleOwner: LifecycleOwner = context as LifecycleOwner,
        locationPermission: ActivityResultLauncher<Array<String>>,
        backgroundLocationPermission: ActivityResultLauncher<String>,
        allowLocationPrompt: Boolean,
        onDismissCallback: (() -> Unit)?
    ) {
        // The fields must be set before anything here can show a dialog or add an observer.
        this.viewLifecycleOwner = viewLifecycleOwner
        this.allowLocationPrompt = allowLocationPrompt
        this.onDismissCallback = onDismissCallback
        this.locationPermissionLauncher = locationPermission
        this.backgroundLocationPermissionLauncher = backgroundLocationPermission
        // Runs before the skeleton appears and before the receiver and observers are set up.
        this.viewModel.checkCard()
        skeletonView?.show()

        // The receiver is the view model's, so the view model handles adapter state broadcasts.
        // stop() unregisters it.
        context?.let { context ->
            val filter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
            }
            context.registerReceiver(viewModel.stateReceiver, filter)
        }

        // Indicator values are refreshed before the observers subscribe.
        viewModel.refreshIndicators(context)
        setupObservers()
    }

    private fun updateNfcIndicator() {
        updateStateIndicator(
            R.id.access_card_state_indicator_nfc_text,
            viewModel.nfcIndicatorState.value,
            context.getString(R.string.access_card_label_nfcOn),
            context.getString(R.string.access_card_label_nfcOff),
            onNfcIndicatorClickedCallback
        )
    }

    private fun updateBluetoothIndicator() {
        updateStateIndicator(
            R.id.access_card_state_indicator_ble_text,
            viewModel.bleIndicatorState.value,
            context.getString(R.string.access_card_label_bluetoothEnabled),
            context.getString(R.string.access_card_label_bluetoothDisabled),
            onBluetoothIndicatorClickedCallback
        )
    }

    /**
     * An empty off text and no click callback, so this indicator is never tappable.
     */
    private fun updateAppRunningIndicator() {
        updateStateIndicator(
            R.id.access_card_state_indicator_app_text,
            viewModel.activeIndicatorState.value,
            context.getString(R.string.access_card_label_appRunning),
            ""
        )
    }

    private fun setLoadingText(text: Int) {
        (findViewById<View>(R.id.loading_text) as? TextView)?.text = context.getString(text)
    }

    /**
     * Waits `before` milliseconds in a coroutine, then sets the text and runs the callback on the
     * UI.
     */
    private fun setLoadingTextWithDelay(message: Int, before: Long, callback: () -> Unit) {
        bgWork {
            delay(before)
            uiWork {
                setLoadingText(message)
                callback.invoke()
            }
        }
    }

    private fun updateStateIndicator(
        parent: Int,
        state: AccessCardViewModel.IndicatorState?,
        onIcon: String,
        offIcon: String,
        onIndicatorClick: (() -> Unit)? = null
    ) {
        (findViewById<View>(parent) as? TextView)?.apply {
            // NOT_SUPPORTED hides the row. A null state stays visible with the off icon and off
            // text.
            visibleIf(state != AccessCardViewModel.IndicatorState.NOT_SUPPORTED)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this.context,
                    if (state == AccessCardViewModel.IndicatorState.ON) R.drawable.ic_radio_circle_checked_green_24 else R.drawable.ic_radio_circle_unchecked_red_24
                ), null, null, null
            )
            text = if (state == AccessCardViewModel.IndicatorState.ON) onIcon else offIcon
            // Without a click action, the background and the listener are cleared. With one, the
            // theme's selectable background gives tap feedback.
            if (onIndicatorClick == null) {
                background = null
                setOnClickListener(null)
            } else {
                isClickable = true
                isFocusable = true
                val typedValue = TypedValue()
                this.context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground, typedValue, true
                )
                backgroundResource = typedValue.resourceId
                onClick {
                    onIndicatorClick.invoke()
                }
            }
        }
    }

    private fun onLayoutClicked(view: View?) {
        // The click listener is cleared so further taps on the same view cannot start issuing
        // again.
        onIssueCardClickedCallback()
        view?.setOnClickListener(null)
    }

    // Updates the loading text and all state indicators
    private fun updateIndicators(layout: View = this) {
        // Only OFF and NOT_SUPPORTED set a message. Other states keep the existing loading text,
        // which is made visible either way.
        when (viewModel.nfcIndicatorState.value) {
            AccessCardViewModel.IndicatorState.OFF -> R.string.text_access_card_nfc_disabled_message
            AccessCardViewModel.IndicatorState.NOT_SUPPORTED -> R.string.text_access_card_nfc_not_supported_message
            else -> null
        }?.let { text ->
            (layout.findViewById<View>(R.id.loading_text) as? TextView)?.text = layout.context.getString(text)
        }
        (layout.findViewById<View>(R.id.loading_text) as? TextView)?.visible()
        layout.findViewById<View>(R.id.access_card_state_indicators)?.visible()
        // These helpers search from this view rather than from the layout argument.
        updateNfcIndicator()
        updateBluetoothIndicator()
        updateAppRunningIndicator()
        updateActiveStateIndicator()
    }

    private fun onIndicatorStateChanged(layout: LinearLayout, state: AccessCardViewModel.IndicatorState?) {
        // Only OFF switches back to content. ON and NOT_SUPPORTED leave the slider in place.
        if (state == AccessCardViewModel.IndicatorState.OFF)
            showAccessCardContent(layout)
    }

    private fun findActivity(context: Context): Activity? {
        var currentContext: Context? = context
        while (currentContext != null) {
            if (currentContext is Activity) {
                return currentContext
            }
            // Follows the baseContext chain. A context that is neither an Activity nor a
            // ContextWrapper ends the walk with null.
            currentContext = (currentContext as? ContextWrapper)?.baseContext ?: return null
        }
        return null
    }

    /**
     * Removes observers of eight LiveData. openingEvent is not among them; setupObservers clears
     * its observers before subscribing again.
     */
    private fun removeStateObservers() {
        viewModel.run {
            cardState.removeObservers(viewLifecycleOwner)
            userMessage.removeObservers(viewLifecycleOwner)
            bleSupported.removeObservers(viewLifecycleOwner)
            user.removeObservers(viewLifecycleOwner)
            nfcIndicatorState.removeObservers(viewLifecycleOwner)
            bleIndicatorState.removeObservers(viewLifecycleOwner)
            activeIndicatorState.removeObservers(viewLifecycleOwner)
            permissionResult.removeObservers(viewLifecycleOwner)
        }
    }

    companion object
}
