/*
 * Runs a scripted tutorial screen in three stages: an intro where a key image shrinks, a phone
 * stage, then a features stage where feature icons are laid out and rotated through.
 * startTutorialAnimation first resets view visibility through setupViews, then plays three
 * animator sets one after another. When the header fade-in of the last stage ends,
 * handleFeatureLayout builds one ImageView per icon and starts a Timer. The view model's icons
 * list and its mutableIcons selection are shared state: swapFeatureIcons exchanges two icons'
 * stored positions and posts the new selection, and the mutableIcons observer then updates the
 * header text and a blurred background.
 */
package com.mitanix.feature_tutorial.ui.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.mitanix.baseapp.domain.utils.ImageLoader
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel
import app.ext.android.show as appear
import app.ext.android.gone
import app.ext.android.hide
import eu.dralania.swp.aota1185.R.dimen as Dimens
import eu.dralania.swp.aota1185.R.layout as Layouts
import tutorialbindings.NewTutorialFragmentBinding as ContentBlock
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk27.coroutines.onClick
import androidx.interpolator.view.animation.FastOutSlowInInterpolator as b_2
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.Timer
import java.util.TimerTask

class NewTutorialFragment : BaseSwpFragment<ContentBlock, NewTutorialViewModel>(
    NewTutorialViewModel::class,
    Layouts.fragmentNewTutorial,
) {
    /**
     * Set by an icon click so that the next timer tick skips its automatic swap once, giving the
     * user's choice a full interval; read and cleared on the timer's thread.
     */
    private var animating = false
    private var featureTimer: Timer? = null
    /**
     * Kept so onDestroyView can cancel the running sequence.
     */
    private var tutorialAnimator: AnimatorSet? = null
    override val screenName: String? = null

    /**
     * Returns the top-left corner of a box of size iconSize inside featureLayout's measured size,
     * keyed by icon index: 0 is centred, 1 is inset by the margin at top-left, 2 is inset by the
     * margin at bottom-right, 3 is the top-right corner and 4 is the bottom-left corner. For a
     * 1000 by 800 layout and iconSize 250, index 0 is (375, 275) and index 3 is (750, 0). Indices
     * with no entry fall back to 0 in handleFeatureLayout.
     */
    private fun computeFeaturePositions(iconSize: Float): Map<Int, Pair<Float, Float>> {
        val w = binding.featureLayout.measuredWidth
        val h = binding.featureLayout.measuredHeight
        val margin = requireActivity().dimen(Dimens.featureIconMargin).toFloat()
        return mapOf(
            0 to (w / 2 - iconSize / 2 to h / 2 - iconSize / 2),
            1 to (margin to margin),
            3 to ((w - iconSize) to 0f),
            4 to (0f to (h - iconSize)),
            2 to ((w - iconSize - margin) to (h - iconSize - margin))
        )
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgKey.gone()
        startTutorialAnimation()

        viewModel.icons.observe(viewLifecycleOwner) { }

        // Each new selection sets the header text, then replaces the background with the feature's
        // image blurred by BlurTransformation(25, 25).
        viewModel.mutableIcons.observe(viewLifecycleOwner) { icon ->
            if (icon != null) {
                icon.tutorialFeature?.tutorialLabelResId?.let { binding.txtFeatureHeader.setText(it) }
            }
            Glide.with(this).asBitmap()
                .load(icon?.tutorialFeature?.imageResId)
                .apply(
                    RequestOptions.bitmapTransform(BlurTransformation(25, 25))
                )
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        ImageLoader.setImageBitmap(binding.imgBackgroundBlur, resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    /**
     * Puts every view into its pre-animation state. The key image is shown at 300dp wide, which is
     * the start value of createWidthAnimator. The finish button, the icon container and the phone
     * image are gone, and all titles are at alpha 0 so the fade-ins start from transparent. The
     * features texts are also hidden; createFadeInSet shows each one again when its fade starts.
     */
    private fun setupViews() {
        binding.imgKey.appear()
        binding.imgKey.layoutParams = binding.imgKey.layoutParams.also { it.width = requireActivity().dip(300) }

        listOf(
            binding.btnFinishTutorial,
            binding.featureLayout,
            binding.imgPhone
        ).forEach {
            it.gone()
        }

        listOf(
            binding.txtIntroTitle,
            binding.txtPhoneTitle,
            binding.txtPhoneDescription
        ).forEach {
            it.alpha = 0f
        }

        listOf(
            binding.txtFeaturesTitle,
            binding.txtFeaturesDescription,
            binding.txtFeatureHeader
        ).forEach {
            it.alpha = 0f
            it.hide()
        }
    }

    private fun startTutorialAnimation() {
        setupViews()

        // Each stage waits its own 300 ms start delay. With the durations below, the intro ends
        // near 2.7 s, the phone stage near 6.0 s, and the features stage near 7.8 s (300 ms of
        // fade-out plus 1200 ms of fade-in).
        tutorialAnimator = AnimatorSet().apply {
            playSequentially(
                createFirstAnimator(),
                createMiddleAnimator(),
                createFinalAnimator()
            )
            // An interpolator set on an AnimatorSet is passed down to the animations it contains.
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * Swaps the on-screen places of the clicked icon and the selected one, returning early when
     * nothing is selected or the clicked icon is already selected. The selected view is found by
     * its tag, the index assigned in handleFeatureLayout, so it has to be looked up before the new
     * selection is posted. The stored xPos and yPos values are exchanged first. Then, over 1200
     * ms, the clicked view grows to scale 1 at the old selection's spot while the old view shrinks
     * to 0.5 at the clicked icon's spot.
     */
    private fun swapFeatureIcons(icon: NewTutorialViewModel.FeatureIcon, iconView: ImageView) {
        val clickedIcon = icon
        val prevIcon = viewModel.mutableIcons.value

        if (clickedIcon == prevIcon || prevIcon == null) return

        // The view of the currently selected icon is tagged with its index in the icon list
        val mainIconView = binding.featureLayout.children.find {
            it.tag == viewModel.mutableIcons.value?.let { selected -> viewModel.icons.value?.indexOf(selected) }
        }

        val mainX = clickedIcon.xPos
        val mainY = clickedIcon.yPos

        val iconX = prevIcon.xPos
        val iconY = prevIcon.yPos

        clickedIcon.xPos = iconX
        clickedIcon.yPos = iconY

        prevIcon.xPos = mainX
        prevIcon.yPos = mainY

        iconView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .x(iconX)
            .y(iconY)
            .setInterpolator(b_2())
            .setDuration(1200)
            .start()

        mainIconView!!.animate()
            .scaleX(0.5f)
            .scaleY(0.5f)
            .x(mainX)
            .y(mainY)
            .setInterpolator(b_2())
            .setDuration(1200)
            .start()

        // postValue applies the selection later on the main thread, and that triggers the header
        // and background update in the mutableIcons observer.
        viewModel.mutableIcons.postValue(clickedIcon)
    }

    /**
     * Fades target from alpha 0 to 1 over duration, and can also slide it up from a third of its
     * height; a 90px tall view would start 30px lower. The height is read when the set is built.
     * The target is made visible only when the set starts, so views hidden in setupViews reappear
     * at their own stage.
     */
    private fun createFadeInSet(
        target: View?,
        animateTranslationY: Boolean = false,
        duration: Long = 300
    ): AnimatorSet {
        return AnimatorSet().apply {
            val animators: MutableList<Animator> = mutableListOf(
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f)
            )

            if (animateTranslationY) {
                animators += ObjectAnimator.ofFloat(target, "translationY", ((target?.height ?: 0) / 3).toFloat(), 0f)
            }

            playTogether(animators)
            // A duration set on an AnimatorSet applies to every animation inside it.
            this.duration = duration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    target?.appear()
                }
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
    }

    /**
     * Fades target to alpha 0 and then calls gone() on it; createFadeOutHideAnimator below is the
     * same except that it calls hide() at the end.
     */
    private fun createFadeOutAnimator(target: View?, duration: Long = 300): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, "alpha", 1f, 0f)
            .apply {
                this.duration = duration
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animator: Animator) {
                        target?.gone()
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationStart(animator: Animator) {}
                })
            }
    }

    private fun createFadeOutHideAnimator(target: View?, duration: Long = 300): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, "alpha", 1f, 0f)
            .apply {
                this.duration = duration
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animator: Animator) {
                        target?.hide()
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationStart(animator: Animator) {}
                })
            }
    }

    /**
     * Intro stage: the title fades and slides in over 1200 ms while the key image narrows over
     * 2400 ms, so the stage lasts 2400 ms.
     */
    private fun createFirstAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            startDelay = 300

            playTogether(
                createFadeInSet(binding.txtIntroTitle, true, 1200),
                createWidthAnimator()
            )
        }
    }

    /**
     * Phone stage: both texts fade and slide in over 3000 ms, and the phone image fades in over
     * 1200 ms, all starting together.
     */
    private fun createMiddleAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            startDelay = 300

            playTogether(
                createFadeInSet(binding.txtPhoneTitle, true, 3000),
                createFadeInSet(binding.txtPhoneDescription, true, 3000),
                createFadeInSet(binding.imgPhone, false, 1200)
            )
        }
    }

    /**
     * Features stage: first the phone-stage views and the key image fade out together over 300 ms,
     * then the features texts fade in over 1200 ms. Only the header's fade-in carries the listener
     * that ends the scripted part.
     */
    private fun createFinalAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            startDelay = 300

            playSequentially(
                AnimatorSet().apply {
                    playTogether(
                        createFadeOutAnimator(binding.imgPhone),
                        createFadeOutAnimator(binding.imgKey),
                        createFadeOutHideAnimator(binding.txtPhoneTitle),
                        createFadeOutHideAnimator(binding.txtPhoneDescription)
                    )
                },
                AnimatorSet().apply {
                    playTogether(
                        createFadeInSet(binding.txtFeaturesTitle, false, 1200),
                        createFadeInSet(binding.txtFeaturesDescription, false, 1200),
                        createFadeInSet(binding.txtFeatureHeader, false, 1200).apply {
                            addListener(object : Animator.AnimatorListener {
                                // Android calls onAnimationEnd after onAnimationCancel as well, so
                                // this flag stops a cancel from onDestroyView from showing the
                                // button or building the icon layout.
                                private var cancelled = false

                                override fun onAnimationEnd(animator: Animator) {
                                    if (cancelled) return
                                    binding.btnFinishTutorial.appear()

                                    // With no icons there is nothing to lay out or rotate, so only
                                    // the finish button appears.
                                    if (!viewModel.icons.value.isNullOrEmpty()) {
                                        handleFeatureLayout()
                                    }
                                }

                                override fun onAnimationCancel(animator: Animator) {
                                    cancelled = true
                                }
                                override fun onAnimationRepeat(animator: Animator) {}
                                override fun onAnimationStart(animator: Animator) {}
                            })
                        }
                    )
                }
            )
        }
    }

    /**
     * Animates imgKey's width from 300dp down to 100dp over 2400 ms. Each frame writes the width
     * into the layout params and assigns them back, which makes the view lay out again at the new
     * size.
     */
    private fun createWidthAnimator(): Animator {
        val modalWidth = requireActivity().dip(300)
        val iconWidth = requireActivity().dip(100)

        return ValueAnimator.ofInt(modalWidth, iconWidth).apply {
            addUpdateListener { animator ->
                val params = binding.imgKey.layoutParams
                params?.let {
                    it.width = animator.animatedValue as Int
                }
                binding.imgKey.layoutParams = params
            }
            duration = 2400
        }
    }

    /**
     * Each icon view is iconSize square, half the screen width. It is scaled around its centre, so
     * at scale 0.5 it covers the middle iconHalf square, inset by iconHalf / 2 on each side.
     */
    private fun handleFeatureLayout(): FrameLayout {
        val container = binding.featureLayout
        container.appear()

        val iconSize = (ImageLoader.screenWidth(container.context) * 0.5f)
        val iconHalf = iconSize / 2
        // Positions are computed for the half-size box, and each one is then shifted up and left
        // by iconHalf / 2 so the visible box lands on it. For a 1000px screen, iconSize is 500 and
        // iconHalf is 250. With a 20px margin, index 1 gets x = 20 - 125 = -105, and its scaled
        // box spans 20 to 270.
        val posMap = computeFeaturePositions(iconHalf)

        // The first icon becomes the selection before the views are built, so its view grows to
        // full size below and swapFeatureIcons can find it.
        viewModel.icons.value?.firstOrNull()?.let {
            viewModel.mutableIcons.value = it
        }

        viewModel.icons.value?.forEachIndexed { i, it ->
            it.xPos = posMap[i]?.first
                ?.let { x -> x - iconHalf / 2 } ?: 0f
            it.yPos = posMap[i]?.second
                ?.let { y -> y - iconHalf / 2 } ?: 0f


            ImageView(container.context).apply {
                // The tag is the icon's index; swapFeatureIcons and the timer find views by
                // comparing it with indexOf on the icons list.
                tag = i
                x = it.xPos
                y = it.yPos
                // Every icon starts at scale 0 and grows to its target scale over 1200 ms; only
                // the selected icon reaches full size.
                scaleX = 0f
                scaleY = 0f
                layoutParams = FrameLayout.LayoutParams(iconSize.toInt(), iconSize.toInt())

                Glide.with(this)
                    .load(it.tutorialFeature.imageResId)
                    .transition(
                        DrawableTransitionOptions.withCrossFade(
                            DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                        )
                    )
                    .apply(RequestOptions.centerInsideTransform())
                    .into(this)

                val targetScale = if (it == viewModel.mutableIcons.value) 1f else 0.5f

                animate()
                    .scaleX(targetScale)
                    .scaleY(targetScale)
                    .setInterpolator(b_2())
                    .setDuration(1200)
                    .start()

                // Marks a click so the next timer tick skips its automatic swap.
                onClick { view ->
                    animating = true
                    swapFeatureIcons(it, view as ImageView)
                }
            }.let {
                container.addView(it)
            }
        }

        // Ticks every 3000 ms, starting 3000 ms from now, on the Timer's own thread; the swap is
        // posted to the UI thread because it touches views. Each tick moves to the icon after the
        // selected one and wraps at the end, so with 5 icons and index 4 selected, (4 + 1) % 5
        // picks index 0.
        featureTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    if (animating) {
                        animating = false
                        return
                    }

                    requireActivity().runOnUiThread {
                        viewModel.icons.value?.let {
                            val nextIndex = it.indexOf(viewModel.mutableIcons.value)
                            val iconView = binding.featureLayout.children.find { view ->
                                view.tag == viewModel.icons.value?.indexOf(
                                    it[(nextIndex + 1) % it.size]
                                )
                            } as ImageView
                            swapFeatureIcons(it[(nextIndex + 1) % it.size], iconView)
                        }
                    }
                }
            }, 3000, 3000)
        }

        return container
    }

    /**
     * Cancelling the sequence sets the header listener's cancelled flag, so the end callback that
     * follows does not build the icon layout. Cancelling the timer stops further automatic swaps.
     */
    override fun onDestroyView() {
        tutorialAnimator?.cancel()
        tutorialAnimator = null
        super.onDestroyView()
        featureTimer?.cancel()
    }

}
