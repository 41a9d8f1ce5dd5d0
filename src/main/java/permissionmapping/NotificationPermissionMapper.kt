package permissionmapping

import app.mapper.Mapper
import app.profile.model.ListItem
import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson

/**
 * A category the server reports as enabled is not disabled; a missing flag stays unknown.
 */
object NotificationPermissionMapper : Mapper<ListItem, NotificationPermissionJson> {
    override fun map(json: NotificationPermissionJson): ListItem {
        return ListItem(
            uuid = json.uuid,
            title = json.name,
            disabled = json.enabled?.not()
        )
    }
}
