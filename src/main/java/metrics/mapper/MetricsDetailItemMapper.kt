package metrics.mapper

import app.mapper.Mapper
import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem
import mapper.dashboard.ImageMapper

object MetricsDetailItemMapper : Mapper<MetricsDetailItem, MetricsDetailItemJson> {

    /**
     * Renames JSON fields: text, url, app_store and google_play become description, demoUrl,
     * iosUrl, androidUrl.
     */
    override fun convert(json: MetricsDetailItemJson): MetricsDetailItem {
        return MetricsDetailItem(
                id = json.id,
                name = json.name,
                overline = json.overline,
                underline = json.underline,
                description = json.text,
                imageGallery = json.gallery?.map(ImageMapper::convert),
                demoUrl = json.url,
                iosUrl = json.app_store,
                androidUrl = json.google_play
        )
    }
}
