/*
 * Hosts the user's profile screen as a tabbed pager with an avatar image, a logout menu and a
 * bottom sheet for changing the profile photo. The pager starts with a single profile tab. Each
 * user update then rebuilds the tab map from build flags, the user's permissions and the view
 * model's current settings. After the pager is ready, LiveData observers push avatar, photo, user
 * and app-state changes into the views. Photo actions from the bottom sheet and the logout
 * confirmation are forwarded to the view model.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.loadImage as backAvatar
import com.mitanix.baseapp.domain.utils.revealOnLayout
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.component_access.ui.view.AccessCardFragment
import com.mitanix.component_parking.ui.view.ParkingFragment
import com.mitanix.feature_profile.ui.adapter.ProfilePagerAdapter
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import app.profile.databinding.MyProfileBinding
import eu.dralania.swp.aota1185.R.drawable as DialogIds
import eu.dralania.swp.aota1185.R.drawable as IconIds
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.menu as MenuIds
import eu.dralania.swp.aota1185.R.string as StringIds
import eu.dralania.swp.aota1185.R.id as ViewIds
import app.ext.android.hide
import kotlin.reflect.KClass
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

class MyProfileFragment : BaseSwpViewPagerFragment<MyProfileBinding, MyProfileViewModel>(MyProfileViewModel::class, LayoutIds.fragment_my_profile) {

    /**
     * Filled in onCreate by initScreen and exposed as screenName, so it is set before any view
     * exists.
     */
    private var pageTitle: String? = null

    override var pageLimit: Int = 2

    /**
     * Starts with only the profile tab; setupTabs later replaces the adapter's map with the full
     * set of visible tabs.
     */
    override val pagerAdapter: ProfilePagerAdapter by lazy {
        val fragments = linkedMapOf<String, KClass<out Fragment>>(
            getString(StringIds.tab_my_profile) to EditMyProfileFragment::class
        )
        return@lazy ProfilePagerAdapter(childFragmentManager, fragments)
    }

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager
        get() = binding.viewPager

    override val screenName: String?
        get() = pageTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.menu_my_profile, menu)
    }

    /**
     * A logout click only opens a confirmation dialog, where the positive button signs out and
     * dismisses it. The call always falls through to the superclass, whatever the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.action_logout -> activity?.apply {
                createContextDialog(
                    getString(StringIds.logout_title),
                    getString(StringIds.logout_message),
                    true,
                    first = Triple(getString(StringIds.profile_label_logoutConfirmYes), IconIds.ic_positive, { viewModel.signOut(); it?.dismiss() }),
                    second = Triple(getString(StringIds.global_action_cancel), IconIds.ic_negative, { it?.dismiss() }))?.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call, onCreateOptionsMenu is not invoked and the logout action never
        // appears.
        setHasOptionsMenu(true)

        // Tapping either the avatar or the camera icon starts a refresh in the view model.
        binding.imgUser.onClick {
            viewModel.startRefreshing()
        }

        binding.imgTakePicture.onClick {
            viewModel.startRefreshing()
        }

        binding.imgTakePicture.revealOnLayout()
    }

    private fun initScreen() {
        pageTitle = getString(StringIds.tab_my_profile)
    }

    private fun onAppStateChanged(appState: AppState?) {
        // Forces the menu to be rebuilt through onCreateOptionsMenu whenever the app state
        // changes.
        activity?.invalidateOptionsMenu()
    }

    private fun onUserChanged(user: User?) {
        // On builds where isSlgFamily is true, user changes never alter the tabs, so the pager
        // keeps the single profile tab.
        if (!BuildingConfig.isSlgFamily()) {
            setupTabs(user)
        }
    }

    private fun bindAvatar(image: Image?) {
        // Loads the thumbnail pattern when present and falls back to the image URI. A null image
        // passes a null source.
        binding.imgUser.backAvatar(image?.thumbnailPattern ?: image?.uri, ImageCropModes.RESIZE, 4f, 4f, null, true)
    }

    private fun bindCover(image: Image?) {
        binding.imgUser.backAvatar(image?.thumbnailPattern ?: image?.uri, ImageCropModes.RESIZE, 4f, 4f, null, true)
    }

    private fun setupTabs(user: User?) {
        // Read once rather than observed. If the settings are not loaded yet, every
        // settings-dependent flag below is false and only the profile tab is built.
        val settings = viewModel.settingsLiveData.value

        val isShowAccessCard = BuildingConfig.accessFeatureAvailable &&
                user?.permissions?.virtualCardAccess == true &&
                settings?.isAccessEnabled == true

        val isShowParking = user?.permissions?.appParkingAccessEnable == true &&
                settings?.isParkingEnabled == true

        val isShowInvitationsList = BuildingConfig.guestbookFeatureAvailable &&
                user?.permissions?.inviteVisitorsAccess == true &&
                settings?.guestbookEnabled == true

        val isShowReservations = settings?.isReservationsEnabled == true

        // Tab titles are the map keys and insertion order is tab order: profile, access card,
        // parking, reservations, invitations. For example, with parking permission and parking and
        // reservations enabled in settings, the map holds profile, parking and reservations in
        // that order. Two tabs with identical titles would collapse into one entry.
        pagerAdapter.profileFragmentMap = linkedMapOf<String, KClass<out Fragment>>().also {
            it[getString(StringIds.tab_my_profile)] = EditMyProfileFragment::class
            if (isShowAccessCard) {
                it[getString(StringIds.tab_access_card)] = AccessCardFragment::class
            }
            if (isShowParking) {
                it[getString(StringIds.tab_parking)] = ParkingFragment::class
            }
            if (isShowReservations) {
                it[getString(StringIds.tab_reservations)] = MyReservationListFragment::class
            }
            if (isShowInvitationsList) {
                it[getString(StringIds.tab_invitations)] = MyInvitationListFragment::class
            }
        }

        pagerAdapter.notifyDataSetChanged()

        // The tab strip is shown only when the adapter reports more than one page. A lone profile
        // tab hides it.
        if (pagerAdapter.count > 1) {
            binding.tabLayout.visibility = View.VISIBLE
        } else {
            binding.tabLayout.hide()
        }
    }

    override fun createBottomSheetDialog(): BottomSheetDialog? {
        // Returns null when the fragment has no activity. Otherwise each sheet row gets its click
        // action before the dialog is returned.
        return activity?.let { activity ->
            val dialog = layoutInflater.inflate(LayoutIds.profile_picture_sheet, null).run {
                activity.createBottomSheetDialog(this)
            }
            dialog?.apply {
                find<View>(ViewIds.take_photo).onClick {
                    // Both the camera and the gallery paths pass the resulting value to the view
                    // model as a string.
                    takePhoto(true) {
                        viewModel.changeProfilePhoto(it.toString())
                    }
                }
                find<View>(ViewIds.choose_photo).onClick {
                    pickPhoto {
                        viewModel.changeProfilePhoto(it.toString())
                    }
                }
                find<View>(ViewIds.refresh_photo).onClick {
                    this@MyProfileFragment.activity?.apply {
                        // Refreshing needs confirmation: OK calls viewModel.refresh(), and the No
                        // button's action is empty.
                        createActivityDialog(
                            getString(StringIds.refresh_photo_confirm),
                            null,
                            true,
                            DialogIds.ic_positive,
                            Triple(getString(StringIds.global_action_ok), IconIds.ic_positive, {
                                viewModel.refresh()
                            }),
                            Triple(getString(StringIds.global_action_no), IconIds.ic_negative, {
                            }))?.show()
                    }
                }
            }
        }
    }

    override fun onPagerReady() {
        // The avatar, photo and user observers follow the view lifecycle. The app-state observer
        // is bound to the fragment itself, so it lives as long as the fragment rather than its
        // view.
        viewModel.avatarLiveData.observe(viewLifecycleOwner, { bindAvatar(it) })
        viewModel.photoLiveData.observe(viewLifecycleOwner, { bindCover(it) })
        viewModel.userLiveData.observe(viewLifecycleOwner, { onUserChanged(it) })
        viewModel.appStateLiveData.observe(this, { onAppStateChanged(it) })
    }
}
