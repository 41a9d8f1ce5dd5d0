package app.common.mapper

import app.mapper.Mapper
import basemapper.ImageMapper
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.UserAgreementType
import com.mitanix.baseapp.domain.entity.UserPermissions
import mapper.CompanyMapper
import mapper.dashboard.UserPermissionsMapper

/**
 * Maps a user. Building and location come from the nested location objects; an agreement counts
 * only when the user holds a valid one of that type ("privacy", "terms"); verified means the
 * status is VERIFIED; missing permissions grant nothing.
 */
object UserMapper : Mapper<User, UserJson> {

    override fun map(json: UserJson) = User(
        id = json.id,
        uuid = json.uuid,
        email = json.email,
        name = json.name,
        surname = json.surname,
        profession = json.profession,
        company = json.company?.let { CompanyMapper.map(it) },
        buildingId = json.building?.id,
        buildingName = json.building?.name,
        locationId = json.location?.id,
        locationName = json.location?.name,
        agreementsPrivacy = hasValidAgreement(json, UserAgreementType.PRIVACY),
        agreementsTerms = hasValidAgreement(json, UserAgreementType.TERMS),
        verified = json.statusState == UserStatusJson.VERIFIED,
        image = json.image?.let { ImageMapper.map(it) },
        permissions = json.permissions?.let { UserPermissionsMapper.map(it) } ?: UserPermissions()
    )

    private fun hasValidAgreement(json: UserJson, type: UserAgreementType): Boolean =
        json.agreements.orEmpty().any { it.type.equals(type.name, ignoreCase = true) && it.is_valid }
}
