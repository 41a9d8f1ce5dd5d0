/*
 * Reads canteen JSON with a plain Moshi adapter, passes it through CanteenMapper and checks the
 * domain fields. The first test covers nested lists: images, business hours with intervals, and
 * lunch menus with files. It also checks that an absent list stays null rather than empty. The
 * second test covers which phone number is kept.
 */
package canteen.mapper

import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A canteen as the API sends it, turned into the domain Canteen that the screens show. */
class CanteenMapperTest {

    private val adapter = Moshi.Builder().build().adapter(CanteenJson::class.java)

    @Test
    fun mapsHoursImagesAndMenus() {
        val canteen = CanteenMapper.map(adapter.fromJson("""
            {"id": 4, "name": "Sky Bistro", "is_open": true, "phone": "+1 212 555 0110",
             "images": [{"id": 21, "url": "https://img/21.jpg", "thumbnail_pattern": "https://img/21_{size}.jpg"}],
             "business_hours": [{"day_label": "Monday", "is_today": true, "intervals": [{"open": "0800", "close": "1500"}]}],
             "today_lunch_menus": [{"id": 9, "name": "Risotto", "price": 12.5, "files": [{"id": 30, "url": "https://img/30.jpg"}]}]}
        """.trimIndent())!!)

        assertEquals(4L, canteen.id)
        assertEquals(true, canteen.isOpen)
        assertEquals(21L, canteen.images!!.single().imageId)
        assertEquals("https://img/21_{size}.jpg", canteen.images!!.single().thumbnailPattern)
        val monday = canteen.businessHours!!.single()
        assertEquals("Monday", monday.dayLabel)
        assertEquals(listOf("0800" to "1500"), monday.intervals!!.map { it.open to it.close })
        val menu = canteen.todayLunchMenus!!.single()
        assertEquals("Risotto", menu.name)
        assertEquals(12.5, menu.price!!, 0.0)
        // A menu's files become its images.
        assertEquals("https://img/30.jpg", menu.images!!.single().url)
        assertNull(canteen.permanentMenus)
    }

    @Test
    fun thePhoneFallsBackToPhoneNumberWhenBlank() {
        // A phone of only whitespace counts as blank, so phone_number is used instead. A non-blank
        // phone wins even when phone_number is also set.
        val blank = CanteenMapper.map(CanteenJson(id = 1, phone = " ", phone_number = "+1 212 555 0120"))
        val given = CanteenMapper.map(CanteenJson(id = 2, phone = "+1 212 555 0130", phone_number = "+1 212 555 0120"))

        assertEquals("+1 212 555 0120", blank.phone)
        assertEquals("+1 212 555 0130", given.phone)
    }
}
