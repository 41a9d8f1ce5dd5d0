package mapper

import eu.dralania.sharryaccess.data.json.response.AccessCardJson
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardStatusType
import org.joda.time.DateTime

/**
 * Maps the access SDK's card detail response to its domain card; an unknown card state maps to
 * null.
 */
object AccessCardMapper {

    fun mapToAccessCard(json: AccessCardJson) = AccessCard(
        virtualCardNumber = json.virtual_card_number,
        isCardActive = json.is_card_active,
        cardState = CardStatusType.values().firstOrNull { it.typeName == json.card_state },
        userId = json.user_id,
        createdAt = json.created_at?.let { DateTime.parse(it) }
    )
}
