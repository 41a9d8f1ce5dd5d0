/*
 * Checks that JsonParser turns JSON numbers into Doubles and arrays into ArrayLists, so callers
 * get floor numbers such as 130 back as 130.0. It also checks that GattServerManager's model code
 * is 1 for the first byte pair and 0 for the second.
 */
package ble

import android.app.Application
import mitavik.crypto.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pieces mended for the BIOSTAR SDK: the holder API's JSON maps and the reader's model code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BiostarSdkPartsTest {

    @Test
    fun jsonParserGivesNumbersAsDoubleAndArraysAsLists() {
        val map = JsonParser.getInstance().convertMap("""{"code":"000000","floors":[1,2,130]}""")
        assertEquals("000000", map["code"])
        assertEquals(arrayListOf(1.0, 2.0, 130.0), map["floors"] as ArrayList<*>)
    }

    @Test
    fun modelCodeIsOneForSubCodesMarkedWithA() {
        val gatt = GattServerManager.getInstance()
        assertEquals(1, gatt.getDeviceModelCode(byteArrayOf(0x13, 0xa1.toByte())))
        assertEquals(0, gatt.getDeviceModelCode(byteArrayOf(0x13, 0x01)))
    }
}
