/*
 * Builds the Koin graph for HTTP: a Retrofit client whose base URL joins a host setting with the
 * selected locale, running on one OkHttpClient. Each call passes the logging interceptor, the
 * Chuck inspector, then an interceptor that signs the URL and body and adds app, device, trace and
 * auth headers read from BaseApp and AppStateRepository. A certificate transparency check runs as
 * a network interceptor for matching hosts. A signed-in state without an API token makes the
 * request fail.
 */
package com.mitanix.swp.di.data

import app.BaseApp
import com.readystatesoftware.chuck.ChuckInterceptor
import com.mitanix.base.device.extension.brand
import com.mitanix.base.device.extension.device
import com.mitanix.base.device.extension.manufacturer
import com.mitanix.base.device.extension.model
import com.mitanix.base.device.extension.release
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.extension.signUrl
import com.mitanix.baseapp.data.repository.AppStateRepository
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import com.appmattus.certificatetransparency.certificateTransparencyInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.Retrofit

/** The setting (a system property) that points the app at another API host, e.g. a server on this machine. */
const val API_HOST_SETTING = "swp.api.host"
/** The access SDK's own host (scheme and host, no path), a setting like the API's. */
const val ACCESS_HOST_SETTING = "swp.access.host"

internal val networkModule = module {
  // BaseApp.instance is read once when the module is defined, and every factory below shares that
  // reference.
  val baseApp = BaseApp.instance

  single {
    // The base URL is built once, when this single is first resolved, so a later locale change
    // alters the Language header but not this path.
    Retrofit.Builder()
      .baseUrl("${System.getProperty(API_HOST_SETTING, "https://api.service.example")}/${baseApp.selectedLocale}/api/v7/")
      .addConverterFactory(MoshiConverterFactory.create())
      .client(get())
      .build()
  }

  single {

    HttpLoggingInterceptor().apply {
      // NONE logs nothing; raise the level to see traffic.
      setLevel(HttpLoggingInterceptor.Level.NONE)
    }

  }


  // Application interceptors run in the order added, so logging and Chuck see the request before
  // the signing interceptor adds its headers.
  single {
    OkHttpClient.Builder()
      .addInterceptor(get<HttpLoggingInterceptor>())
      .addInterceptor(ChuckInterceptor(androidContext()))
      // Certificate transparency check for the API host
      .addNetworkInterceptor(certificateTransparencyInterceptor { includeHost("*.api.service.example") })
      .connectTimeout(30L, TimeUnit.SECONDS)
      .readTimeout(30L, TimeUnit.SECONDS)
      .writeTimeout(30L, TimeUnit.SECONDS)
      // Signs every request and adds the app, device and auth headers
      .addInterceptor(object : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
          val url = chain.request().url.toString()
          val body = chain.request().body
          val method = chain.request().method
          // The signature covers only the URL and body, taken before any header is added.
          val sign = signUrl(baseApp.signKey, url, body)

          // The repository is resolved on every request, so current auth state and tokens are
          // used.
          val state = get<AppStateRepository>()
            .requireState()
          // Each request gets a fresh random trace id, and a missing Firebase token is sent as the
          // literal text "null".
          val request =
            chain.request()
              .newBuilder()
              .addHeader("Application-Token", baseApp.applicationToken)
              .addHeader("Request-Sign", sign)
              .addHeader("Platform", "Android")
              .addHeader("Language", baseApp.selectedLocale.toString())
              .addHeader("App-Version", BuildingConfig.appVersion)
              .addHeader("Android-Version", release)
              .addHeader("Manufacturer", manufacturer)
              .addHeader("Model", model)
              .addHeader("Brand", brand)
              .addHeader("Device", device)
              .addHeader("Accept","application/json")

              .addHeader("X-Dralania-Trace-Id", UUID.randomUUID().toString())

              .addHeader("Connection", "close")
              .addHeader("Device-Token", state.firebaseToken ?: "null")
              .method(method, body)
              .build()

          // A second builder pass adds Access-Token only when the state says signed in.
          val finalRequest = if (state.authState.isSignedIn) {
            val token = state.apiToken
            if (token != null) {
              request.newBuilder()
                .addHeader("Access-Token", token.accessToken)
                .method(method, body)
                .build()
            } else {
              // Throwing IOException fails the call like a network error instead of sending it
              // without the token.
              throw IOException("auth state is SIGNED_IN but token was null")
            }
          } else {
            request
          }
          // Hands the request on to the remaining interceptors and the network.
          return chain.proceed(finalRequest)
        }
      })
      .build()
  }

}
