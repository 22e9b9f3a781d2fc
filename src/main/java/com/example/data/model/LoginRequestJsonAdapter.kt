/*
 * Converts LoginRequest to and from a JSON object, using a non-null String adapter for email and
 * password and a nullable one for the two optional fields. Parsing requires email and password to
 * be present and non-null and tracks the optional keys in a bitmask. It uses the direct
 * constructor when both optional keys were read and a cached default-arguments constructor
 * otherwise. Writing emits all four keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "password",
      "device_info", "fcm_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceInfo")

  @Volatile
  private var constructorRef: Constructor<LoginRequest>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LoginRequest").append(')') }

  override fun fromJson(reader: JsonReader): LoginRequest {
    var email: String? = null
    var password: String? = null
    var deviceInfo: String? = null
    var fcmToken: String? = null
    // Only bits 2 and 3 are used, for device_info and fcm_token; email and password have no
    // defaults and so no bits.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = stringAdapter.fromJson(reader)
          // An explicit JSON null is rejected here with unexpectedNull; a key missing entirely is
          // caught later with missingProperty.
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
        }
        1 -> {
          password = stringAdapter.fromJson(reader)
          if (password == null) {
            throw Util.unexpectedNull("password", "password", reader)
          }
        }
        2 -> {
          // An explicit null clears the bit too, so {"device_info": null} yields null rather than
          // the default; only an absent key gets the default.
          deviceInfo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          fcmToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 & ~4 & ~8 = -13 means both optional keys were present; with only device_info sent, mask0
    // is -5, bit 3 stays set and fcmToken takes its default.
    if (mask0 == -13) {
      return LoginRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        deviceInfo = deviceInfo,
        fcmToken = fcmToken
      )
    }
    val localConstructor: Constructor<LoginRequest> = this.constructorRef ?:
        LoginRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        email ?: throw Util.missingProperty("email", "email", reader),
        password ?: throw Util.missingProperty("password", "password", reader),
        deviceInfo,
        fcmToken,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("device_info")
    nullableStringAdapter.toJson(writer, value_.deviceInfo)
    writer.name("fcm_token")
    nullableStringAdapter.toJson(writer, value_.fcmToken)
    writer.endObject()
  }
}
