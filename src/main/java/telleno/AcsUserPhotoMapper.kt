/*
 * Builds an AcsUserPhoto from the JSON's id, uuid, url and thumbnail pattern, passed in that order
 * with no changes.
 */
package telleno

import app.photo.AcsUserPhoto
import com.mitanix.component_access.data.json.entity.AcsUserPhotoJson
import app.mapper.Mapper

internal object AcsUserPhotoMapper : Mapper<AcsUserPhoto, AcsUserPhotoJson> {

    override fun map(json: AcsUserPhotoJson): AcsUserPhoto {
        with(json) {
            return AcsUserPhoto(
                    id,
                    uuid,
                    url,
                    thumbnail_pattern
            )
        }
    }
}
