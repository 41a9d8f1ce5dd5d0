/*
 * Converts a fact JSON record into the domain AboutFact, turning its icon string into an
 * AboutFactIconType.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.AboutFactJson
import com.mitanix.evmedex.domain.entity.AboutFact
import com.mitanix.evmedex.domain.entity.AboutFactIconType
import app.mapper.Mapper

object AboutFactMapper : Mapper<AboutFact, AboutFactJson> {

    override fun map(json: AboutFactJson) =
        AboutFact(
            name = json.name,
            unit = json.unit,
            value = json.value,
            icon = when {
                // Each branch compares the raw string exactly, case included, with a constant's
                // value. A null, unknown or differently cased string matches none and falls back
                // to ARROW_UP, so an ARROW_UP icon cannot be told apart from a bad one.
                json.icon == AboutFactIconType.ARROW_UP.value -> AboutFactIconType.ARROW_UP
                json.icon == AboutFactIconType.STAIRS.value -> AboutFactIconType.STAIRS
                json.icon == AboutFactIconType.DOUBLE_ARROW.value -> AboutFactIconType.DOUBLE_ARROW
                json.icon == AboutFactIconType.TENANT_FIGURE.value -> AboutFactIconType.TENANT_FIGURE
                else -> AboutFactIconType.ARROW_UP
            }
        )

}
