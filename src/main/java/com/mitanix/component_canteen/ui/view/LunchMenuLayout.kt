/*
 * Shows a day's lunch menus in a card, with a shimmer skeleton while loading, a background icon, a
 * zero-state text and up to two action buttons that open a link or dial a number. setupAdapter
 * must run first: it inflates the layout into the card and attaches a LunchMenuAdapter, and every
 * lazy view lookup below asserts non-null, so it would throw before that. showLunchMenus then
 * swaps the skeleton for the icon and hands the menus to that adapter. uploadingImages also
 * forwards to it, and setActionButtons chooses which buttons appear and what they do.
 */
package com.mitanix.component_canteen.ui.view

import app.ext.android.gone
import app.ext.android.invisible
import app.ext.android.show
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.device.extension.toHttpsUrl
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.component_canteen.ui.adapter.LunchMenuAdapter
import org.jetbrains.anko.browse
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import app.util.dial
import eu.dralania.swp.aota1185.R.layout as CanteenBindingIds
import eu.dralania.swp.aota1185.R.color as ColorIds
import eu.dralania.swp.aota1185.R.id as ResourceIds
import eu.dralania.swp.aota1185.R.string as StringIds
import eu.dralania.swp.aota1185.R.styleable as ViewIds

class LunchMenuLayout @JvmOverloads constructor(
    context: Context,
    private val attributes: AttributeSet? = null,
    defaultStyleAttrs: Int = 0
) : MaterialCardView(context, attributes, defaultStyleAttrs) {

    /**
     * Set only when the showSkeleton styled attribute is true; while it stays null, the skeleton
     * show and hide calls in updateBackgroundIcon do nothing.
     */
    private var recyclerViewHelper: RecyclerViewSkeletonScreen? = null

    private val lunchMenuRecyclerView by lazy { findViewById<RecyclerView>(ResourceIds.lunchMenuRecyclerView)!! }
    private val imgBackgroundIcon by lazy { findViewById<ImageView>(ResourceIds.imgBackgroundIcon)!! }
    private val btnCanteenActionPrimary by lazy { findViewById<Button>(ResourceIds.btnCanteenActionPrimary)!! }
    private val btnCanteenActionSecondary by lazy { findViewById<Button>(ResourceIds.btnCanteenActionSecondary)!! }
    private val txtZeroState by lazy { findViewById<TextView>(ResourceIds.txtZeroState)!! }

    /**
     * Makes the button visible and sets its label. If both linkUrl and phone are null, a click
     * does nothing.
     */
    private fun setupActionButton(button: Button, resId: Int, linkUrl: String? = null, phone: String? = null) {
        button.show()
        button.setText(resId)
        button.onClick {
            // A link takes precedence; the phone number is only dialled when there is no link
            linkUrl?.let { button.context.browse(it.toHttpsUrl()) }
                ?: phone?.let { button.context.dial(it) }
        }
    }

    /**
     * The setter pushes each new map straight to the adapter. Assigning it before setupAdapter
     * fails, because the list lookup asserts non-null.
     */
    var uploadingImages: Map<Long, List<String>> = emptyMap()
        set(value) {
            field = value

            (lunchMenuRecyclerView.adapter as? LunchMenuAdapter)?.updatePhotoPaths(value)
        }

    // Toggles between the loading skeleton and the background icon
    private fun updateBackgroundIcon(hide: Boolean) {
        if (hide) {
            imgBackgroundIcon.gone()
            recyclerViewHelper?.show()
        } else {
            // When the building config hides the icon, it stays in whatever state it was in rather
            // than being shown.
            if (!BuildingConfig.hidesBackgroundIcon()) {
                imgBackgroundIcon.show()
            }
            recyclerViewHelper?.hide()
        }
    }

    fun setupAdapter(
        onClickShowMoreListener: (Long) -> Unit,
        onClickPhotoListener: (LunchMenu, Image) -> Unit,
        onClickAddPhotoListener: (LunchMenu) -> Unit,
        onClickRedirectToCanteenDetail: () -> Unit,
        redirectFromStartPageLimitation: Int? = null
    ) {
        // Inflates the card's content into this view; the lazy lookups depend on it having run.
        FrameLayout.inflate(context, CanteenBindingIds.lunchMenuLayout, this)
        lunchMenuRecyclerView.adapter = LunchMenuAdapter(
            onClickShowMoreListener = onClickShowMoreListener,
            onClickPhotoListener = onClickPhotoListener,
            onClickAddPhotoListener = onClickAddPhotoListener,
            onClickRedirectToCanteenDetail = onClickRedirectToCanteenDetail,
            redirectFromStartPageLimitation = redirectFromStartPageLimitation
        )

        // Reads the styled attributes from the AttributeSet kept from the constructor. The typed
        // array is recycled once the flag has been read.
        context.obtainStyledAttributes(attributes, ViewIds.LunchMenuLayout).apply {
            if (getBoolean(ViewIds.LunchMenuLayout_showSkeleton, false)) {
                // The skeleton wraps the real adapter, which comes back when the skeleton is
                // hidden. It shows one placeholder item.
                recyclerViewHelper = Skeleton.bind(lunchMenuRecyclerView)
                    .adapter(lunchMenuRecyclerView.adapter!!)
                    .load(CanteenBindingIds.skeletonLunchMenu)
                    .count(1)
                    .color(ColorIds.skeletonShimmer)
                    .show()
            }

            recycle()
        }
    }

    fun setActionButtons(primaryLinkUrl: String?, secondaryLinkUrl: String?, phoneNumber: String?) {
        // Blank strings count as absent, and the first matching branch wins, so a primary link
        // outranks the phone number. Example: primary null, phone "123" and any secondary link
        // give a reservation button that dials and an allergens button that opens the link; with
        // only the secondary link, the primary button is hidden.
        when {
            !primaryLinkUrl.isNullOrBlank() && !secondaryLinkUrl.isNullOrBlank() -> {
                setupActionButton(btnCanteenActionPrimary, StringIds.canteen_primary_action_weeklyMenu, primaryLinkUrl)
                setupActionButton(btnCanteenActionSecondary, StringIds.canteen_secondary_action_allergens, secondaryLinkUrl)
            }
            !primaryLinkUrl.isNullOrBlank() -> {
                setupActionButton(btnCanteenActionPrimary, StringIds.canteen_primary_action_weeklyMenu, primaryLinkUrl)
                btnCanteenActionSecondary.gone()
            }
            !phoneNumber.isNullOrBlank() && !secondaryLinkUrl.isNullOrBlank() -> {
                setupActionButton(btnCanteenActionPrimary, StringIds.canteen_primary_action_reservation, phone = phoneNumber)
                setupActionButton(btnCanteenActionSecondary, StringIds.canteen_secondary_action_allergens, secondaryLinkUrl)
            }
            !phoneNumber.isNullOrBlank() -> {
                setupActionButton(btnCanteenActionPrimary, StringIds.canteen_primary_action_reservation, phone = phoneNumber)
                btnCanteenActionSecondary.gone()
            }
            !secondaryLinkUrl.isNullOrBlank() -> {
                btnCanteenActionPrimary.gone()

                setupActionButton(btnCanteenActionSecondary, StringIds.canteen_secondary_action_allergens, secondaryLinkUrl)
            }
            else -> {
                btnCanteenActionPrimary.gone()
                btnCanteenActionSecondary.gone()
            }
        }
    }

    fun showLunchMenus(lunchMenus: List<LunchMenu>?, greyStyleSelectedDateMillis: Long) {
        // Hides the skeleton and restores the icon before any content is shown.
        updateBackgroundIcon(false)

        // For null or empty input, the adapter is still given an empty list, so earlier menus are
        // cleared before the zero-state text appears.
        if (lunchMenus.isNullOrEmpty()) {
            (lunchMenuRecyclerView.adapter as? LunchMenuAdapter)?.setMenus(emptyList(), greyStyleSelectedDateMillis)
            txtZeroState.show()
        } else {
            txtZeroState.invisible()

            // With only a few menus the background icon is shrunk to the height of the list
            if (lunchMenus.size < 3 && !BuildingConfig.hidesBackgroundIcon()) {
                // The icon keeps its current width and is anchored bottom-end. For 2 menus its
                // height becomes 2 × dpToPx(50); 3 or more leave the layout params untouched.
                imgBackgroundIcon.layoutParams = FrameLayout.LayoutParams(
                    imgBackgroundIcon.width,
                    lunchMenus.size * LunchMenuAdapter.dpToPx(50),
                    Gravity.END or Gravity.BOTTOM
                )
            }

            (lunchMenuRecyclerView.adapter as? LunchMenuAdapter)
                ?.setMenus(lunchMenus, greyStyleSelectedDateMillis)

            txtZeroState.gone()
        }
    }
}
