package photopicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.baseapp.domain.entity.Image

/**
 * The photos of a form: the picked and taken images, the one the user tapped, and the actions of
 * the photo bottom sheet.
 */
interface ViewModelActions {
    val images: MutableLiveData<List<Image>>
    val imagesEmpty: LiveData<Boolean>
    var selectedImage: Image?
    val sendEnabled: NewValueLiveData<Boolean>

    /**
     * Tells each change of the photo list, so the form can be sent again after photos were added
     * or removed.
     */
    fun joinLiveData(): NewValueLiveData<Boolean> = NewValueLiveData<Boolean>().apply {
        addSource(images) { setValue(it != null) }
    }

    fun clearSelectedImage() {
        selectedImage = null
    }

    fun onImageSelected(image: Image) {
        selectedImage = image
    }

    /**
     * Removes the tapped photo from the list.
     */
    fun onRemovePhotoClick() {
        selectedImage?.let { image -> images.postValue(images.value.orEmpty() - image) }
        clearSelectedImage()
    }

    /**
     * Adds a picked photo by its content uri.
     */
    fun onAddPhotoClick(photoUri: String) {
        images.postValue(images.value.orEmpty() + Image(uri = photoUri))
    }

    /**
     * Adds a photo the camera has just taken.
     */
    fun onImageTaken(photoUri: String) = onAddPhotoClick(photoUri)
}
