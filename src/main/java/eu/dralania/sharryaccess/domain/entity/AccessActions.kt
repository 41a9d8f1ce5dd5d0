/*
 * Maps each access action to a ReaderController method reference, so a caller runs the chosen
 * operation by calling actionFunction with whichever controller it holds.
 */
package eu.dralania.sharryaccess.domain.entity

import eu.dralania.sharryaccess.manager.ReaderController

enum class AccessActions(val actionFunction: (manager: ReaderController) -> Unit) {
    INIT_ACCESS(ReaderController::initAccess),

    ISSUE_CARD(ReaderController::issueCard),

    CHECK_CARD(ReaderController::checkCard),

    STOP_SCANNING(ReaderController::stopScanning),

    REVOKE_CARD(ReaderController::revokeCard),

    CANCEL_CARD(ReaderController::cancelCard),

    OPEN_DOOR(ReaderController::openDoorManually);
}
