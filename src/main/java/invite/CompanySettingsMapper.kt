/*
 * Copies module, key and value from the JSON setting into the domain setting unchanged, with no
 * conversion or defaults.
 */
package invite

import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import com.mitanix.component_invite.domain.entity.CompanySettingsAllAsVips as CompanySetting
import app.mapper.Mapper

internal object CompanySettingsMapper : Mapper<CompanySetting, CompanySettingsAllAsVipsJson> {

    override fun map(json: CompanySettingsAllAsVipsJson): CompanySetting {
        return CompanySetting(
                module = json.module,
                key = json.key,
                value = json.value
        )
    }
}
