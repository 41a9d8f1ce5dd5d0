package eu.dralania.sharryaccess.domain.entity

/**
 * accessLockServiceCodes is mutable, so holders of this config can change it.
 */
class SdkConfig(
    val cardProvider: CardProvider,
    val enabled: Boolean,
    val accessLockServiceCodes: MutableList<Int>,
    val buildingName: String,
    val versionName: String,
    val versionCode: Int
)
