/*
 * Moshi adapter for RequestChallengeCodeResponseJson. fromJson reads the object key by key into
 * locals and passes each value to an adapter obtained from Moshi at construction. It builds the
 * data class only once both keys have been read, and toJson writes user_status and then companies.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RequestChallengeCodeResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestChallengeCodeResponseJson>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("user_status", "companies")

    private val UserStatusJsonAdapter: JsonAdapter<UserStatusJson> =
        moshi.adapter(UserStatusJson::class.java, emptySet(), "user_status")

    /**
     * Types.newParameterizedType builds the List<CompanyDetailJson> type, so Moshi returns a list
     * adapter that parses each element with CompanyDetailJson's adapter.
     */
    private val listOfCompanyDetailJsonAdapter: JsonAdapter<List<CompanyDetailJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CompanyDetailJson::class.java),
            emptySet(), "companies")

    override fun fromJson(reader: JsonReader): RequestChallengeCodeResponseJson {
        reader.beginObject()
        var user_status: UserStatusJson? = null
        var companies: List<CompanyDetailJson>? = null
        while (reader.hasNext()) {
            // selectName returns 0 for user_status, 1 for companies and -1 for anything else; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    user_status = UserStatusJsonAdapter.fromJson(reader)
                    if (user_status == null) {
                        throw Util.unexpectedNull("user_status", "user_status", reader)
                    }
                }
                1 -> {
                    companies = listOfCompanyDetailJsonAdapter.fromJson(reader)
                    // An explicit null list is an error, but an empty array passes and yields an
                    // empty list.
                    if (companies == null) {
                        throw Util.unexpectedNull("companies", "companies", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported here as missingProperty, after the whole object has been
        // consumed.
        return RequestChallengeCodeResponseJson(
            user_status = user_status ?: throw Util.missingProperty("user_status", "user_status", reader),
            companies = companies ?: throw Util.missingProperty("companies", "companies", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestChallengeCodeResponseJson?) {
        // A null object is refused; wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_status")
        UserStatusJsonAdapter.toJson(writer, value.user_status)
        writer.name("companies")
        listOfCompanyDetailJsonAdapter.toJson(writer, value.companies)
        writer.endObject()
    }

    /**
     * 54 = 21 + 32 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("RequestChallengeCodeResponseJson").append(')')
    }
}
