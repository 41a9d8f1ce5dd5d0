package com.mitanix.baseapp.domain.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.chip.Chip
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.view.LetterAvatarDrawable
import decorations.SpacingDecoration
import app.ext.android.getColorCompat
import app.ext.android.gone
import app.ext.android.hide
import app.ext.android.show
import org.jetbrains.anko.dimen
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.color as ColorIds
import eu.dralania.swp.aota1185.R.style as StyleIds
import eu.dralania.swp.aota1185.R.dimen as ViewIds

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Function to create a chip view
 *
 * @param context the context to create the chip
 *
 * @param tag the tag to set to the chip
 *
 * @param chipName the name to show in the chip
 *
 * @param checked the current status of the chip
 *
 * @return a new chip
 */
internal fun createChip(context: Context, tag: Any?,
                        chipName: String, checked: Boolean = false): Chip {
    return Chip(context).apply {

        setTextAppearanceResource(StyleIds.STRING_SUBTITLE)

        setTag(tag)

        text = chipName

        isCheckable = true

        isCheckedIconVisible = false

        isChecked = checked

        chipBackgroundColor = ColorStateList(arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled)
        ), intArrayOf(
                context.getColorCompat(ColorIds.chipBackgroundSelected),
                context.getColorCompat(ColorIds.chipBackgroundEnabled)))

        setChipStrokeWidthResource(ViewIds.chipStrokeWidth)

        setChipStrokeColorResource(ColorIds.chipStroke)

        setTextColor(
                ColorStateList(
                        arrayOf(
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(android.R.attr.state_enabled)
                        ), intArrayOf(
                        context.getColorCompat(ColorIds.chipTextSelected),
                        context.getColorCompat(ColorIds.chipTextEnabled
                        ))
                ))

    }
}

/**
 * Creates a contact chip showing the picture at [iconUrl], or a letter avatar when there is none
 */
internal fun createContactChip(context: Context, colorKey: String?, name: String?,
                               iconUrl: String?, onEditIconClicked: () -> Unit, onCloseIconClicked: () -> Unit): Chip {
    return Chip(context).apply {
        setTextAppearanceResource(StyleIds.STRING_SUBTITLE)

        text = name

        chipEndPadding = context.dimen(ViewIds.chipPadding).toFloat()

        chipStartPadding = context.dimen(ViewIds.chipPadding).toFloat()

        isCloseIconVisible = true

        closeIconTint = ColorStateList.valueOf(context.getColorCompat(ColorIds.accent))

        // Without a URL the chip falls back to a letter avatar; the Glide load blocks on get(), so
        // this must not run on the main thread.
        chipIcon = iconUrl?.let {
            url ->
            val pictureSizeRes = ViewIds.avatarSize
            Glide.with(this).asDrawable().load(url).apply(RequestOptions.circleCropTransform())
                .submit(dimen(pictureSizeRes), dimen(pictureSizeRes))
                        .get()
        }?: run {
            (LetterAvatarDrawable(context).apply {
                setCircular(true)
                // The letter and colour are set only when a colour key is given; otherwise the
                // avatar stays blank.
                colorKey?.also { setLetterAndColor(name, colorKey) }
            })
        }

        onClick { onEditIconClicked.invoke() }

        setOnCloseIconClickListener { onCloseIconClicked.invoke() }
    }
}

internal fun createCurrencyFormat(): NumberFormat {
    val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
    // The currency comes from the build configuration, while symbol placement and separators still
    // follow the device locale.
    format.currency = Currency.getInstance(BuildingConfig.currency)
    // Zero minimum fraction digits lets whole amounts print without decimals, e.g. 12 instead of
    // 12.00.
    format.minimumFractionDigits = 0
    return format
}

/**
 * Make an animation for hiding the view
 */
fun View.revealCircular() { val view = this

    // The view must be visible for the collapse to be seen; the end listener hides it again.
    view.show()

    // get the center for the clipping circle
    val cx = view.width / 2
    val cy = view.height / 2

    // get the initial radius for the clipping circle
    val finalRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()

    // create the animator for this view (the final radius is zero)
    ViewAnimationUtils.createCircularReveal(view, cx, cy, finalRadius, 0f).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.hide()
            }
        })
    }.start()

}

/**
 * Replace all the [RecyclerView.ItemDecoration] added to this [RecyclerView] with a [SpacingDecoration]
 *
 * @param padding the padding to give to the [RecyclerView]'s items
 */
fun RecyclerView.replaceItemDecoration(padding: Int? = null) {

    // Clear all other item decorations before adding the new ones
    while(itemDecorationCount > 0) {
        // Removing index 0 each time empties the list without the indices shifting under the loop.
        removeItemDecorationAt(0)
    }

    // The cast fails for any layout manager that is not a LinearLayoutManager.
    addItemDecoration(SpacingDecoration(context, (layoutManager as LinearLayoutManager).orientation, padding))

}

/**
 * Add a linkable text in a [TextView]
 *
 * @param clickableText the text to append to the [TextView]'s text and make clickable
 *
 * @param onClick the action to be called when the linkable text is clicked
 */
fun TextView.linkifyText(clickableText: String, onClick: () -> Unit): SpannableStringBuilder {

    // A space always separates the existing text from the appended link text.
    val text = SpannableStringBuilder("$text $clickableText")

    // Without LinkMovementMethod the ClickableSpan receives no touch events.
    this.movementMethod = LinkMovementMethod.getInstance()

    // The span goes on the first occurrence of the clickable text, which may lie in the original
    // text rather than in the appended part.
    if (text.contains(clickableText)) {

        text.setSpan(object : ClickableSpan() {

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD)
                ds.color = context.getColorCompat(ColorIds.accent)
            }

            override fun onClick(widget: View) {
                onClick.invoke()
            }
        }, text.indexOf(clickableText), text.indexOf(clickableText) + clickableText.length, 0)
    }
    setText(text, TextView.BufferType.SPANNABLE)
    return text
}

/**
 * Setup [SwipeRefreshLayout] for refreshing a list of data
 *
 * @param onRefresh the action to handle the refresh
 */
fun SwipeRefreshLayout.setupRefresh(onRefresh: () -> Unit) {
    setColorSchemeColors(ContextCompat.getColor(context, ColorIds.refresh))
    setOnRefreshListener { onRefresh.invoke() }
}

/**
 * Make an animation for showing the view
 */
fun View.revealOnLayout() { val view = this

    view.show()

    // get the center for the clipping circle
    val cx = view.width / 2
    val cy = view.height / 2

    // get the final radius for the clipping circle
    val finalRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()

    // Width and height are only meaningful after layout; before it, the radius and centre computed
    // above would be zero.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        // create the animator for this view
        ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, finalRadius).apply {
            addListener(ShowOnEndListener(view))
        }.start()
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself so the reveal runs only on the first layout pass.
                v.removeOnLayoutChangeListener(this)
                // The centre and radius are taken from the new bounds after layout.
                val layoutCx = v.width / 2
                val layoutCy = v.height / 2
                val layoutRadius = Math.hypot(layoutCx.toDouble(), layoutCy.toDouble()).toFloat()
                ViewAnimationUtils.createCircularReveal(view, layoutCx, layoutCy, 0f, layoutRadius).apply {
                    addListener(ShowOnEndListener(view))
                }.start()
            }
        })
    }
}

/*
* execute [ImageButton.performClick] plus [ImageButton.setPressed]
*/
fun ImageButton.simulateClick(delay: Long = 300L) {
    performClick()
    isPressed = true
    invalidate()
    // The pressed state is cleared after [delay] milliseconds, 300 by default, so the press is
    // visible.
    postDelayed({ releasePressed() }, delay)
}

/*
* helper method [ImageButton.simulateClick]
*/
private fun ImageButton.releasePressed() {
    invalidate()
    isPressed = false
}

/*
* get View and translate it downwards. Framework calculates the new View postition.
*/
fun View.slideDown() {
    val delay = 500L
    val animate = TranslateAnimation(
            0f, 0f,  // From xDelta to toXDelta
            0f, height * 1.2f)  // toYDelta move view down 1.2 times its height
    animate.duration = delay
    animate.fillAfter = true
    startAnimation(animate)
    // The view is set gone when the 500 ms animation ends; fillAfter keeps it offset until then.
    Handler().postDelayed({ hideAfterSlide() }, delay)
}

/*
* helper method [View.slideDown] for hiding view after slided
*/
private fun View.hideAfterSlide() {
    gone()
}

/*
* get View and translate it upwards. Framework calculates the new View postition.
*/
fun View.slideUp() {
    show()
    val duration = 500L
    val animate = TranslateAnimation(
            0f, 0f,  // From xDelta to toXDelta
            height.toFloat(), 0f)  // fromYDelta starts the length of the view below, toYDelta back in place
    animate.duration = duration
    animate.fillAfter = true
    startAnimation(animate)
}

fun TextView.underlineText() {
    val content = SpannableString(text)
    // The whole current text is underlined, replacing the text with a spannable copy.
    content.setSpan(UnderlineSpan(), 0, content.length, 0)
    text = content
}
