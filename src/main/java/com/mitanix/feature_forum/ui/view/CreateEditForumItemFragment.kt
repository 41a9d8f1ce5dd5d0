/*
 * Drives the screen for writing a new forum item or editing an existing one. A forumItemId of 0
 * means create and any other value means edit. Once the view exists, onViewCreated wires the focus
 * listeners, subscribes to the view model's message and image LiveData, and attaches the gallery
 * adapter. The publish button then calls createItem or editItem, and the photo button opens a
 * bottom sheet whose options show the gallery or remove a photo. Error texts and the image list
 * flow from the view model into the layouts and the adapter.
 */
package com.mitanix.feature_forum.ui.view

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_gallery.ui.adapter.SmallGalleryAdapter
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import app.forum.databinding.CreateEditForumItemBinding
import app.ext.android.setVisible
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as ForumDataBindingIds
import eu.dralania.swp.aota1185.R.string as ForumStrings
import eu.dralania.swp.aota1185.R.id as ForumViewIds

class CreateEditForumItemFragment : BaseSwpToolbarFragment<CreateEditForumItemBinding, CreateEditForumItemViewModel>(
        CreateEditForumItemViewModel::class, ForumDataBindingIds.create_edit_forum_item_fragment) {

    /**
     * Bundle.getLong returns 0 for a missing key, so arguments without forumItemId count as
     * create, while a null Bundle falls through to the edit name.
     */
    override val screenName: String? by lazy {
        val arguments = arguments
        if (arguments != null && arguments.getLong("forumItemId") == 0L)
            "Forum_Create"
        else
            "Forum_Edit"
    }

    /**
     * Follows the same create-or-edit test as screenName, so the title and the analytics name
     * always agree.
     */
    override val titleResId: Int? by lazy {
        val arguments = arguments
        if (arguments != null && arguments.getLong("forumItemId") == 0L)
            ForumStrings.createForumItemTitle
        else
            ForumStrings.editForumItemTitle
    }
    /**
     * Tapping a thumbnail hands that image to onImageSelected; the adapter reaches the screen only
     * once setupRecyclerView attaches it.
     */
    private val galleryAdapter = SmallGalleryAdapter(onItemClick = { viewModel.onImageSelected(it) })

    /**
     * A photo result arrives as a Uri and is handed to the view model in its string form.
     */
    override var photoCallback: ((Uri) -> Unit)? = {
        viewModel.onImageTaken(it.toString())
    }

    /**
     * The same listener serves both the title and description inputs, so focusing either one
     * scrolls toward the description.
     */
    private val focusChangeListener = View.OnFocusChangeListener { view, focus -> onDescriptionFocusChanged(view, focus) }

    private fun bindFocusListeners() {
        binding.descriptionInput.onFocusChangeListener = focusChangeListener
        binding.titleInput.onFocusChangeListener = focusChangeListener
    }

    private fun observeViewModel() {
        // The message values are string resource ids, and a null id clears the error on the
        // matching layout.
        viewModel.createMessage.observe(viewLifecycleOwner, Observer { showTitleError(it) })
        viewModel.editMessage.observe(viewLifecycleOwner, Observer { showPriceError(it) })
        viewModel.images.observe(viewLifecycleOwner, Observer { updateGalleryImages(it) })
    }

    private fun showTitleError(messageId: Int?) {
        binding.titleLayout.error = messageId?.let { getString(it) }
    }

    private fun showPriceError(messageId: Int?) {
        binding.descriptionLayout.error = messageId?.let { getString(it) }
    }

    private fun updateGalleryImages(images: List<Image>?) {
        galleryAdapter.submitList(images)
    }

    private fun onDescriptionFocusChanged(view: View, focus: Boolean) {
        // The scroll runs 300 ms after focus is gained. The callback returns early if the
        // fragment's view is already gone; otherwise it collapses the app bar and scrolls
        // vertically to the description layout's top.
        if (focus) binding.scrollViewContent.postDelayed({
            val root = this.view ?: return@postDelayed
            (root.findViewById<View>(ForumViewIds.appBarLayout) as AppBarLayout).setExpanded(false)
            binding.scrollViewContent.smoothScrollTo(Int.MAX_VALUE, binding.descriptionLayout.y.toInt())
        }, 300)
    }

    /**
     * This is called after super.onViewCreated because it finds the recycler view inside the
     * fragment's inflated view.
     */
    private fun setupRecyclerView() {
        (view?.findViewById<View>(ForumViewIds.recyclerView) as RecyclerView).apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = galleryAdapter
        }
    }

    override fun createBottomSheetDialog(): BottomSheetDialog {
        val dialog = requireActivity().createBottomSheetDialog(layoutInflater.inflate(ForumDataBindingIds.bottom_sheet_photo, null))
        // The bottom sheet layout must contain both option views, since the !! lookups throw
        // otherwise. stopRefreshing runs whether or not an image was selected.
        dialog.findViewById<View>(ForumViewIds.optionShowImage)!!.onClick {
            viewModel.selectedImage?.let {
                GalleryDialogFragment.show(childFragmentManager, it, viewModel.images.value)
            }
            viewModel.stopRefreshing()
        }
        dialog.findViewById<View>(ForumViewIds.optionDismiss)!!.onClick {
            viewModel.onRemovePhotoClick()
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindFocusListeners()
        observeViewModel()

        setupRecyclerView()

        binding.btnPublish.onClick {
            val arguments = viewModel.editArguments
            // An edit id of 0 means a new item. Only then does the market switch choose the type,
            // because editItem takes no type.
            if (arguments.first == 0L) {
                viewModel.createItem(if (binding.switchMarketType.isChecked) ForumItemType.MARKET else ForumItemType.POST)
            } else {
                viewModel.editItem()
            }
        }

        (this.view?.findViewById<View>(ForumViewIds.photoButton) as View).onClick {
            galleryBottomSheetDialog.show()
        }
        // The type switch is visible only when creating, and it starts checked when the item type
        // passed in is MARKET.
        binding.switchMarketType.setVisible(viewModel.editArguments.first != null && viewModel.editArguments.first == 0L)

        binding.switchMarketType.setChecked( viewModel.editArguments.second == ForumItemType.MARKET)

        (this.view?.findViewById<View>(ForumViewIds.label) as? TextView)?.setText(ForumStrings.labelText)
    }

}
