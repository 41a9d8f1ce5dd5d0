/*
 * Drives a forum item's detail screen: it pushes the view model's LiveData values into the layout
 * and sends taps, keyboard actions and typed text back to the view model or out to browse, dial
 * and email helpers. onViewCreated runs setup in a fixed order: the adapter is built before the
 * list that uses it, and observers are attached before listeners. The send button's enabled state
 * is shared between the TextWatcher, which sets it, and the IME Send handler, which checks it. The
 * options menu depends on hasNoComments, so its observer invalidates the menu. Delete, market-end
 * and redeem actions each pass through a confirmation dialog first.
 */
package com.mitanix.feature_forum.ui.view

import app.ext.android.TemperatureUtils
import app.ext.android.ViewUtils
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import app.forum.databinding.ForumDetailBinding
import eu.dralania.swp.aota1185.R.color as ForumColors
import eu.dralania.swp.aota1185.R.layout as ForumDataBindingIds
import eu.dralania.swp.aota1185.R.drawable as ForumDrawables
import eu.dralania.swp.aota1185.R.string as ForumStrings
import eu.dralania.swp.aota1185.R.id as ForumViewIds
import eu.dralania.swp.aota1185.R.menu as MenuIds
import app.util.dial
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialogWithDefaults
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_forum.ui.adapter.ForumCommentAdapter
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onEditorAction
import org.jetbrains.anko.sdk27.coroutines.onTouch

class ForumDetailFragment :
    BaseSwpDetailFragment<ForumDetailBinding, ForumDetailViewModel>(
        ForumDetailViewModel::class,
        ForumDataBindingIds.forum_detail_fragment
    ) {

    override val screenName: String = "Forum_Detail"

    /**
     * Assigned in setupCommentAdapter and read by setupCommentList and the commentsList observer,
     * so adapter setup must run first or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var commentAdapter: ForumCommentAdapter

    /**
     * The list is built on each read because binding exists only after the view is created;
     * reading detailViews earlier would fail.
     */
    private val sharedElementViewList: List<View>
        get() = listOf(
            binding.txtTitle,
            binding.txtType,
            binding.txtSubtitle,
            binding.imageGallery.findViewById<View>(ForumViewIds.imageView),
            binding.txtSpecialMessage
        )

    /**
     * Hands the same five views to the base class, including the gallery's inner imageView, which
     * is found by id rather than bound directly.
     */
    override val detailViews: List<View>
        get() = sharedElementViewList

    /**
     * Clearing the field calls the TextWatcher with empty text, which greys out and disables the
     * send button again.
     */
    private fun sendComment() {
        viewModel.createComment(binding.inputMessage.text.toString())
        binding.inputMessage.setText("")
    }

    private fun setupCommentAdapter() {
        // The first callback opens a profile only when the item is non-null and authorIsDeleted is
        // exactly false. A null item or a null flag does nothing. The second callback ignores its
        // item.
        this.commentAdapter = ForumCommentAdapter({ item ->
            if (item?.authorIsDeleted == false) {
                viewModel.openUserProfile(item.author)
            }
        }, { item ->
        })
    }

    private fun setupCommentList() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context).apply {
                // reverseLayout is set on the layout manager before it is attached to the list, so
                // the list is built with that setting in place from the start.
                reverseLayout = true
            }
            // Nested scrolling is off. Scrolling to new comments is done on binding.scrollView in
            // the hasNewComments observer instead.
            isNestedScrollingEnabled = false
            // With no item animator, replacing the whole data list does not animate row changes.
            itemAnimator = null
            adapter = commentAdapter
        }
    }

    private fun setupListeners() {
        binding.btnMarketEnded.onClick {
            showMarketEndedConfirmationDialog()
        }

        binding.btnRedeem.onClick {
            showRedeemSpecialOfferConfirmationDialog()
        }

        // The load-more text does not fetch anything itself; it only calls resetCommentsNavState
        // on the view model.
        binding.txtCommentsLoadMore.onClick {
            viewModel.resetCommentsNavState()
        }

        // Each contact icon does nothing when the item or its matching field is null. Otherwise it
        // passes the value to the browse, dial or email helper on the icon's context.
        binding.imgWeb.onClick {
            viewModel.forumItem.value?.url?.let {
                binding.imgWeb.context.browse(it)
            }
        }
        binding.imgCall.onClick {
            viewModel.forumItem.value?.phone?.let {
                binding.imgCall.context.dial(it)
            }
        }
        binding.imgMessage.onClick {
            viewModel.forumItem.value?.email?.let {
                binding.imgMessage.context.email(it)
            }
        }

        binding.imgFacebook.onClick {
            viewModel.forumItem.value?.facebook?.let {
                binding.imgFacebook.context.browse(it)
            }
        }

        // Touching the outer input layout asks the input method manager to show the keyboard for
        // inputMessage. If there is no context or no manager, nothing happens.
        binding.inputLayoutMessage.onTouch { _, _ ->
            val imm =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(binding.inputMessage, 1)
        }

        // Unlike the IME Send path, this click does not check whether the send button is enabled.
        // The keyboard is hidden only while an activity is attached.
        binding.imgSendMessage.onClick {
            sendComment()
            activity?.apply {
                TemperatureUtils.hideKeyboard(this)
            }
        }

        // Only IME_ACTION_SEND is handled, and only while the FAB is enabled. For example,
        // pressing Send with an empty field leaves the button disabled, so nothing is sent.
        binding.inputMessage.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val fab = view?.findViewById<View>(ForumViewIds.sendButton) as? FloatingActionButton
                if (fab?.isEnabled == true) {
                    sendComment()
                    activity?.apply {
                        TemperatureUtils.hideKeyboard(this)
                    }
                }
            }
        }

        binding.inputMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            // Color and enabled state both come from whether the text is empty. Typing "a" gives
            // enabledColor and enabled; deleting back to "" gives disabledColor and disabled. If
            // no view with the sendButton id exists, nothing changes.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val fab = view?.findViewById<View>(ForumViewIds.sendButton) as? FloatingActionButton
                fab?.apply {
                    setColorFilter(
                        ContextCompat.getColor(
                            context,
                            if (charSequence.isNullOrEmpty()) ForumColors.disabledColor else ForumColors.enabledColor
                        )
                    )
                    isEnabled = !charSequence.isNullOrEmpty()
                }
            }
        })
    }

    private fun setupObservers() {
        viewModel.forumItem.observe(viewLifecycleOwner) { item ->
            item?.apply {
                // LinkMovementMethod lets clickable spans in the text respond to taps; the lambda
                // passed to toSpannable opens the author's profile.
                binding.txtSubtitle.movementMethod = LinkMovementMethod.getInstance()
                binding.txtSubtitle.text = item.toSpannable(binding.txtSubtitle.context) {
                    viewModel.openUserProfile(item.author)
                }
            }
        }
        // A null resource id leaves the type label unchanged; otherwise the string resource is set
        // by id.
        viewModel.titleRes.observe(viewLifecycleOwner) { resId ->
            resId?.apply {
                binding.txtType.setText(this)
            }
        }
        // The options menu is rebuilt whenever hasNoComments changes, because
        // onCreateOptionsMenu reads its current value.
        viewModel.hasNoComments.observe(viewLifecycleOwner) {
            activity?.invalidateOptionsMenu()
        }
        // The gallery click handler in onViewCreated reads this same LiveData's current value.
        viewModel.images.observe(viewLifecycleOwner) { items ->
            binding.imageGallery.images = items
        }
        // headerIconRes and iconRes both target imgPlaceholder, one as its image and one as its
        // background. A null id keeps whatever was set before.
        viewModel.headerIconRes.observe(viewLifecycleOwner) { id ->
            id?.apply {
                binding.imgPlaceholder.imageResource = this
            }
        }
        viewModel.iconRes.observe(viewLifecycleOwner) { id ->
            id?.apply {
                binding.imgPlaceholder.backgroundResource = this
            }
        }
        // progressBarComments is shared with the isUploading observer, so whichever fires last
        // decides its visibility. Null counts differently in each: here a null isPosting hides the
        // load-more group. Below, a null inProgress with commentInput false shows it.
        viewModel.isCommentPosting.observe(viewLifecycleOwner) { isPosting ->
            ViewUtils.setVisible(binding.progressBarComments, isPosting == true)
            // The load-more group's visibility depends on both the posting state and
            // commentInput; when the latter has no value yet, the group is left as it is.
            viewModel.commentInput.value?.apply {
                ViewUtils.setVisible(binding.groupCommentsLoadMore, isPosting == false && !this)
            }
        }
        viewModel.isUploading.observe(viewLifecycleOwner) { inProgress ->
            ViewUtils.setVisible(binding.progressBarComments, inProgress == true)
            viewModel.commentInput.value?.apply {
                ViewUtils.setVisible(binding.groupCommentsLoadMore, inProgress != true && !this)
            }
        }
        viewModel.commentsList.observe(viewLifecycleOwner) { items ->
            binding.recyclerView.post {
                commentAdapter.data = items
            }
        }
        viewModel.hasNewComments.observe(viewLifecycleOwner) { isNewComment ->
            if (isNewComment == true) {
                // Only a value of true reacts: the app bar collapses, and the scroll to the bottom
                // is posted so it runs after pending layout.
                binding.appBar.setExpanded(false)
                binding.scrollView.post {
                    binding.scrollView.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
        // A null or false canSubmit hides the whole input row.
        viewModel.canSubmit.observe(viewLifecycleOwner) { canSubmit ->
            ViewUtils.setVisible(binding.layoutCreateMessage, canSubmit == true)
        }
        viewModel.isItemUploading.observe(viewLifecycleOwner) { isUploading ->
            ViewUtils.setVisible(binding.progressBarUploadingImage, isUploading == true)
        }
        (view?.findViewById<View>(ForumViewIds.sendButton) as? FloatingActionButton)?.apply {
            // The send button starts disabled. This runs before setupListeners attaches the
            // TextWatcher that later enables it.
            isEnabled = false
        }
    }

    private fun showDeleteConfirmationDialog() {
        // Only the positive button acts, calling onClickDeleteForumItem. The negative button's
        // action is empty, and this dialog has no message.
        requireActivity().createActivityDialogWithDefaults(
            title = getString(ForumStrings.deleteTitle),
            message = null,
            cancelable = true,
            positiveButton = Triple(
                getString(ForumStrings.actionYes),
                ForumDrawables.confirmIcon
            ) {
                viewModel.onClickDeleteForumItem()
            },
            negativeButton = Triple(getString(ForumStrings.actionNo), ForumDrawables.cancelIcon) {
            }
        ).show()
    }

    private fun showMarketEndedConfirmationDialog() {
        // The positive button calls onClickEndMarket; the negative button's action is empty.
        requireActivity().createActivityDialogWithDefaults(
            title = getString(ForumStrings.marketEndedTitle),
            message = getString(ForumStrings.marketEndedMessage),
            cancelable = true,
            positiveButton = Triple(
                getString(ForumStrings.actionOk),
                ForumDrawables.confirmIcon
            ) {
                viewModel.onClickEndMarket()
            },
            negativeButton = Triple(
                getString(ForumStrings.actionCancel),
                ForumDrawables.cancelIcon
            ) {
            }
        ).show()
    }

    private fun showRedeemSpecialOfferConfirmationDialog() {
        // The positive button calls onClickRedeemSpecialOffer; the negative button's action is
        // empty.
        requireActivity().createActivityDialogWithDefaults(
            title = getString(ForumStrings.redeemTitle),
            message = getString(ForumStrings.redeemMessage),
            cancelable = true,
            positiveButton = Triple(
                getString(ForumStrings.actionYes),
                ForumDrawables.confirmIcon
            ) {
                viewModel.onClickRedeemSpecialOffer()
            },
            negativeButton = Triple(getString(ForumStrings.actionNo), ForumDrawables.cancelIcon) {
            }
        ).show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is only inflated when hasNoComments is exactly true; null or false leaves
        // the menu empty.
        if (viewModel.hasNoComments.value == true) {
            inflater.inflate(MenuIds.forumDetailMenu, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the two handled ids. Contact runs at once, while delete waits for the
        // confirmation dialog. Any other id goes to the superclass.
        return when (item.itemId) {
            ForumViewIds.contactItem -> {
                viewModel.contactSeller()
                true
            }
            ForumViewIds.deleteItem -> {
                showDeleteConfirmationDialog()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call the fragment would not receive onCreateOptionsMenu, and the
        // hasNoComments menu would never appear.
        setHasOptionsMenu(true)
        setupCommentAdapter()
        setupCommentList()
        setupObservers()
        setupListeners()
        // Opens the gallery dialog in the child fragment manager with the tapped image and the
        // current image list. The callback's second argument is ignored.
        binding.imageGallery.onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(childFragmentManager, image, viewModel.images.value)
        }
    }
}
