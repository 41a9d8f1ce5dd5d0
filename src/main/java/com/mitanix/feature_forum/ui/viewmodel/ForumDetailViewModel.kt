/*
 * Drives the detail screen of one forum item (market, special offer, post or news) and its comment
 * thread. The item id and type come from the fragment arguments and select the injected
 * repositories. The screen's LiveData fields are mapped from the repository's item data and
 * comment list. Item actions (delete, end market, redeem, comment) run through use cases, and
 * their results are written back into the detail repository and into the matching entries of two
 * forum list repositories, so those lists show the same counts. Posted comments appear at once as
 * local entries and are swapped for the server copy, or removed, when the request finishes.
 */
package com.mitanix.feature_forum.ui.viewmodel

import android.os.Bundle
import android.text.SpannedString
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.core.text.HtmlCompat
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.data.utils.UploadForumItemImagesUtil
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.R
import com.mitanix.feature_forum.data.repository.ForumCommentRepository
import com.mitanix.feature_forum.data.repository.ForumDetailRepository
import com.mitanix.feature_forum.domain.usecase.CreateForumCommentUseCase
import com.mitanix.feature_forum.domain.usecase.DeleteForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.EndMarketUseCase
import com.mitanix.feature_forum.domain.usecase.ReadCommentUseCase
import com.mitanix.feature_forum.domain.usecase.RedeemSpecialOfferUseCase
import com.squareup.moshi.Moshi
import app.forum.ForumCommentListItem
import forum.ForumNavigator
import deeplink.BundleArgumentUtils
import org.joda.time.DateTime
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Reads its id and type from the arguments while it is built, so a missing or unknown type fails
 * construction before any repository is injected.
 */
class ForumDetailViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {
    /**
     * Also used as the screen name reported by the base class.
     */
    private val tag = "ContentEvents"

    private val forumNavigator: ForumNavigator by inject()
    private val userRepository: SignedInUserRepository by inject()
    /**
     * Looks in the bundle first and then in the arguments extracted by BundleArgumentUtils,
     * keeping a value only if it is positive. Bundle.getLong gives 0 for a missing key, so an id
     * of 0 in the bundle falls through to the extracted arguments, and it ends as 0L when neither
     * source has one.
     */
    private val forumItemId = arguments?.getLong("forumItemId")
        ?.takeIf { it > 0 }
        ?: (arguments?.let { BundleArgumentUtils.extractArguments(it) })
            ?.getLong("forumItemId")
            ?.takeIf { it > 0 } ?: 0L
    /**
     * Same two-source lookup as the id; ForumItemType.valueOf throws on a name that is not a
     * constant, and an absent type throws Exception.
     */
    private val forumItemType = (
        arguments?.getString("forumItemType")
            ?: arguments?.let { BundleArgumentUtils.extractArguments(it) }?.getString("forumItemType")
        )
        ?.let {
            ForumItemType.valueOf(it)
        }
        ?: throw Exception()
    /**
     * Selects the qualifier of the list repository whose entries are updated when this item's
     * comments change.
     */
    private val forumListType = when (forumItemType) {
        ForumItemType.MARKET -> ForumListType.MARKET
        ForumItemType.SPECIAL_OFFER -> ForumListType.SPECIAL_OFFER
        ForumItemType.POST -> ForumListType.POST
        ForumItemType.NEWS -> ForumListType.NEWS
        else -> throw Exception()
    }
    /**
     * Koin passes parameters by position, and the two repositories take the id and type in
     * opposite orders, so each order must match that repository's definition.
     */
    private val repository: ForumDetailRepository by inject {
        parametersOf(forumItemType, forumItemId)
    }
    private val commentsRepository: ForumCommentRepository by inject {
        parametersOf(forumItemId, forumItemType)
    }

    /**
     * The list for this item's type and the combined forum list are both patched by
     * updateCommentState and updateCommentInList.
     */
    private val forumListRepository: ForumListRepository by inject(named(forumListType.toString()))
    private val allForumListRepository: ForumListRepository by inject(named(ForumListType.FORUM_ALL.name))
    private val deleteForumItemUseCase: DeleteForumItemUseCase by inject()
    private val redeemSpecialOfferUseCase: RedeemSpecialOfferUseCase by inject()
    private val endMarketUseCase: EndMarketUseCase by inject()
    private val createCommentUseCase: CreateForumCommentUseCase by inject()
    private val readCommentUseCase: ReadCommentUseCase by inject()

    /**
     * Emits true while the upload util's map holds an entry under this item's id, and null when
     * the map itself is null.
     */
    val isItemUploading = Transformations.map(UploadForumItemImagesUtil.imagesByItemId) {
        it?.containsKey(forumItemId)
    }
    val forumItem = repository.itemData
    /**
     * Special offers and news are parsed as HTML in compact mode; other types keep their text as
     * plain spans. Gives null when there is no item or no text.
     */
    val spannedDescription = Transformations.map(forumItem) { item ->
        item?.text?.let {
            if (listOf(ForumItemType.SPECIAL_OFFER, ForumItemType.NEWS).contains(item.itemType)) {
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
            } else {
                SpannedString(it)
            }
        }
    }
    private val isLoading = repository.fetching
    val errorState = repository.emptyState

    init {
        repository.itemData
    }

    /**
     * True only when the signed-in user wrote the item and its commentsTotal is exactly 0. The
     * user is read when the item emits, so a later user change does not re-run this.
     */
    val hasNoComments = Transformations.map(forumItem) {
        it?.author?.id == userRepository.entityLiveData.value?.id && it?.commentsTotal == 0
    }
    /**
     * True only for a market item written by the signed-in user whose isEnded is false; a null
     * isEnded gives false.
     */
    val canEndMarket = Transformations.map(forumItem) {
        it?.itemType == ForumItemType.MARKET && it.author?.id == userRepository.entityLiveData.value?.id && it.isEnded == false
    }
    /**
     * Only a special offer can be redeemed, and only when isUsed is false (not null) and
     * redeemedCode has a non-blank value. Null before the item loads.
     */
    val canRedeemOffer = Transformations.map(forumItem) {
        when (it?.itemType) {
            ForumItemType.MARKET,
            ForumItemType.POST,
            ForumItemType.NEWS,
            -> false

            ForumItemType.SPECIAL_OFFER -> it.isUsed == false &&
                it.redeemedCode?.isNotBlank() == true

            null -> null
        }
    }
    /**
     * Passes a special offer's isUsed through as it is, null included; every other type and a
     * missing item give null.
     */
    val specialOfferIsRedeemed = Transformations.map(forumItem) {
        when (it?.itemType) {
            ForumItemType.MARKET,
            ForumItemType.POST,
            ForumItemType.NEWS,
            -> null

            ForumItemType.SPECIAL_OFFER -> {
                it.isUsed ?: return@map null
            }

            null -> null
        }
    }
    /**
     * Reads redeemedCode from forumItem at mapping time, which is current here because
     * specialOfferIsRedeemed is itself derived from forumItem.
     */
    val redeemedMessage = Transformations.map(specialOfferIsRedeemed) {
        if (it == true) {
            forumItem.value?.redeemedCode
        } else {
            null
        }
    }

    /**
     * mapNotNull drops image entries without a URL. The local upload util is used only when the
     * item or its image list is null, so an empty server list stays empty.
     */
    val images = Transformations.map(forumItem) { forumItem ->
        val imageUrls = forumItem?.images?.mapNotNull { it.image }
        if (forumItem != null && imageUrls != null) {
            imageUrls
        } else {
            UploadForumItemImagesUtil.getImagesForItem(forumItem?.itemId)
        }
    }
    /**
     * Null, not false, when the item or its image list is missing.
     */
    val hasNoImages = Transformations.map(forumItem) {
        it?.images?.isEmpty()
    }
    val iconRes = Transformations.map(forumItem) {
        when (it?.itemType) {
            ForumItemType.MARKET -> R.drawable.ic_forum_market
            ForumItemType.SPECIAL_OFFER -> R.drawable.ic_forum_special_offer
            ForumItemType.POST -> R.drawable.ic_forum_post
            ForumItemType.NEWS -> R.drawable.ic_forum_news
            null -> null
        }
    }
    val headerIconRes = Transformations.map(forumItem) {
        when (it?.itemType) {
            ForumItemType.MARKET -> R.drawable.ic_forum_header_market
            ForumItemType.SPECIAL_OFFER -> R.drawable.ic_forum_header_special_offer
            ForumItemType.POST -> R.drawable.ic_forum_header_post
            ForumItemType.NEWS -> R.drawable.ic_forum_header_news
            null -> null
        }
    }
    /**
     * False while no item has loaded, which keeps canSubmit false until then.
     */
    val isNotSpecialOffer = Transformations.map(forumItem) {
        it != null && it.itemType != ForumItemType.SPECIAL_OFFER
    }
    val isMarketEnded = Transformations.map(forumItem) {
        when (it?.itemType) {
            ForumItemType.MARKET -> it.isEnded ?: false
            else -> false
        }
    }
    val hasBody = Transformations.map(forumItem) {
        it?.text?.isNotEmpty() == true
    }
    /**
     * Checks offerAuthor, not the body text.
     */
    val hasSummary = Transformations.map(forumItem) {
        it?.offerAuthor?.isNotEmpty() == true
    }
    /**
     * Checks the title field.
     */
    val hasMessage = Transformations.map(forumItem) {
        it?.title?.isNotEmpty() == true
    }
    val hasContact = Transformations.map(forumItem) {
        it?.phone?.isNotEmpty() == true
    }
    val titleRes = Transformations.map(forumItem) {
        when (it?.itemType) {
            ForumItemType.MARKET -> R.string.forum_subscreen_market_title
            ForumItemType.SPECIAL_OFFER -> R.string.forum_subscreen_special_offer_title
            ForumItemType.POST -> R.string.forum_subscreen_post_title
            ForumItemType.NEWS -> R.string.forum_subscreen_news_title
            null -> null
        }
    }
    /**
     * Each source recomputes from its own new value and the other source's current value. Example:
     * isLoading emits false while nothing has loaded, giving false; then a POST item makes
     * isNotSpecialOffer true, giving true. It stays unset until either source emits, and a null
     * isLoading counts as not finished in the second source.
     */
    val canSubmit = MediatorLiveData<Boolean>().apply {
        addSource(isLoading) {
            value = isNotSpecialOffer.value == true && !it
        }
        addSource(isNotSpecialOffer) {
            value = it && isLoading.value == false
        }
    }
    val commentInput = commentsRepository.fetching2
    val isCommentPosting = createCommentUseCase.loading
    val isUploading = commentsRepository.fetchingMore
    /**
     * Builds the rows in list order and inserts a date row wherever two neighbouring comments fall
     * on different days. The row carries the earlier comment's date and goes after that comment's
     * group. A final row follows the last comment when the row just added has no date string.
     * Example: dates Mon, Mon, Tue give C1, C2, Mon row, C3, Tue row. Comments without a date
     * count as now. Rows whose id is in pendingCommentIds are flagged as sending.
     */
    val commentsList = Transformations.map(commentsRepository.listData) { comments ->
        val list = ArrayList<ForumCommentListItem>()
        var previousDate: DateTime? = null
        var previousComment: ForumComment? = null
        comments?.forEach { comment ->
            val createdAt = comment.date?.let {
                DateTimeUtils.parseMessageDate(it)
            } ?: DateTime.now()
            // Seeds both trackers from the first comment, so no date row is placed before it.
            if (previousDate == null) previousDate = createdAt
            if (previousComment == null) previousComment = comment
            if (!DateTimeUtils.isSameDay(
                    previousDate!!,
                    createdAt,
                )
            ) {
                list += ForumCommentListItem(dateTimeString = previousComment?.date)
            }
            list += ForumCommentListItem(
                comment = comment,
                sendInProgress = comment.id in pendingCommentIds,
            )
            if (comments.last() == comment && list.last().dateTimeString.isNullOrEmpty()) {
                list += ForumCommentListItem(dateTimeString = comment.date)
            }
            previousDate = createdAt
            previousComment = comment
        }
        list
    }
    /**
     * Emits true once, for the first non-empty list after commentsShown was reset, and false after
     * that. The map sets the flag itself, so it only counts while the mapping is observed.
     */
    val hasNewComments = Transformations.map(commentsList) { comments ->
        if (comments.isNullOrEmpty() || commentsShown) {
            false
        } else {
            commentsShown = true
            true
        }
    }
    /**
     * Reset by createComment so that the list carrying a new comment again counts as new.
     */
    private var commentsShown = false
    /**
     * Temporary ids of local comments whose create request has not finished; entries are removed
     * on success or failure.
     */
    private val pendingCommentIds = mutableListOf<Long>()

    override val screenName: String = tag

    init {
        // Passes the loading state of the redeem, delete and end-market use cases to the base
        // class's progress handling.
        observeAllProgress(
            redeemSpecialOfferUseCase.loading,
            deleteForumItemUseCase.loading,
            endMarketUseCase.loading,
        )
        // Every non-empty emission starts a read request, including the lists posted by
        // createComment, removeLocalComment and updateCommentInList. Each successful read clears
        // the new-comment count through updateCommentState.
        commentsRepository.listData.observeForever {
            if (!it.isNullOrEmpty()) {
                readCommentUseCase.launch(
                    ReadCommentUseCase.Input(forumItemType, forumItemId),
                ) { result ->
                    when (result) {
                        is ReadCommentUseCase.Result.ConnectionFailed -> postErrorCode(R.string.error_general)
                        is ReadCommentUseCase.Result.Error -> postMessage(result.exception.message ?: "error")
                        is ReadCommentUseCase.Result.Success -> updateCommentState()
                    }
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Fetches the item once per creation, then reports a detail view tagged with a short
        // string for the item type.
        repository.autoFetch()
        val type = when (forumItemType) {
            ForumItemType.MARKET -> "market"
            ForumItemType.SPECIAL_OFFER -> "offer"
            ForumItemType.POST -> "post"
            ForumItemType.NEWS -> "news"
        }
        sendAnalytics(
            id = forumItemId.toString(),
            action = "DetailView",
            context = type,
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs the comment fetch on every resume, so returning to the screen fetches the thread
        // again.
        commentsRepository.autoFetch()
    }

    fun resetCommentsNavState() {
        commentsRepository.lastFetchTime.value = null
    }

    /**
     * Shows the comment at the top of the list right away, but only when the list already has a
     * value. The request is sent only once the item has loaded. Failure removes the local entry;
     * an Error without a message ends silently through return@launch.
     */
    fun createComment(message: String) {
        val localNewComment = createLocalComment(message)
        commentsRepository.listData.value?.let { comments ->
            val list = mutableListOf(localNewComment)
            list.addAll(comments)
            pendingCommentIds.add(localNewComment.id)
            commentsRepository.listData.postValue(list)
        }
        commentsShown = false
        forumItem.value?.let {
            createCommentUseCase.launch(
                CreateForumCommentUseCase.Input(
                    forumItemType = forumItemType,
                    forumItemId = forumItemId,
                    message = message,
                ),
            ) { result ->
                when (result) {
                    is CreateForumCommentUseCase.Result.ConnectionFailed -> {
                        removeLocalComment(localNewComment)
                        postErrorCode(R.string.error_general)
                    }
                    is CreateForumCommentUseCase.Result.Error -> {
                        removeLocalComment(localNewComment)
                        postMessage(result.exception.message ?: return@launch)
                    }
                    is CreateForumCommentUseCase.Result.Success -> updateCommentInList(result.comment, localNewComment)
                }
            }
        }
    }

    private fun removeLocalComment(local: ForumComment) {
        pendingCommentIds.remove(local.id)
        commentsRepository.listData.value?.let { comments ->
            commentsRepository.listData.postValue(comments.filterTo(ArrayList()) { it.id != local.id })
        }
    }

    /**
     * Takes the current milliseconds as a temporary id, which removeLocalComment and
     * updateCommentInList match on.
     */
    private fun createLocalComment(message: String): ForumComment {
        val id = System.currentTimeMillis()
        val createdAt = DateTimeUtils.formatDate(DateTime.now())
        return ForumComment(id, message, createdAt, null, false, true)
    }

    /**
     * Does nothing until the item has loaded; success leaves the screen through the navigator.
     */
    fun onClickDeleteForumItem() {
        forumItem.value?.let {
            deleteForumItemUseCase.launch(
                DeleteForumItemUseCase.Input(
                    type = forumItemType,
                    itemId = forumItemId,
                ),
            ) { result ->
                when (result) {
                    is DeleteForumItemUseCase.Result.ConnectionFailed -> postErrorCode(R.string.error_general)
                    is DeleteForumItemUseCase.Result.Error -> postMessage(result.exception.message ?: "error")
                    is DeleteForumItemUseCase.Result.Success -> forumNavigator.onBack()
                }
            }
        }
    }

    fun contactSeller() {
        forumItem.value?.let {
            forumNavigator.openContactSeller(
                forumItemType,
                forumItemId,
            )
        }
    }

    /**
     * On success the item returned by the use case replaces the detail item, which updates
     * canEndMarket and isMarketEnded.
     */
    fun onClickEndMarket() {
        forumItem.value?.let {
            endMarketUseCase.launch(
                EndMarketUseCase.Input(
                    itemId = forumItemId,
                ),
            ) { result ->
                when (result) {
                    is EndMarketUseCase.Result.ConnectionFailed -> postErrorCode(R.string.error_general)
                    is EndMarketUseCase.Result.Error -> postMessage(result.exception.message ?: "error")
                    is EndMarketUseCase.Result.Success -> repository.postItem(result.forumItem)
                }
            }
        }
    }

    /**
     * On success the current item is copied with isUsed true. This turns specialOfferIsRedeemed
     * true, so redeemedMessage shows the code and canRedeemOffer turns false.
     */
    fun onClickRedeemSpecialOffer() {
        forumItem.value?.let {
            redeemSpecialOfferUseCase.launch(
                RedeemSpecialOfferUseCase.Input(
                    itemId = forumItemId,
                ),
            ) { result ->
                when (result) {
                    is RedeemSpecialOfferUseCase.Result.ConnectionFailed -> postErrorCode(R.string.error_general)
                    is RedeemSpecialOfferUseCase.Result.Error -> postMessage(result.exception.message ?: "error")
                    is RedeemSpecialOfferUseCase.Result.Success -> repository.postItem(forumItem.value?.copy(isUsed = true))
                }
            }
        }
    }

    /**
     * Users that are null or have an id of 0 or less are ignored. The others are serialized to
     * JSON with a new Moshi adapter and passed to the navigator as a string.
     */
    fun openUserProfile(user: User?) {
        if (user != null && user.id > 0) {
            val userJson = Moshi.Builder()
                .build()
                .adapter(User::class.java)
                .toJson(user)

            forumNavigator.openUserProfile(userJson)
        }
    }

    // Marks the item's comments as read in the detail and in both forum lists
    private fun updateCommentState() {
        val item = repository.itemData.value ?: return
        repository.postItem(item.copy(commentsNew = 0))
        // Entries are matched on both id and type. The found list item's forumItem is replaced in
        // place before updateItem is called.
        forumListRepository.listData.value
            ?.firstOrNull { it.itemId == item.itemId && it.itemType == item.itemType }
            ?.let { listItem ->
                listItem.forumItem?.let {
                    listItem.forumItem = it.copy(commentsNew = 0)
                    forumListRepository.updateItem(listItem)
                }
            }
        allForumListRepository.listData.value
            ?.firstOrNull { it.itemId == item.itemId && it.itemType == item.itemType }
            ?.let { listItem ->
                listItem.forumItem?.let {
                    listItem.forumItem = it.copy(commentsNew = 0)
                    allForumListRepository.updateItem(listItem)
                }
            }
    }

    /**
     * Updates the detail item and both lists even when the comment list had no value, because the
     * count update below does not depend on it.
     */
    private fun updateCommentInList(comment: ForumComment, local: ForumComment) {
        commentsRepository.listData.value?.let { comments ->
            val list = ArrayList<ForumComment>()
            list.addAll(comments)
            // If the local comment is no longer in the list, for example after a reload replaced
            // it, the server comment is added at the top unless the list already holds it.
            val index = list.indexOfFirst { it.id == local.id }
            if (index >= 0) {
                list[index] = comment
            } else if (list.none { it.id == comment.id }) {
                list.add(0, comment)
            }
            pendingCommentIds.remove(local.id)
            commentsRepository.listData.postValue(list)
        }
        val item = repository.itemData.value ?: return
        // With commentsTotal 3 the new total is 4; a null total becomes 2. The same value is
        // copied into the detail item and into both list entries.
        val commentsTotal = (item.commentsTotal ?: 1) + 1
        repository.postItem(item.copy(commentsTotal = commentsTotal))
        forumListRepository.listData.value
            ?.firstOrNull { it.itemId == item.itemId && it.itemType == item.itemType }
            ?.let { listItem ->
                listItem.forumItem?.let {
                    listItem.forumItem = it.copy(commentsTotal = commentsTotal)
                    forumListRepository.updateItem(listItem)
                }
            }
        allForumListRepository.listData.value
            ?.firstOrNull { it.itemId == item.itemId && it.itemType == item.itemType }
            ?.let { listItem ->
                listItem.forumItem?.let {
                    listItem.forumItem = it.copy(commentsTotal = commentsTotal)
                    allForumListRepository.updateItem(listItem)
                }
            }
    }
}
