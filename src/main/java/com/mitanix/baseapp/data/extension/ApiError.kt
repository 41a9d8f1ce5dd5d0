/*
 * Error payload parsed from failed API responses: a numeric code, an error text, a user-facing
 * message and the HTTP status set after parsing. Equality and hashing cover all four fields.
 */
package com.mitanix.baseapp.data.extension

import com.squareup.moshi.JsonClass

/**
 * Moshi code generation builds ApiErrorJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
class ApiError(
	val code: Int?,
	val error: String?,
	val userMessage: String?,
	var httpResponseCode: Int? = null
) {
	companion object {
		/**
		 * Code, message and status are left null, and the error text marks it as unknown.
		 */
		fun unknownError(): ApiError = ApiError(null, "unknown api error", null)
	}

	override fun toString(): String {
		return "code: $code\nerror: $error\nmessage: $userMessage"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ApiError) return false

		if (code != other.code) return false
		if (error != other.error) return false
		if (userMessage != other.userMessage) return false
		// The HTTP status takes part in equality, so two identical bodies with different statuses
		// are not equal.
		if (httpResponseCode != other.httpResponseCode) return false

		return true
	}

	override fun hashCode(): Int {
		var result = code?.hashCode() ?: 0
		result = 31 * result + (error?.hashCode() ?: 0)
		result = 31 * result + (userMessage?.hashCode() ?: 0)
		// The value of an Int is added as it is, and null counts as 0, matching the other fields.
		result = 31 * result + (httpResponseCode ?: 0)
		return result
	}
}
