package app.net.util

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.buffer
import okio.source

/**
 * Interceptor that checks for the custom header "Max-Size", if it exists it wraps the response body
 * input stream in a limited input stream that only allows reading the amount of bytes specified
 * in the header.
 */
class MaxSizeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The header only carries a limit for this interceptor and is stripped before the request
        // goes out.
        val response = chain.proceed(
            request.newBuilder()
                // Remove the max size header before sending the request
                .removeHeader(HEADER)
                .build(),
        )

        val body = response.body

        // A missing or non-numeric header leaves the response unwrapped and unlimited.
        val maxSize = request.headers(HEADER).firstOrNull()?.toLongOrNull()
            ?: return response

        // Content type and length are kept; the limit fails only while the body is read, not here.
        return response.newBuilder()
            .body(
                ResponseBody.create(
                    body!!.contentType(),
                    body.contentLength(),
                    LimitedInputStream(body.byteStream(), maxSize).source().buffer(),
                ),
            )
            .build()
    }

    companion object {
        private const val HEADER = "Max-Size"
    }
}
