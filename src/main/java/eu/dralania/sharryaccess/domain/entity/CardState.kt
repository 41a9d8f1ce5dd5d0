/*
 * Models a card's lifecycle as a fixed set of states. Only Scanned and Registered carry the SDK
 * card and API card. Every other state is a singleton whose sdkAccessCard and accessCard are both
 * null.
 */
package eu.dralania.sharryaccess.domain.entity

sealed class CardState(val sdkAccessCard: SdkAccessCard?, val accessCard: AccessCard?) {
    object Idle: CardState(null, null)
    object Loading: CardState(null, null)
    object Pending: CardState(null, null)
    object Ready: CardState(null, null)
    object Removed: CardState(null, null)
    /**
     * Callers must narrow the state to Scanned or Registered before relying on either card
     * property being non-null.
     */
    class Scanned(sdkCard: SdkAccessCard, apiCard: AccessCard): CardState(sdkCard, apiCard)
    class Registered(sdkCard: SdkAccessCard, apiCard: AccessCard): CardState(sdkCard, apiCard)
    object Rejected: CardState(null, null)
    object Disabled: CardState(null, null)
    object Blocked: CardState(null, null)
    object Expired: CardState(null, null)
}
