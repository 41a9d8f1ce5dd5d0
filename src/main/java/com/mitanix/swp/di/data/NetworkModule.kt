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
import java.util.UUID
import java.util.concurrent.TimeUnit
import m3.b_2
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import qo.a_2
import retrofit2.Retrofit

internal val networkModule = module {
  // BaseApp.instance is read once, when the module is built, and reused by every definition below.
  val baseApp = BaseApp.instance

  single {
    // selectedLocale is fixed into the base URL when this single is first created, while the
    // Language header reads it on every request.
    Retrofit.Builder()
      .baseUrl("https://api.service.example/${baseApp.selectedLocale}/api/v7/")
      .a(a_2.f())
      .client(get())
      .build()
  }

  single {

    HttpLoggingInterceptor().apply {
      b(HttpLoggingInterceptor.Level.NONE)
    }

  }


  single {
    OkHttpClient.Builder()
      .a(get<HttpLoggingInterceptor>())
      .a(ChuckInterceptor(androidContext()))
      // Certificate transparency check for the API host
      .b(b_2.a { c("*.api.service.example") })
      .g(30L, TimeUnit.SECONDS)
      .R(30L, TimeUnit.SECONDS)
      .U(30L, TimeUnit.SECONDS)
      // Signs every request and adds the app, device and auth headers
      .a(object : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
          val url = chain.request().k().toString()
          val body = chain.request().body
          val method = chain.request().method
          // The signature covers only the URL and body, so the headers added below never change
          // it.
          val sign = baseApp.signKey.signUrl(url, body)

          // State is read per request, so sign-in changes apply to the next call.
          val state = get<AppStateRepository>()
            .requireState()
          val request =
            chain.request()
              .newBuilder()
              .a("Application-Token", baseApp.applicationToken)
              .a("Request-Sign", sign)
              .a("Platform", "Android")
              .a("Language", baseApp.selectedLocale.toString())
              .a("App-Version", BuildingConfig.getAppVersion2())
              .a("Android-Version", release)
              .a("Manufacturer", manufacturer)
              .a("Model", model)
              .a("Brand", brand)
              .a("Device", device)
              .a("Accept","application/json")

              .a("X-Dralania-Trace-Id", UUID.randomUUID().toString())

              .a("Connection", "close")
              .a("Device-Token", state.firebaseToken ?: "null")
              .method(method, body)
              .build()

          // Signed in with no token throws here, so the request is never sent without an
          // Access-Token.
          val finalRequest = if (state.authState.isSignedIn()) {
            val token = state.apiToken
            if (token != null) {
              // Rebuilding keeps the same method and body; the signature stays valid.
              request.newBuilder()
                .a("Access-Token", token.accessToken)
                .method(method, body)
                .build()
            } else {
              throw Throwable("auth state is SIGNED_IN but token was null")
            }
          } else {
            request
          }
          return chain.proceed(finalRequest)
        }
      })
      .build()
  }

}
