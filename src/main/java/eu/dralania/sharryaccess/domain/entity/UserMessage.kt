/*
 * Closed set of user-facing outcomes. Only ErrorMessage carries data, an ApiError.
 */
package eu.dralania.sharryaccess.domain.entity

import eu.dralania.sharryaccess.data.extension.ApiError

sealed class UserMessage {
    object Success: UserMessage()
    object Warning: UserMessage()
    object Info: UserMessage()
    class ErrorMessage(val error: ApiError): UserMessage()
}
