/*
 * Backs a screen that creates a new forum item or, when the arguments carry an item id and type,
 * edits an existing one. Text callbacks feed title and description, and images holds the picked
 * pictures. In edit mode a detail repository prefills the fields and refreshes on resume.
 * createItem and editItem clear both messages, send the fields to a use case, and map its result
 * to a field message, an error or a navigator refresh.
 */
package com.mitanix.feature_forum.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.data.repository.ForumDetailRepository
import com.mitanix.feature_forum.domain.usecase.CreateForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.EditForumItemUseCase
import forum.ForumNavigator
import photopicker.ViewModelActions
import app.domain.forum.ForumItem
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.aota1185.R.string as ForumStrings
import app.util.ifBothNotNull

class CreateEditForumItemViewModel(
    override val arguments: Bundle?
) : BaseSwpFragmentViewModel(), ViewModelActions {

    override val screenName: String = EVENT_CATEGORY

    val argumentBundle get() = arguments

    /**
     * Bundle.getLong returns 0 for a missing key, so the id is null only when there is no Bundle.
     * The type is null when its string is absent, and valueOf throws for a name that is not a
     * ForumItemType constant.
     */
    val editArguments: Pair<Long?, ForumItemType?>  by lazy {
        Pair(arguments?.getLong("forumItemId"), arguments?.getString(
            "forumItemType")?.let {
            ForumItemType.valueOf(it)
        })
    }

    /**
     * These hold string resource ids, with null meaning no message. Both flows post title errors
     * to createMessage and description errors to editMessage, and each text callback clears its
     * own one.
     */
    val editMessage: MutableLiveData<Int?> = MutableLiveData()
    val createMessage: MutableLiveData<Int?> = MutableLiveData()
    val description: MutableLiveData<String?> = MutableLiveData(null)
    val title: MutableLiveData<String?> = MutableLiveData(null)

    private val navigator: ForumNavigator by inject()
    private val createUseCase: CreateForumItemUseCase by inject()
    private val editUseCase: EditForumItemUseCase by inject()

    /**
     * This stays null in create mode, so onResume and the prefill do nothing there.
     */
    private var detailRepository: ForumDetailRepository? = null

    override val images = MutableLiveData<List<Image>>(mutableListOf())
    override val imagesEmpty: LiveData<Boolean> = Transformations.map(images) { it.isEmpty() }
 override val sendEnabled: NewValueLiveData<Boolean> = joinLiveData()
    override var selectedImage: Image? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        observeAllProgress(
            createUseCase.loading,
            editUseCase.loading
        )

        detailRepository = ifBothNotNull(editArguments.first, editArguments.second){ id, type ->
            get<ForumDetailRepository> { parametersOf(type, id) }
        }?.apply {
            // Each item update delivered while owner is active overwrites title and description
            // again.
            itemData?.observe(owner, Observer(::onDetailLoaded))
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        detailRepository?.refreshIfStale()
    }

    private fun onDetailLoaded(detailSelectedItem: ForumItem) {
        title.postValue(detailSelectedItem.title)
        description.postValue(detailSelectedItem.text)

        // Only prefill images while none have been picked yet
        if(images.value?.isEmpty() == true) {

            detailSelectedItem.images?.mapNotNull { it.image }?.let {
                images.postValue(images.value.orEmpty() + it)
            }
        }
    }

    fun createItem(type: ForumItemType) {
        // Setting value synchronously must happen on the main thread, and it clears old messages
        // before the new result arrives.
        createMessage.value = null
        editMessage.value = null
        // A null title or description is sent as an empty string, and images.value is the list
        // started as empty.
        createUseCase.launch(
            CreateForumItemUseCase.Input(
                type, title.value?:"", description.value?:"", images.value
            ), { result ->
                when (result) {
                    is CreateForumItemUseCase.Result.EmptyTitle -> createMessage.postValue(
                        ForumStrings.FORUM_EMPTY
                    )
                    is CreateForumItemUseCase.Result.EmptyDescription -> editMessage.postValue(
                        ForumStrings.FORUM_INVALID)
                    is CreateForumItemUseCase.Result.Success -> navigator.refresh()
                    is CreateForumItemUseCase.Result.ConnectionFailed -> postErrorCode(ForumStrings.FORUM_ERROR)
                    is CreateForumItemUseCase.Result.Error -> postMessage(result.exception.message ?: "error")
                }
            }
        )
    }

    fun editItem() {
        createMessage.value = null
        editMessage.value = null

        // Precondition: the screen was opened with forumItemId and forumItemType, otherwise these
        // !! throw NullPointerException.
        val itemId = editArguments.first!!
        val itemType = editArguments.second!!

        editUseCase.launch(
            EditForumItemUseCase.Input(
                itemId, itemType, title.value?:"",
                description.value?:"", images.value
            ), { result ->
                when (result) {
                    is EditForumItemUseCase.EditForumItemResult.EmptyTitle -> createMessage.postValue(
                        ForumStrings.FORUM_EMPTY
                    )
                    is EditForumItemUseCase.EditForumItemResult.EmptyDescription -> editMessage.postValue(
                        ForumStrings.FORUM_INVALID)
                    is EditForumItemUseCase.EditForumItemResult.Success -> navigator.refresh()
                    is EditForumItemUseCase.EditForumItemResult.ConnectionFailed -> postErrorCode(ForumStrings.FORUM_ERROR)
                    is EditForumItemUseCase.EditForumItemResult.Error -> postMessage(result.exception.message ?: "error")
                }
            }
        )
    }

    /**
     * Only text is used; start, before and count are ignored. Each change clears the description
     * message and posts true to loadingState.
     */
    fun onDescriptionChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        description.postValue(text.toString())
        editMessage.postValue(null)
        loadingState.postValue(true)
    }

    fun onTitleChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        title.postValue(text.toString())
        createMessage.postValue(null)
        loadingState.postValue(true)
    }

    companion object {
        private const val EVENT_CATEGORY = "ContentEvents"
    }
}
