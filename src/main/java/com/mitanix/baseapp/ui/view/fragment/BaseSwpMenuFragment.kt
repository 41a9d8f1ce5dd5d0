/*
 * Builds the menu screen on top of the toolbar base class. After the parent sets up the header, it
 * loads the building logo into two header images and connects a RecyclerView to a MenuAdapter. It
 * then binds the view model's menu items to the list and the user to the header image. Taps on
 * content items are reported to the view model before their own action runs. For slgFamily view
 * models it requests an options menu and blanks the collapsing title, and header texts turn white
 * when the diagonal background is dark.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import android.graphics.Color as ColorUtils

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImageLoader
import com.mitanix.baseapp.ui.adapter.MenuAdapter
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel

import app.ui.databinding.MenuFragmentBinding
import app.ext.android.ViewUtils
import eu.dralania.swp.aota1185.R.layout as BaseAppBindingIds
import eu.dralania.swp.aota1185.R.id as BindingIds
import eu.dralania.swp.aota1185.R.string as ListStringRes
import org.jetbrains.anko.textColorResource

import kotlin.reflect.KClass

abstract class BaseSwpMenuFragment<VIEW_MODEL : BaseMenuViewModel>(classType: KClass<VIEW_MODEL>)
    : BaseSwpToolbarFragment<MenuFragmentBinding, VIEW_MODEL>(classType, BaseAppBindingIds.fragmentMenu) {

    /**
     * Nothing in this class sets it to true, so isActionBarEnabled stays false and the parent's
     * setupToolbar turns off the up arrow instead of calling setupActionBar.
     */
    private var useSupportActionBar = false
    /**
     * This override adds no items to the options menu that onCreate requests for slgFamily view
     * models.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {}
    override val isActionBarEnabled: Boolean get() = useSupportActionBar

    override val screenName
        get() = "Menu"
    override val titleResId: Int?
        get() = ListStringRes.menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (viewModel.slgFamily) setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // show the building logo in both header images
        with(this.view?.findViewById<View>(BindingIds.menuImage) as ImageView) {
            // menuImage also receives the user's thumbnail in loadUserImage, so the logo loaded
            // here is replaced once the user LiveData emits.
            ImageLoader.loadImage(
                this,
                BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
                centerInside = true
            )
        }
        with(this.view?.findViewById<View>(BindingIds.buildingLogo) as ImageView) {
            ImageLoader.loadImage(
                this,
                BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
                centerInside = true
            )
        }

        with(this.view?.findViewById<View>(BindingIds.menuList) as RecyclerView) {
            adapter = MenuAdapter(recycledViewPool)
            {
                // Rows that are not a MenuContentItem are ignored; for content items the tap is
                // tracked first and the item's own action runs after.
                val item = it as? BaseMenuViewModel.MenuContentItem ?: return@MenuAdapter
                viewModel.trackMenuItemTap(item.analyticsContext)
                item.onClickAction.invoke()
            }
        }

        viewModel.menuItems.observe(viewLifecycleOwner) { list ->
            with(this.view?.findViewById<View>(BindingIds.menuList) as RecyclerView) {
                // Scheduled before submitList so the list animates in again on every emission, not
                // only the first.
                scheduleLayoutAnimation()
                (adapter as MenuAdapter).submitList(list)
            }
        }

        viewModel.user.observe(viewLifecycleOwner) { user -> loadUserImage(user) }

        // The parent's setupToolbar has already set the title from titleResId; slgFamily screens
        // overwrite it with a blank so no title text shows.
        if (viewModel.slgFamily) {
            (this.view?.findViewById<View>(BindingIds.collapsingToolbar) as? CollapsingToolbarLayout)
                ?.title = " "
        }

        // use white header texts on a dark diagonal background
        with(this.view?.findViewById<View>(BindingIds.diagonalLayout) as? SwpDiagonalLayout) {
            // Without a diagonal layout in the view, the header texts keep their colors from the
            // layout.
            if (this == null) return@with
            // Color.luminance gives 0 for black and 1 for white, so a black diagonalColor (0)
            // turns the three texts white while a white one (1) leaves them alone; nothing here
            // sets them back to dark.
            val rgb = ColorUtils.luminance(this.diagonalColor)
            if (rgb < 0.5) {
                (this@BaseSwpMenuFragment.view?.findViewById<View>(BindingIds.headerTitle) as? TextView)
                    ?.let { it.textColorResource = android.R.color.white }
                (this@BaseSwpMenuFragment.view?.findViewById<View>(BindingIds.headerSubtitle) as? TextView)
                    ?.let { it.textColorResource = android.R.color.white }
                (this@BaseSwpMenuFragment.view?.findViewById<View>(BindingIds.headerCaption) as? TextView)
                    ?.let { it.textColorResource = android.R.color.white }
            }
        }
    }

    /**
     * A null user passes a null URL on to ImageLoader, and the ImageView cast requires the
     * fragment's view to exist when the LiveData emits.
     */
    private fun loadUserImage(user: User?) {
        ImageLoader.loadImage(
            view?.findViewById<View>(BindingIds.menuImage) as ImageView,
            user?.image?.thumbnailPattern,
            ImageCropModes.RESIZE,
            4f,
            4f,
            null,
            true
        )
    }

    /**
     * Shows the progress bar for true and hides it for false; callable only while the view exists,
     * since the non-null ProgressBar cast fails without one.
     */
    fun setLoading(boolean: Boolean) {
        ViewUtils.showOrHide(view?.findViewById<View>(BindingIds.progressBar) as ProgressBar, boolean)
    }

}
