package com.mitanix.base.device.extension

import android.os.Build

/**
 * 获得设备的系统版本号
 */
val release: String
    get() = Build.VERSION.RELEASE.trim { it <= ' ' }

/**
 * 获得设备的品牌号
 */
val brand: String
    get() = Build.BRAND.trim { it <= ' ' }

/**
 * 获得设备的设备名
 */
val device: String
    get() = Build.DEVICE.trim { it <= ' ' }

/**
 * 获得设备的生产者
 */
val manufacturer: String
    get() = Build.MANUFACTURER.trim { it <= ' ' }

/**
 * 获得设备的型号
 */
val model: String
    get() = Build.MODEL.trim { it <= ' ' }
