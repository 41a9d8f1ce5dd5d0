/*
 * Converts AppState to and from a JSON object through one Moshi adapter per property. Reading
 * records in a bit mask which of the six keys appeared. With all six present, the primary
 * constructor runs. Otherwise Kotlin's default-argument constructor is looked up once, cached and
 * given the mask, so absent properties take their defaults. Writing emits all six keys in a fixed
 * order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppStateJsonAdapter(moshi: Moshi) : JsonAdapter<AppState>() {
  /**
   * Key order fixes the indexes that selectName returns, which the when branches below match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("authState",
      "tutorialState", "signedInUserId", "apiToken", "firebaseToken", "developerModeOn")

  private val authStateAdapter: JsonAdapter<AuthState> = moshi.adapter(AuthState::class.java,
      emptySet(), "authState")

  private val tutorialStateAdapter: JsonAdapter<TutorialState> =
      moshi.adapter(TutorialState::class.java, emptySet(), "tutorialState")

  private val signedInUserIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "signedInUserId")

  private val nullableTokenAdapter: JsonAdapter<Token?> = moshi.adapter(Token::class.java,
      emptySet(), "apiToken")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firebaseToken")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "developerModeOn")

  /**
   * Found on the first read that is missing a key, then reused; volatile so other threads see it
   * once stored.
   */
  @Volatile
  private var constructorRef: Constructor<AppState>? = null

  override fun fromJson(reader: JsonReader): AppState {
    var authState: AuthState? = null
    var tutorialState: TutorialState? = null
    var signedInUserId: Long? = null
    var apiToken: Token? = null
    var firebaseToken: String? = null
    var developerModeOn: Boolean? = false
    // The low six bits stand for the six properties and start set; reading a key clears its bit,
    // so bits left set mark properties to default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // A JSON null fails here with an exception naming the property; a repeated key
          // overwrites the earlier value.
          authState = authStateAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("authState", "authState", reader)
          mask0 = mask0 and 0x1.inv()
        }

        1 -> {
          tutorialState = tutorialStateAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("tutorialState", "tutorialState", reader)
          mask0 = mask0 and 0x2.inv()
        }

        2 -> {
          // An explicit null is accepted and still clears the bit, so null is kept over the
          // default.
          signedInUserId = signedInUserIdAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }

        3 -> {
          apiToken = nullableTokenAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }

        4 -> {
          firebaseToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }

        5 -> {
          developerModeOn = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("developerModeOn", "developerModeOn", reader)
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()

    // Equals ~0x3F only when every key was read, so no property needs a default.
    return if (mask0 == 0x3F.inv()) {
      AppState(
          authState = authState as AuthState,
          tutorialState = tutorialState as TutorialState,
          signedInUserId = signedInUserId,
          apiToken = apiToken,
          firebaseToken = firebaseToken,
          developerModeOn = developerModeOn!!
      )
    } else {
      // Example: JSON with only authState and developerModeOn leaves bits 0x2, 0x4, 0x8 and 0x10
      // set, so tutorialState, signedInUserId, apiToken and firebaseToken receive their declared
      // defaults.
      val constructor = this.constructorRef ?: AppState::class.java.getDeclaredConstructor(
          AuthState::class.java, TutorialState::class.java, Long::class.javaObjectType,
          Token::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The final null fills the marker parameter; unread slots are replaced according to mask0.
      constructor.newInstance(authState, tutorialState, signedInUserId, apiToken, firebaseToken,
          developerModeOn, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: AppState?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("authState")
    authStateAdapter.toJson(writer, value.authState)

    writer.name("tutorialState")
    tutorialStateAdapter.toJson(writer, value.tutorialState)

    writer.name("signedInUserId")
    signedInUserIdAdapter.toJson(writer, value.signedInUserId)

    writer.name("apiToken")
    nullableTokenAdapter.toJson(writer, value.apiToken)

    writer.name("firebaseToken")
    nullableStringAdapter.toJson(writer, value.firebaseToken)

    writer.name("developerModeOn")
    booleanAdapter.toJson(writer, value.developerModeOn)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("AppState").append(')')
  }
}
