/*
 * Declares the navigation actions a forum screen can ask for, from opening an item with its list
 * position and transition extras to login, back and refresh.
 */
package forum

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.component_forum.domain.entity.ForumItemType

interface ForumNavigator {
    fun openItem(forumItemType: ForumItemType, id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun onBack()
    fun openLogin()
    fun openVerification()
    fun refresh()
    fun openUserProfile(profileJson: String)
    fun openContactSeller(forumItemType: ForumItemType, id: Long)
    fun openCreateItem()

}
