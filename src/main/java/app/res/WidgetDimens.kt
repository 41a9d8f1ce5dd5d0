package app.res

/**
 * Widths in dp of the items of the horizontal widget layouts; the "more" placeholder is sized with
 * them so that it lines up with the items beside it.
 */
object WidgetDimens {
    const val horizontalItemWidth = 280
    const val horizontalSmallItemWidth = 160
}
