package access

/**
 * Navigation of the elevator access screens.
 */
interface AccessService {
    fun openSection1700()
}
