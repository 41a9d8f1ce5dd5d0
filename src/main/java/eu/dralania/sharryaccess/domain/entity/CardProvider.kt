/*
 * Binds each card vendor to the ReaderController object that serves it, so choosing a provider
 * also chooses the manager that carries out its actions.
 */
package eu.dralania.sharryaccess.domain.entity

import eu.dralania.sharryaccess.manager.ReaderController
import eu.dralania.sharryaccess.manager.biostar.BiostarAccessManager
import eu.dralania.sharryaccess.manager.hid.HidAccessManager
import eu.dralania.sharryaccess.manager.salto.SaltoAccessManager

enum class CardProvider(val accessManager: ReaderController) {
    HID(HidAccessManager),
    SALTO(SaltoAccessManager),
    BIOSTAR(BiostarAccessManager)
}
