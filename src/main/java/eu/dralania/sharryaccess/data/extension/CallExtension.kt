/*
 * Runs a Retrofit call synchronously and sends the outcome to one of three callbacks. A 2xx
 * response goes to onSuccess with the round-trip time. Other HTTP statuses go to onFailure as an
 * ApiError. Any thrown exception goes to onNetworkError.
 */
package eu.dralania.sharryaccess.data.extension

import com.squareup.moshi.Moshi
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Response

/**
 * errorBody().string() consumes the body, so it can be read once. Malformed JSON throws here, and
 * inside execute that lands in onNetworkError.
 */
fun <T> Response<T>.apiError(): ApiError {
    val errBody = this.errorBody()

    return if (errBody != null)
        (Moshi.Builder().build().adapter(ApiError::class.java).fromJson(errBody.string())
            ?: ApiError.getDefault()).also {
            it.httpResponseCode = this@apiError.code()
        }
    else ApiError.getDefault()
}

/**
 * Blocks the calling thread. Inside, this.execute() is Call's own member, since members win over
 * extensions.
 */
inline fun <T> Call<T>.execute(
    onSuccess: (response: Response<T>, roundTripTime: Long) -> Unit,
    onFailure: (error: ApiError) -> Unit,
    onNetworkError: () -> Unit
) {
    try {
        val response = this.execute()
        if (response.isSuccessful) {
            onSuccess.invoke(
                response,
                response.raw().receivedResponseAtMillis - response.raw().sentRequestAtMillis
            )
        } else {
            onFailure.invoke(response.apiError())
        }
    } catch (e: UnknownHostException) {
        e.printStackTrace()
        onNetworkError.invoke()
    } catch (e: Throwable) {
        e.printStackTrace()
        onNetworkError.invoke()
    }
}
