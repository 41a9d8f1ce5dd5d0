/*
 * Holds one access card as exchanged in JSON; Moshi generates its adapter, and @Keep stops code
 * shrinking from stripping it.
 */
package eu.dralania.sharryaccess.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
@Keep
data class AccessCard(
    val virtualCardNumber: String?,
    val isCardActive: Boolean,
    val cardState: CardStatusType?,
    val userId: Long?,
    val createdAt: DateTime?
)
