package forum

import androidx.navigation.fragment.a_2
import com.mitanix.component_forum.domain.entity.ForumItemType

interface ForumNavigator {
    fun openItem(itemType: ForumItemType, id: Long, title: String, typeIndex: Int, requestCode: a_2.b_2)
    fun onBack()
    fun showLoading()
    fun hideLoading()
    fun refresh()
    fun showError(message: String)
    fun toggleFavorite(itemType: ForumItemType, id: Long)
    fun onClose()

}
