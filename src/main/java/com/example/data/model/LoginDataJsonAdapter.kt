/*
 * Maps LoginData to and from a JSON object with keys "user" and "tokens", handing each value to
 * the UserProfile or AuthTokens adapter fetched from Moshi at construction. fromJson clears a bit
 * in mask0 for each key it sees. If both keys came, it builds LoginData directly. Otherwise it
 * invokes the default-arguments constructor with the mask, so missing fields get their defaults.
 * toJson rejects a null value and always writes both keys.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginDataJsonAdapter(moshi: Moshi) : JsonAdapter<LoginData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user", "tokens")

  private val nullableUserProfileAdapter: JsonAdapter<UserProfile?> =
      moshi.adapter(UserProfile::class.java, emptySet(), "user")

  private val nullableAuthTokensAdapter: JsonAdapter<AuthTokens?> =
      moshi.adapter(AuthTokens::class.java, emptySet(), "tokens")

  @Volatile
  private var constructorRef: Constructor<LoginData>? = null

  /**
   * 31 is exactly the length of "GeneratedJsonAdapter(LoginData)", so the builder never grows.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LoginData").append(')') }

  override fun fromJson(reader: JsonReader): LoginData {
    var user: UserProfile? = null
    var tokens: AuthTokens? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          user = nullableUserProfileAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          tokens = nullableAuthTokensAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with bits 0 and 1 cleared; a body with only "tokens" gives -3 and goes through the
    // reflective path.
    if (mask0 == -4) {
      return LoginData(
        user = user,
        tokens = tokens
      )
    }
    // Cached after the first lookup; concurrent first calls may each look it up and store the same
    // constructor.
    val localConstructor: Constructor<LoginData> = this.constructorRef ?:
        LoginData::class.java.getDeclaredConstructor(UserProfile::class.java,
        AuthTokens::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        user,
        tokens,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    nullableUserProfileAdapter.toJson(writer, value_.user)
    writer.name("tokens")
    nullableAuthTokensAdapter.toJson(writer, value_.tokens)
    writer.endObject()
  }
}
