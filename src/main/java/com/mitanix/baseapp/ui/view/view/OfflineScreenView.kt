/*
 * Covers its children with a state screen: bindScreen adds a full-size stateLayout as the last
 * child and creates a fresh OfflineScreenViewModel, whose offlineScreenState drives render.
 * setOfflineFlag writes offlineState into that view model, and detachObservers removes the
 * observers and drops it. Calls must come in that order: before bindScreen, or after a disabled
 * one, setOfflineFlag only stores its retry action and detachObservers does nothing.
 */
package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel
import eu.dralania.swp.aota1185.R

/**
 * Root layout of a screen that can be covered by a state screen: offline (with a retry action), or,
 * for a gated module, sign-in needed, verification needed or pending, no permission. Which one is
 * decided by an [OfflineScreenViewModel] of its own; the state screen lies over the content.
 */
class OfflineScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Which states the screen can show: offline only, sign-in and permission states only, or all.
     */
    enum class ScreenType { ONLY_OFFLINE_SCREEN, ALL_TYPE_OF_SCREENS, ONLY_AUTH_STATE_SCREEN }

    private var viewModel: OfflineScreenViewModel? = null
    private var retryAction: (() -> Unit)? = null

    /**
     * Kept in a field so that detachObservers removes the same instance that bindScreen added.
     */
    private val stateObserver = Observer<OfflineScreenType?> { render(it) }
    /**
     * Does nothing itself; it only gives offlineScreenType and screenVisible an active observer
     * while the owner lives. One instance serves both, so each needs a single removeObserver.
     */
    private val keepActive = Observer<Any?> { }

    private val iconView = ImageView(context)
    private val titleView = TextView(context).apply { gravity = Gravity.CENTER }
    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }
    private val actionButton = Button(context)
    private val cancelButton = Button(context).apply { setText(android.R.string.cancel) }

    private val stateLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // A clickable layout consumes the taps on it, so the content underneath gets none while
        // the state screen is up.
        isClickable = true
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(iconView)
        addView(titleView)
        addView(messageView)
        addView(actionButton)
        addView(cancelButton)
        // Stays hidden until render gets one of the five handled states.
        visibility = GONE
    }

    /**
     * Starts deciding the state screen while [owner] lives; nothing is shown when not [enabled].
     */
    fun bindScreen(
        owner: LifecycleOwner,
        enabled: Boolean,
        screen: ScreenType?,
        module: OfflineScreenModuleType?,
        retry: (() -> Unit)?,
        cancel: (() -> Unit)?
    ) {
        if (!enabled) return
        // The parent check stops a second bindScreen from adding the layout again. Added last, the
        // layout draws above the existing children.
        if (stateLayout.parent == null) addView(stateLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        retryAction = retry
        viewModel = OfflineScreenViewModel().apply {
            primaryAction = retry
            secondaryAction = cancel
            // A null screen type falls back to the offline-only screen.
            screenType.value = screen ?: ScreenType.ONLY_OFFLINE_SCREEN
            moduleType.value = module
            offlineScreenState.observe(owner, stateObserver)
            offlineScreenType.observe(owner, keepActive)
            screenVisible.observe(owner, keepActive)
        }
    }

    /**
     * Shows or hides the offline state; [onRetryAction] runs from its action button.
     */
    fun setOfflineFlag(offline: Boolean, onRetryAction: (() -> Unit)?) {
        // A null argument keeps the retry action set earlier.
        onRetryAction?.let { retryAction = it }
        viewModel?.offlineState?.value = offline
    }

    fun detachObservers() {
        viewModel?.apply {
            offlineScreenState.removeObserver(stateObserver)
            offlineScreenType.removeObserver(keepActive)
            screenVisible.removeObserver(keepActive)
        }
        viewModel = null
    }

    private fun render(state: OfflineScreenType?) {
        val module = viewModel?.moduleType?.value
        val icon: Int?
        val message: Int?
        val action: Int?
        val onAction: (() -> Unit)?
        when (state) {
            OfflineScreenType.NEED_LOGIN -> {
                icon = module?.needLoginIconDrawableId; message = module?.needLoginMessageStringId
                action = module?.needLoginActionStringId; onAction = viewModel?.primaryAction
            }
            OfflineScreenType.NEED_VERIFY -> {
                icon = module?.needVerifyIconDrawableId; message = module?.needVerifyMessageStringId
                action = module?.needVerifyActionStringId; onAction = viewModel?.primaryAction
            }
            OfflineScreenType.VERIFY_WAITING -> {
                icon = module?.verifyWaitingIconDrawableId; message = module?.verifyWaitingMessageStringId
                action = null; onAction = null
            }
            OfflineScreenType.NO_PERMISSION -> {
                icon = module?.noPermissionIconStringId; message = module?.noPermissionMessageStringId
                action = null; onAction = null
            }
            // Without a module the app-wide offline texts are used. The button runs retryAction,
            // the latest one given to bindScreen or setOfflineFlag, rather than primaryAction.
            OfflineScreenType.IS_OFFLINE -> {
                icon = null
                message = module?.offlineStateMessageStringId ?: R.string.offlineStateMessage
                action = module?.offlineStateActionStringId ?: R.string.offlineStateAction
                onAction = retryAction
            }
            else -> {
                stateLayout.visibility = GONE
                return
            }
        }
        stateLayout.visibility = VISIBLE
        iconView.visibility = if (icon != null) VISIBLE else GONE
        icon?.let { iconView.setImageResource(it) }
        titleView.visibility = if (module != null) VISIBLE else GONE
        module?.let { titleView.setText(it.titleStringId) }
        messageView.text = message?.let { context.getString(it) }
        // The button needs both a label and an action. For example, NEED_LOGIN with a null retry
        // hides it, and VERIFY_WAITING always does.
        actionButton.visibility = if (action != null && onAction != null) VISIBLE else GONE
        action?.let { actionButton.setText(it) }
        // The listener is reset on each render, so it runs the current state's action.
        actionButton.setOnClickListener { onAction?.invoke() }
        val cancel = viewModel?.secondaryAction
        // Cancel is offered only on the module states, never on the offline screen.
        cancelButton.visibility = if (cancel != null && state != OfflineScreenType.IS_OFFLINE) VISIBLE else GONE
        cancelButton.setOnClickListener { cancel?.invoke() }
    }
}
