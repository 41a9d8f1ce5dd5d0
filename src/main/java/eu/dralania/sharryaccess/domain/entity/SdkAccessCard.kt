/*
 * Holds a card number plus an optional activation flag and validity dates in a form Moshi can
 * serialize, built from an SDK key.
 */
package eu.dralania.sharryaccess.domain.entity

import androidx.annotation.Keep
import com.selbevia.origo.api.OrigoMobileKey
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@Keep
@JsonClass(generateAdapter = true)
data class SdkAccessCard(val cardNumber: String, val activated: Boolean?,
    val beginDate: DateTime?, val endDate: DateTime?) {

    companion object {
        /**
         * Null date values stay null; any other value is wrapped in a Joda DateTime.
         */
        fun fromOrigoMobileKey(key: OrigoMobileKey) = key.run { SdkAccessCard(
                cardNumber = this.cardNumber,
                activated = this.f(),
                beginDate = this.c()?.let { DateTime(it) },
                endDate = this.e()?.let { DateTime(it) }
        ) }
    }
}
