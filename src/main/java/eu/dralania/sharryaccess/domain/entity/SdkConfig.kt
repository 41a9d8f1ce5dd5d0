package eu.dralania.sharryaccess.domain.entity

/**
 * serviceCodes is mutable, so holders of this config can change it.
 */
class SdkConfig(
    val cardProvider: CardProvider,
    val useForegroundScanning: Boolean,
    val serviceCodes: MutableList<Int>,
    val applicationName: String,
    val versionName: String,
    val versionCode: Int
)
