package forum

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.component_forum.domain.entity.ForumItemType

interface ForumNavigator {
    fun openItem(itemType: ForumItemType, id: Long, title: String?, typeIndex: Int, requestCode: FragmentNavigator.Extras?)
    fun navigateBack()
    fun showLoading()
    fun hideLoading()
    fun refresh()
    fun openUserProfile(profileJson: String)
    fun openContactSeller(itemType: ForumItemType, id: Long)
    fun onClose()

}
