/*
 * Converts an add-on field JSON tree into domain fields recursively. A field without an id gets a
 * generated one, and each nested field is linked to its parent's id.
 */
package app.reservation.mapper

import app.domain.reservation.ReservationAddOnField
import app.mapper.Mapper
import com.mitanix.component_reservation.data.json.entity.ReservationAddOnFieldJson
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import kotlin.random.Random

object ReservationAddOnFieldMapper : Mapper<ReservationAddOnField, ReservationAddOnFieldJson> {

    /**
     * The seed is fixed, so the generated ids follow the same sequence in every process run.
     */
    private val random = Random(568)

    override fun map(json: ReservationAddOnFieldJson): ReservationAddOnField {
        // Children get parentId set on their JSON before the recursive call. For example, a parent
        // without an id that draws 42 yields children whose parentId is 42.
        val generatedId = json.id ?: random.nextInt()
        return ReservationAddOnField(
            fields = json.fields?.mapNotNull { field ->
                field.parentId = generatedId
                map(field)
            },
            id = generatedId,
            max = json.max,
            min = json.min,
            options = json.options?.map { ReservationAddOnOptionMapper.map(it) },
            required = json.required,
            type = ReservationAddOnFieldType.values().find {
                // Matching is case-insensitive because both sides are uppercased. An unknown or
                // null type gives null instead of letting valueOf throw.
                it.name == json.type?.uppercase()
            }?.run {
                ReservationAddOnFieldType.valueOf(json.type?.uppercase() ?: "")
            },
            label = json.label,
            parentId = json.parentId
        )
    }
}
