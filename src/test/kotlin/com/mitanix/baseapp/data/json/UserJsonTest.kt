/*
 * Reads and writes the GET users/me response with a plain Moshi adapter for GetUserResponseJson.
 * One sample holds a user with company, permissions, status and agreements. The tests check the
 * mapped fields, the fallback for an unknown or missing status and which fields are required. They
 * also check that writing a response and reading it back gives an equal object.
 */
package com.mitanix.baseapp.data.json

import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.data.json.response.GetUserResponseJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The signed-in user as GET users/me sends it, read and written by the app's Moshi adapters. */
class UserJsonTest {

    private val adapter = Moshi.Builder().build().adapter(GetUserResponseJson::class.java)

    private val usersMe = """
        {"user": {"id": 7, "uuid": "u-7", "email": "ana@tenant.example", "name": "Ana", "surname": "Horvat",
          "company": {"id": 3, "name": "Acme", "phone": "+1 212 555 0100", "image": {"id": 11, "url": "https://img/3.png"}},
          "permissions": {"app.community.access": true, "app.card.virtual": false, "reservations": true},
          "status": "verified",
          "agreements": [{"type": "privacy", "is_valid": true}, {"type": "terms", "is_valid": false}]}}
    """.trimIndent()

    @Test
    fun readsTheUserWithCompanyPermissionsAgreementsAndStatus() {
        val user = adapter.fromJson(usersMe)!!.user

        assertEquals(7L, user.id)
        assertEquals("Acme", user.company!!.name)
        assertEquals("https://img/3.png", user.company!!.image!!.url)
        assertEquals(true, user.permissions!!.appCommunityAccess)
        assertEquals(false, user.permissions!!.appCardVirtualAccess)
        // A permission key absent from the JSON reads as null, not false.
        assertNull(user.permissions!!.appGuestbookTrusted)
        assertEquals(listOf("privacy" to true, "terms" to false), user.agreements!!.map { it.type to it.is_valid })
        // statusState maps the status string to the enum, so the string verified gives VERIFIED.
        assertEquals(UserStatusJson.VERIFIED, user.statusState)
    }

    @Test
    fun anUnknownOrMissingStatusIsAnUnknownUser() {
        // A status the enum does not know and a missing status both give UNKNOWN_USER, so reading
        // does not fail on either.
        val unknown = adapter.fromJson("""{"user": {"id": 1, "status": "suspended"}}""")!!.user
        val missing = adapter.fromJson("""{"user": {"id": 2}}""")!!.user

        assertEquals(UserStatusJson.UNKNOWN_USER, unknown.statusState)
        assertEquals(UserStatusJson.UNKNOWN_USER, missing.statusState)
    }

    @Test
    fun requiredFieldsMustBeThere() {
        // A user without id fails to read. So does a company without a name, and a null user is
        // rejected.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"user": {"email": "x@y.example"}}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"user": {"id": 1, "company": {"id": 3}}}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"user": null}""") }
    }

    @Test
    fun whatIsWrittenReadsBackTheSame() {
        val response = adapter.fromJson(usersMe)!!

        // toJson followed by fromJson must give a response equal to the one first read, so no
        // field is lost or renamed on writing.
        assertEquals(response, adapter.fromJson(adapter.toJson(response)))
    }
}
