/*
 * Converts LoginResponse to and from a JSON object with the keys "status", "message" and "data",
 * passing each value to a nullable adapter taken from the Moshi instance. fromJson accepts the
 * keys in any order and skips unknown ones. It records in a bit mask which of the three keys it
 * saw. If all three were present it calls the plain constructor; otherwise it calls a reflectively
 * found defaults constructor that takes the mask. toJson always writes all three keys in a fixed
 * order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi JsonAdapter.
 */
class LoginResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginResponse>() {
    /**
     * The position of each name is the index that selectName returns, so this order must match the
     * when branches and the mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "data")

    /**
     * Reads and writes both the status and the message values.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    private val nullableLoginDataAdapter: JsonAdapter<LoginData?> = moshi.adapter(LoginData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<LoginResponse>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LoginResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginResponse? {
        var status: String? = null
        var message: String? = null
        var data: LoginData? = null
        // All bits start set, and each key read clears its own bit: status bit 0, message bit 1,
        // data bit 2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002.inv())
                }
                2 -> {
                    data = nullableLoginDataAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004.inv())
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all three keys read, -1 loses its low three bits and becomes 0xfffffff8. If "data"
        // is missing, the mask stays 0xfffffffc and the reflective branch runs instead.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LoginResponse(
                status = status,
                message = message,
                data = data,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LoginResponse> = this.constructorRef ?:
                LoginResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, LoginData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with their
            // declared defaults, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                status,
                message,
                data,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LoginResponse?) {
        // A null value is rejected here rather than written as JSON null, so callers must wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("data")
        nullableLoginDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
