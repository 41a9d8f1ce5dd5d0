/*
 * Loads one company's settings from the invite API for the UUID given at construction. It maps the
 * JSON company_setting into the domain entity through the mapper passed to the base repository,
 * and a missing company_setting yields null.
 */
package com.mitanix.component_invite.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import com.mitanix.component_invite.domain.entity.CompanySettingsAllAsVips as CompanySetting
import invite.CompanySettingsMapper
import org.koin.core.component.inject

class CompanySettingsAllAsVipsRepository(
    private val companyUuid: String,
) : BaseFetchMemoryRepository<CompanySetting, CompanySettingsAllAsVipsJson>(CompanySettingsMapper) {
    private val inviteApi: InviteApi by inject()

    /**
     * ret is read right after callApi returns, so it holds the entity only if onSuccess ran before
     * then; on failure it stays null.
     */
    override fun fetchEntity(): CompanySetting? {
        var ret: CompanySetting? = null
        inviteApi.getCompanySettingsAllAsVips(companyUuid)
            .callApi(
                onSuccess = {
                    ret = it.company_setting?.let { settings -> mapToEntity(settings) }
                }
            )
        return ret
    }


}
