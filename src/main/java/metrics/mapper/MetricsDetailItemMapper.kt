/*
 * Converts a metrics detail JSON record into the domain item, copying each field one to one.
 */
package metrics.mapper

import app.mapper.Mapper
import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem
import basemapper.ImageMapper

object MetricsDetailItemMapper : Mapper<MetricsDetailItem, MetricsDetailItemJson> {

    /**
     * Renames JSON fields: app_store and google_play become appStoreUrl and googlePlayUrl.
     */
    override fun map(json: MetricsDetailItemJson): MetricsDetailItem {
        // A null gallery stays null rather than becoming an empty list, and each image in it goes
        // through ImageMapper.
        return MetricsDetailItem(
                id = json.id,
                name = json.name,
                overline = json.overline,
                underline = json.underline,
                text = json.text,
                gallery = json.gallery?.map(ImageMapper::map),
                url = json.url,
                appStoreUrl = json.app_store,
                googlePlayUrl = json.google_play
        )
    }
}
