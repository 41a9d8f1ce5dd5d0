package listeners

/**
 * A list row's click: the item, the list's name, the row's position and the shared-element extras.
 */
typealias ItemClickCallback<ITEM, NAME, POSITION, EXTRAS, RESULT> = (ITEM, NAME, POSITION, EXTRAS) -> RESULT
