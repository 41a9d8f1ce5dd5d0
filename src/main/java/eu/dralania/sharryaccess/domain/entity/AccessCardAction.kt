/*
 * Takes an access card action type and action state as constructor arguments.
 */
package eu.dralania.sharryaccess.domain.entity

class AccessCardAction(actionType: AccessCardActionType, actionState: AccessCardActionState)
