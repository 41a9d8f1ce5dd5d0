/*
 * Extensions that run Retrofit calls synchronously on the calling thread and send each outcome to
 * a callback, and that turn error bodies into ApiError. Because execute() blocks, callers must be
 * off the Android main thread. When a logLabel is given, outcomes are also sent to DralaniaLogger,
 * and any exception is recorded in Crashlytics. callApi reports success, API error and failure
 * separately. handleSuccess only delivers a non-null body and otherwise just logs. signUrl creates
 * an HMAC-SHA256 signature over the URL and body.
 */
package com.mitanix.baseapp.data.extension

import android.widget.Toast
import app.BaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import java.net.UnknownHostException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import okhttp3.RequestBody
import okio.Buffer
import org.jetbrains.anko.runOnUiThread
import org.joda.time.DateTime
import com.mitanix.baseapp.R.string as Res
import retrofit2.Call
import retrofit2.Response
import app.util.hmacSha256

internal fun <T> Response<T>.apiError(): ApiError {
	// A missing error body gives unknownError with no status, and a body that parses to null gives
	// unknownError with the status.
	val apiError = errorBody()?.let { errorBody ->
		(Moshi.Builder().build().adapter(ApiError::class.java).fromJson(errorBody.string())
			?: ApiError.unknownError()).also {
			// The HTTP status is not read from the JSON, so it is copied from the response here.
			it.httpResponseCode = code()
			// HTTP 429: too many requests
			if (code() == 429) {
				// The toast is posted to the UI thread because this code runs on the calling
				// worker thread.
				BaseApp.instance.runOnUiThread {
					Toast.makeText(this, Res.too_many_requests, Toast.LENGTH_SHORT).show()
				}
			}
		}
	}
	return apiError ?: ApiError.unknownError()
}

/**
 * The success callback runs only for 2xx responses, other statuses go to the error callback with a
 * parsed ApiError, and any exception goes to failure. Because success is called inside the try
 * block, an exception thrown by it also ends in failure.
 */
internal fun <T> Call<T>.callApi(
	success: (Response<T>) -> Unit,
	error: (ApiError) -> Unit,
	failure: () -> Unit,
	logLabel: String? = null
) {
	try {
		val response = execute()
		if (response.isSuccessful) {
			logLabel?.let {
				// The label is passed as the user id of the log event.
				DralaniaLogger.logEvent(
					userUuid = it,
					component = LogComponent.NETWORKING,
					level = LogLevel.INFO,
					kibanaMessage = KibanaMessage.RequestTimeline,
					extras = buildRequestLogFields(this, response)
				)
			}
			success(response)
		} else {
			logLabel?.also {
				DralaniaLogger.logEvent(
					userUuid = it,
					component = LogComponent.NETWORKING,
					level = LogLevel.ERROR,
					kibanaMessage = KibanaMessage.ApiFailedParseResponse
				)
			}
			error(response.apiError())
		}
	} catch (e: UnknownHostException) {
		e.printStackTrace()

		FirebaseCrashlytics.getInstance().recordException(e)
		logLabel?.also {
			DralaniaLogger.logEvent(
				userUuid = logLabel,
				component = LogComponent.NETWORKING,
				level = LogLevel.ERROR,
				kibanaMessage = KibanaMessage.ApiFailedCommunicate
			)
		}
		failure()

	} catch (e: Throwable) {
		e.printStackTrace()

		FirebaseCrashlytics.getInstance().recordException(e)
		logLabel?.also {
			DralaniaLogger.logEvent(
				userUuid = logLabel,
				component = LogComponent.NETWORKING,
				level = LogLevel.INFO,
				kibanaMessage = KibanaMessage.ApiOffline
			)
		}
		failure()
	}
}

/**
 * Reads path segments by position: 0 is the language, 2 the API version and 3 the path. Example:
 * /en/api/v1/users/me gives lang en, api_version v1 and path users. A URL with fewer than four
 * segments throws, and inside the callers that throw is caught as a failure. duration is received
 * minus sent time in milliseconds, and query is the text "null" when there is none.
 */
private fun <T> buildRequestLogFields(
	call: Call<T>,
	response: Response<T>
): Map<String, String> {
	return mapOf(
		"api_version" to call.request().url.pathSegments[2],
		"start" to DateTime(response.raw().sentRequestAtMillis).toString(),
		"end" to DateTime(response.raw().receivedResponseAtMillis).toString(),
		"status" to response.code().toString(),
		"lang" to call.request().url.pathSegments[0],
		"source_host" to call.request().url.host,
		"path" to call.request().url.pathSegments[3],
		"request" to "${call.request().method} ${call.request().url}",
		"method" to call.request().method,
		"duration" to (response.raw().receivedResponseAtMillis - response.raw()
			.sentRequestAtMillis).toString(),
		"query" to call.request().url.query.toString()

	)
}

/**
 * Calls success only for a 2xx response with a non-null body. An empty body, an error status or an
 * exception only produces logs, with no callback.
 */
internal fun <T> Call<T>.handleSuccess(logLabel: String? = null, success: (T & Any) -> Unit) {
	try {
		val response = execute()
		if (response.isSuccessful) {
			response.body()?.let {
				logLabel?.also {
					DralaniaLogger.logEvent(
						userUuid = logLabel,
						component = LogComponent.NETWORKING,
						level = LogLevel.INFO,
						kibanaMessage = KibanaMessage.RequestTimeline,
						extras = buildRequestLogFields(this, response)
					)
				}
				success(it)
			}
		} else {
			logLabel?.also {
				DralaniaLogger.logEvent(
					userUuid = logLabel,
					component = LogComponent.NETWORKING,
					level = LogLevel.ERROR,
					kibanaMessage = KibanaMessage.ApiFailedParseResponse
				)
			}
			// The parsed error is only printed as a stack trace; it is not passed back to the
			// caller.
			Throwable(response.apiError().toString()).printStackTrace()
		}
	} catch (e: UnknownHostException) {
		e.printStackTrace()
		FirebaseCrashlytics.getInstance().recordException(e)
		logLabel?.also {
			DralaniaLogger.logEvent(
				userUuid = logLabel,
				component = LogComponent.NETWORKING,
				level = LogLevel.ERROR,
				kibanaMessage = KibanaMessage.ApiFailedCommunicate
			)
		}
	} catch (e: Throwable) {
		e.printStackTrace()
		FirebaseCrashlytics.getInstance().recordException(e)
		logLabel?.also {
			DralaniaLogger.logEvent(
				userUuid = logLabel,
				component = LogComponent.NETWORKING,
				level = LogLevel.INFO,
				kibanaMessage = KibanaMessage.ApiOffline
			)
		}
	}
}

/**
 * Short form for callers that only want the body of a successful response; errors and failures
 * are handled as in handleSuccess.
 */
internal fun <T> Call<T>.callApi(onSuccess: (T & Any) -> Unit) = handleSuccess(success = onSuccess)

// Signs "url|body" with the given key; an unreadable body counts as empty.
@Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
fun signUrl(key: String, url: String, body: RequestBody?): String {
	// The body is written into an in-memory buffer and read back as UTF-8 text, so it must be
	// serialisable more than once if it is also sent.
	val requestBody = body?.let {
		val buffer = Buffer()
		try {
			it.writeTo(buffer)
			buffer.readUtf8()
		}catch (e:Throwable){
			e.printStackTrace()
			""
		}
		finally {
			// The buffer is closed on both the success and the error path.
			buffer.close()
		}
	} ?: ""
	return hmacSha256("$url|$requestBody", key)
}
