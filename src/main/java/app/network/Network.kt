/*
 * Builds the OkHttp client and the Retrofit log service. createOkHttpClient stacks three
 * interceptors in order: optional body logging, Chuck inspection, then one that stamps fixed
 * headers and the token onto each request. createLogApi wraps any given client in Retrofit with a
 * Moshi converter. Its base URL comes from a system property, with a fixed host as fallback.
 */
package app.network

import android.content.Context
import com.mitanix.swp.di.data.API_HOST_SETTING
import com.readystatesoftware.chuck.ChuckInterceptor
import retrofit2.converter.moshi.MoshiConverterFactory as ConverterFactories
import eu.dralania.sharrylogger.api.LogApi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

fun createOkHttpClient(
    context: Context,
    apiToken: String,
    logBody: Boolean
): OkHttpClient {
    val clientBuilder = OkHttpClient.Builder()
    val logInterceptor = HttpLoggingInterceptor()

    // False turns logging off completely rather than logging only headers.
    logInterceptor.level = when(logBody) {
        true -> HttpLoggingInterceptor.Level.BODY
        else -> HttpLoggingInterceptor.Level.NONE
    }
    clientBuilder
        .addInterceptor(logInterceptor)
        .addInterceptor(ChuckInterceptor(context))
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(object : Interceptor {
            // Added last, so it runs after the logging and Chuck interceptors, which see each
            // request before these headers are set.
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                val request = chain.request()
                val requestBuilder = request.newBuilder()
                    .header("Application-Token", apiToken)
                    .header("Platform", "Android")
                    .header("Connection", "close")
                    .header("Accept", "application/json")
                    .method(request.method, request.body)
                return chain.proceed(requestBuilder.build())
            }
        })
    return clientBuilder.build()
}

fun createLogApi(okHttpClient: OkHttpClient): LogApi =
    Retrofit.Builder()
        .apply {
            addConverterFactory(ConverterFactories.create())
            // Only an absent property falls back, since a blank value is used as is. The path ends
            // in a slash, as Retrofit requires of a base URL.
            baseUrl("${System.getProperty(API_HOST_SETTING, "https://logging.service.example")}/api/v1/")
            client(okHttpClient)
        }
        .build()
        .create(LogApi::class.java)
