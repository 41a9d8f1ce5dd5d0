/*
 * Copies an AgreementJson into the Agreement model field by field, renaming the snake_case popup
 * and warning fields to camelCase, with no value checked or defaulted.
 */
package app.mapper.auth

import app.mapper.Mapper
import app.model.auth.Agreement
import com.mitanix.feature_auth.data.json.entity.AgreementJson

object AgreementMapper : Mapper<Agreement, AgreementJson> {
    override fun map(json: AgreementJson) = Agreement(
        type = json.type,
        name = json.name,
        content = json.content,
        popupTitle = json.popup_title,
        popupContent = json.popup_content,
        warningTitle = json.warning_title,
        warningContent = json.warning_content
    )
}
