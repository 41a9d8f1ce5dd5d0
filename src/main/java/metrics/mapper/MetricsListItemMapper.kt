/*
 * Converts a metrics list JSON record into the domain item. The status and type strings are
 * uppercased and matched against enum constant names. A name that does not match gives no
 * constant, so no exception is thrown.
 */
package metrics.mapper

import app.mapper.Mapper
import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.mitanix.component_metrics.domain.entity.MetricsListItem
import com.mitanix.component_metrics.domain.entity.MetricsStatus
import com.mitanix.component_metrics.domain.entity.MetricsType

object MetricsListItemMapper : Mapper<MetricsListItem, MetricsListItemJson> {

    override fun map(json: MetricsListItemJson): MetricsListItem {
        return MetricsListItem(
                id = json.id,
                name = json.name,
                value = json.value,
                status = MetricsStatus.values().firstOrNull { it.name == json.status?.uppercase() }?.let {
                    // Reached only when the firstOrNull check matched, so valueOf cannot throw
                    // here. A null or unknown status leaves status null.
                    json.status?.uppercase()?.let { statusName ->
                        MetricsStatus.valueOf(statusName)
                    }
                },
                description = json.description,
                // Types not known to the app fall back to EMPTY
                type = MetricsType.values().firstOrNull { it.name == json.type?.uppercase() }?.let {
                    // Unlike status, a null type also ends up EMPTY rather than null.
                    json.type?.uppercase()?.let { typeName ->
                        MetricsType.valueOf(typeName)
                    }
                } ?: MetricsType.EMPTY)
    }
}
