/*
 * Converts between JSON objects and User values, delegating each field to an adapter that the
 * Moshi instance supplies at construction, including nested Company, Image and UserPermissions
 * adapters. fromJson accepts names in any order, skips unknown ones, and records in a bitmask
 * which fields with constructor defaults appeared. After the object closes it checks that id and
 * permissions were present. It then calls either the plain constructor or a cached reflective
 * constructor that applies defaults for the missing fields. toJson writes all sixteen names in a
 * fixed order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
  /**
   * The index selectName returns follows this order and each when branch below depends on it, so
   * the list and the branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "uuid",
      "email",
      "name",
      "surname",
      "profession",
      "company",
      "buildingId",
      "buildingName",
      "locationId",
      "locationName",
      "agreementsPrivacy",
      "agreementsTerms",
      "verified",
      "image",
      "permissions")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One String adapter serves all seven text fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val companyAdapter: JsonAdapter<Company> = moshi.adapter(Company::class.java,
      emptySet(), "company")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "buildingId")

  /**
   * Boolean::class.java resolves to the primitive type, so agreementsPrivacy and agreementsTerms
   * share this adapter, while verified uses the boxed type from javaObjectType.
   */
  private val agreementBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "agreementsPrivacy")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "verified")

  private val imageAdapter: JsonAdapter<Image> = moshi.adapter(Image::class.java,
      emptySet(), "image")

  private val permissionsAdapter: JsonAdapter<UserPermissions> =
      moshi.adapter(UserPermissions::class.java, emptySet(), "permissions")

  @Volatile
  private var constructorRef: Constructor<User>? = null

  override fun fromJson(reader: JsonReader): User {
    var id: Long? = null
    var uuid: String? = null
    var email: String? = null
    var name: String? = null
    var surname: String? = null
    var profession: String? = null
    var company: Company? = null
    var buildingId: Long? = null
    var buildingName: String? = null
    var locationId: Long? = null
    var locationName: String? = null
    // These initial false values never reach the User: the direct path needs both names read, and
    // on the reflective path an absent one keeps its bit set, so the constructor default is used.
    var agreementsPrivacy: Boolean = false
    var agreementsTerms: Boolean = false
    var verified: Boolean? = null
    var image: Image? = null
    var permissions: UserPermissions? = null
    // A cleared bit marks a property that was read; set bits fall back to the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id and permissions reject a JSON null here and have no mask bit; their absence is caught
        // after endObject, where missingProperty throws.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Names 1 to 4 have no mask bit and the direct-path check ignores them, so their absence
        // alone never forces the reflective constructor.
        1 -> uuid = stringAdapter.fromJson(reader)
        2 -> email = stringAdapter.fromJson(reader)
        3 -> name = stringAdapter.fromJson(reader)
        4 -> surname = stringAdapter.fromJson(reader)
        5 -> {
          profession = stringAdapter.fromJson(reader)
          // A name that repeats overwrites the earlier value; its bit is already cleared, so the
          // mask is unaffected.
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          company = companyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          buildingId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          buildingName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          locationId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          locationName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          agreementsPrivacy = agreementBooleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("agreementsPrivacy", "agreementsPrivacy", reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          agreementsTerms = agreementBooleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("agreementsTerms", "agreementsTerms", reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          verified = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          image = imageAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> permissions = permissionsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("permissions", "permissions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties with defaults (bits 5..14) were read.
    if (mask0 == -32737) {
      // Worked number: clearing bits 5 to 14 removes 32768 - 32 = 32736 from -1, giving -32737;
      // one absent field, say image, leaves bit 14 set and sends control to the reflective branch.
      return User(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          uuid = uuid,
          email = email,
          name = name,
          surname = surname,
          profession = profession,
          company = company,
          buildingId = buildingId,
          buildingName = buildingName,
          locationId = locationId,
          locationName = locationName,
          agreementsPrivacy = agreementsPrivacy,
          agreementsTerms = agreementsTerms,
          verified = verified,
          image = image,
          permissions = permissions ?: throw Util.missingProperty("permissions", "permissions",
              reader)
      )
    } else {
      // Looked up once and cached in the volatile field. The parameter types must follow the order
      // of User's constructor, with one trailing Int for mask0 and the marker slot, which receives
      // null.
      val localConstructor: Constructor<User> = this.constructorRef
          ?: User::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Company::class.java, Long::class.javaObjectType,
              String::class.java, Long::class.javaObjectType, String::class.java,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Boolean::class.javaObjectType, Image::class.java, UserPermissions::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // A set bit tells the constructor to use its default for that parameter instead of the value
      // passed, so an absent profession, whose bit 5 stays set, gets the constructor default even
      // though null is passed.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          uuid,
          email,
          name,
          surname,
          profession,
          company,
          buildingId,
          buildingName,
          locationId,
          locationName,
          agreementsPrivacy,
          agreementsTerms,
          verified,
          image,
          permissions ?: throw Util.missingProperty("permissions", "permissions", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: User?) {
    // Passing null throws; the message names nullSafe as the route for nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written in the same order as the options list.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("surname")
    stringAdapter.toJson(writer, value.surname)
    writer.name("profession")
    stringAdapter.toJson(writer, value.profession)
    writer.name("company")
    companyAdapter.toJson(writer, value.company)
    writer.name("buildingId")
    nullableLongAdapter.toJson(writer, value.buildingId)
    writer.name("buildingName")
    stringAdapter.toJson(writer, value.buildingName)
    writer.name("locationId")
    nullableLongAdapter.toJson(writer, value.locationId)
    writer.name("locationName")
    stringAdapter.toJson(writer, value.locationName)
    writer.name("agreementsPrivacy")
    agreementBooleanAdapter.toJson(writer, value.agreementsPrivacy)
    writer.name("agreementsTerms")
    agreementBooleanAdapter.toJson(writer, value.agreementsTerms)
    writer.name("verified")
    nullableBooleanAdapter.toJson(writer, value.verified)
    writer.name("image")
    imageAdapter.toJson(writer, value.image)
    writer.name("permissions")
    permissionsAdapter.toJson(writer, value.permissions)
    writer.endObject()
  }

  /**
   * 26 is the exact length: 21 characters of prefix, 4 of User and the closing parenthesis.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')') }
}
