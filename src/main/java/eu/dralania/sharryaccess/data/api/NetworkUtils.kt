/*
 * Builds the OkHttpClient and the Retrofit AccessApi on top of it. createOkHttpClient adds, in
 * order, a logging interceptor, a certificate transparency check, the caller's interceptors, debug
 * tools when logging is on, 60-second timeouts, and finally a header interceptor. Application
 * interceptors run in the order they are added, so the logger and the caller's interceptors see
 * each request before the token and trace headers are attached. Network interceptors run after all
 * of them and see the final headers.
 */
package eu.dralania.sharryaccess.data.api

import android.content.Context
import com.appmattus.certificatetransparency.certificateTransparencyInterceptor
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.readystatesoftware.chuck.ChuckInterceptor
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit rejects a base URL that does not end in '/', and the relative endpoint paths resolve
 * under it.
 */
fun createAccessApi(okHttpClient: OkHttpClient, apiUrl: String): AccessApi =
    Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create())
        .baseUrl(apiUrl)
        .client(okHttpClient)
        .build()
        .create(AccessApi::class.java)

/**
 * A null interceptors list adds nothing extra; appContext is used only by the Chuck inspector.
 */
fun createOkHttpClient(appContext: Context, apiToken: String, baseApiUrl: String, enableLogging: Boolean, interceptors: List<Interceptor>?): OkHttpClient {
    val okHttpClientBuilder = OkHttpClient.Builder()

    val httpLoggingInterceptor = HttpLoggingInterceptor()
    // BODY logs headers and full bodies, and NONE turns logging off while the interceptor stays in
    // the chain.
    httpLoggingInterceptor.level =
        if (enableLogging)
            HttpLoggingInterceptor.Level.BODY
        else
            HttpLoggingInterceptor.Level.NONE


    okHttpClientBuilder.addInterceptor(httpLoggingInterceptor)

    // Require certificate transparency for all subdomains of the API host
    okHttpClientBuilder.addNetworkInterceptor(
        certificateTransparencyInterceptor {
            +"*.${baseApiUrl}"
        }
    )

    interceptors?.forEach {
        okHttpClientBuilder.addInterceptor(it)
    }

    if (enableLogging) {
            // As a network interceptor, Stetho sees the request as it is actually sent, with the
            // headers added below.
            okHttpClientBuilder.addNetworkInterceptor(StethoInterceptor())
    }

    if (enableLogging) {
        val chuckInterceptor = ChuckInterceptor(appContext)
        okHttpClientBuilder.addInterceptor(chuckInterceptor)
    }


    okHttpClientBuilder.apply {
        connectTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
    }

    // Added last, so this runs innermost among the application interceptors, after any caller
    // interceptor.
    okHttpClientBuilder.addInterceptor { chain ->
        val requestBody = chain.request().body
        val method = chain.request().method

        // header() replaces any existing value of the same name, so these values win over ones set
        // by earlier interceptors.
        val newRequest =
            chain.request().newBuilder()
                .header("Application-Token", apiToken)
                .header("Platform", "Android")
                .header("Connection", "close")
                .header("Accept", "application/json")
                .header("X-Dralania-Trace-Id", UUID.randomUUID().toString())
                .method(method, requestBody)
                .build()

        chain.proceed(newRequest)
    }

    return okHttpClientBuilder.build()
}
