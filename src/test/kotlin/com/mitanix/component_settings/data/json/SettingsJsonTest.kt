/*
 * Parses one fixed settings payload with a Moshi adapter for the response type, then checks what
 * the parsed sections hold. It also checks that sections may be missing while the data envelope
 * may not, and that writing then reading gives equal sections. A last test writes and reads the
 * domain Settings entity through its own adapter.
 */
package com.mitanix.component_settings.data.json

import com.mitanix.component_settings.data.json.response.GetSettingsResponseJson
import com.mitanix.component_settings.domain.entity.BaseSettingsModule
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_settings.domain.entity.SettingsModules
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The building's settings as GET settings sends them, read and written by the app's Moshi adapters. */
class SettingsJsonTest {

    /**
     * A plain builder with no added factories, giving the same adapter to each test.
     */
    private val adapter = Moshi.Builder().build().adapter(GetSettingsResponseJson::class.java)

    /**
     * news is an explicit null and guestbook is left out, so one payload covers both ways a module
     * can be missing; minimal_android_version is a string, not a number.
     */
    private val settings = """
        {"data": {
          "general": {"app_family": "SLG", "complex_contact_phone": "+1 212 555 0199", "gdpr_anonymization": false},
          "app": {"minimal_android_version": "3700"},
          "modules": {"community": {"enabled": true}, "events": {"enabled": false}, "news": null}}}
    """.trimIndent()

    @Test
    fun readsTheModulesTheAppAndTheGeneralPart() {
        val data = adapter.fromJson(settings)!!.data

        assertEquals("SLG", data.general!!.app_family)
        assertEquals("3700", data.app!!.minimal_android_version)
        assertEquals(true, data.modules!!.community!!.enabled)
        assertEquals(false, data.modules!!.events!!.enabled)
        assertNull(data.modules!!.news)
        assertNull(data.modules!!.guestbook)
    }

    @Test
    fun sectionsMayBeMissingButTheEnvelopeMayNot() {
        // An empty data object parses with modules left null. A body without a data key throws
        // JsonDataException, because data is read as non-null here.
        assertNull(adapter.fromJson("""{"data": {}}""")!!.data.modules)
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"settings": {}}""") }
    }

    @Test
    fun whatIsWrittenReadsBackTheSame() {
        // toJson writes the parsed response and fromJson reads it back; general and community are
        // compared as whole objects, so these checks rely on their equals.
        val response = adapter.fromJson(settings)!!
        val again = adapter.fromJson(adapter.toJson(response))!!

        assertEquals(response.data.general, again.data.general)
        assertEquals(response.data.modules!!.community, again.data.modules!!.community)
        assertEquals(response.data.modules!!.events!!.enabled, again.data.modules!!.events!!.enabled)
    }

    @Test
    fun `the settings kept on the phone read back with their lunch menu module`() {
        // As the settings repository stores its entity in the preferences and reads it at the next start.
        val stored = Moshi.Builder().build().adapter(Settings::class.java)
        // Only the lunch menu module is set, so isLunchMenuEnabled on the read-back entity shows
        // that lunchMenu survives the write and the read.
        val settings = Settings(modules = SettingsModules(lunchMenu = BaseSettingsModule(enabled = true)))

        assertTrue(stored.fromJson(stored.toJson(settings))!!.isLunchMenuEnabled)
    }
}
