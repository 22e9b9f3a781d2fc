/*
 * Converts AuthTokens to and from a JSON object with snake_case keys. The token strings and the
 * token type go through a nullable String adapter, and the two expiry values go through a nullable
 * Long adapter. fromJson tracks in a bit mask which keys were present. When all five are present
 * it calls the constructor directly. Otherwise it uses a cached reflective constructor so the
 * AuthTokens defaults apply: null for most fields and "Bearer" for tokenType. toJson writes the
 * five keys back in option order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthTokensJsonAdapter(moshi: Moshi) : JsonAdapter<AuthTokens>() {
  /**
   * Indexes 0 to 4 select the branches in fromJson and the mask bit each branch clears, so this
   * order must stay aligned with them and with the constructor arguments.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token",
      "access_expires_in", "refresh_token", "refresh_expires_in", "token_type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessToken")

  /**
   * The boxed Long type lets an expiry be null instead of needing a primitive value.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "accessExpiresIn")

  /**
   * Holds the reflective constructor after the first partial object, so later calls skip the
   * getDeclaredConstructor lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AuthTokens>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AuthTokens)"

  override fun fromJson(reader: JsonReader): AuthTokens {
    var result0: String? = null
    var result1: Long? = null
    var result2: String? = null
    var result3: Long? = null
    var result4: String? = null
    // Bits 0 to 4 stand for access_token through token_type. A key that is present with the value
    // null also clears its bit, so "token_type": null yields a null tokenType, not "Bearer".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unmatched names are skipped together with their values, and a repeated key overwrites the
      // earlier result.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          result0 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          result1 = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          result2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          result3 = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          result4 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // The value 0xffffffe0 means all five low bits were cleared, so every key appeared and no
    // default is needed.
    if (mask0 == 0xffffffe0.toInt()) {
      return AuthTokens(
        accessToken = result0,
        accessExpiresIn = result1,
        refreshToken = result2,
        refreshExpiresIn = result3,
        tokenType = result4
      )
    }
    // For example, a body with only access_token and access_expires_in leaves the mask at
    // 0xfffffffc, with bits 2 to 4 set. refreshToken and refreshExpiresIn then default to null,
    // and tokenType defaults to "Bearer". The lookup lists the five property types, the Int mask
    // and the marker, in the same positions as the newInstance arguments.
    val localConstructor: Constructor<AuthTokens> = this.constructorRef ?:
        AuthTokens::class.java.getDeclaredConstructor(String::class.java, Long::class.javaObjectType,
        String::class.java, Long::class.javaObjectType, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      result0,
      result1,
      result2,
      result3,
      result4,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AuthTokens?) {
    // Null values are rejected here, so callers that need them wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every key, including token_type, in the same order as the options.
    writer.beginObject()
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value_.accessToken)
    writer.name("access_expires_in")
    nullableLongAdapter.toJson(writer, value_.accessExpiresIn)
    writer.name("refresh_token")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.name("refresh_expires_in")
    nullableLongAdapter.toJson(writer, value_.refreshExpiresIn)
    writer.name("token_type")
    nullableStringAdapter.toJson(writer, value_.tokenType)
    writer.endObject()
  }
}
