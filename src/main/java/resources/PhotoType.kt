package resources

/**
 * Where the photo on the access card comes from: the access control system (ACS) or the profile.
 */
object PhotoType {
    const val ACS = 0
    const val PROFILE = 1
}
