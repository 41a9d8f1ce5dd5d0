package com.mitanix.baseapp.domain.utils

/**
 * Enum for the different image cropping modes
 * (see [modeName] for details)
 */
enum class ImageCropModes(val modeName: String) {

    DEFAULT ("default"),

    CANVAS ("canvas"),

    CROP ("crop"),

    WIDTH ("width"),

    HEIGHT ("height"),

    /**
     * Each constant carries its lowercase mode name as a string in [modeName].
     */
    RESIZE ("resize")
}
