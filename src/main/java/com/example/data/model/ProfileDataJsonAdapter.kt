/*
 * Converts ProfileData to and from JSON objects with Moshi, mapping 27 JSON names (24 strings and
 * three nested ProfileFamily values) onto the model's properties. Reading walks the object once
 * and dispatches each key by its index in options. It then clears that key's bit in a 32-bit mask,
 * and the mask decides between calling the full constructor directly or calling Kotlin's
 * default-arguments constructor through reflection. That reflective constructor is looked up once
 * and cached in constructorRef. Writing emits every property under its JSON name, in the same
 * order as options.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class ProfileDataJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileData>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the when branches in fromJson and the bit each branch clears; inserting a name in the
     * middle shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nama", "email", "img", "telepon", "no_hp", "nomor_telepon", "telp", "no_telp", "phone", "alamat", "alamat_murid", "alamat_anak", "alamat_domisili", "alamat_rumah", "alamat_tinggal", "domisili", "address", "kelurahan", "kecamatan", "kota", "kabupaten", "provinsi", "date_created", "keluarga", "anak", "murid")
    /**
     * One String adapter is shared by all 24 string properties, indices 0 through 23.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "id")
    /**
     * Shared by the three ProfileFamily properties keluarga, anak and murid.
     */
    private val nullableProfileFamilyAdapter: JsonAdapter<ProfileFamily?> = moshi.adapter(ProfileFamily::class.java, emptySet<Annotation>(), "keluarga")
    override fun toString(): String {
        // The capacity is exactly the output length: 21 characters for the prefix, 11 for the
        // class name and 1 for the closing parenthesis.
        val sb: StringBuilder = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("ProfileData").append(')')
        return sb.toString()
    }

    /**
     * Returns an instance whose missing keys take the constructor's default values, while keys
     * present with a JSON null yield null. If a key repeats, the later value wins, and its bit is
     * simply cleared again.
     */
    override fun fromJson(reader: JsonReader): ProfileData? {
        var id: String? = null
        var nama: String? = null
        var email: String? = null
        var img: String? = null
        var telepon: String? = null
        var noHp: String? = null
        var nomorTelepon: String? = null
        var telp: String? = null
        var noTelp: String? = null
        var phone: String? = null
        var alamat: String? = null
        var alamatMurid: String? = null
        var alamatAnak: String? = null
        var alamatDomisili: String? = null
        var alamatRumah: String? = null
        var alamatTinggal: String? = null
        var domisili: String? = null
        var address: String? = null
        var kelurahan: String? = null
        var kecamatan: String? = null
        var kota: String? = null
        var kabupaten: String? = null
        var provinsi: String? = null
        var dateCreated: String? = null
        var keluarga: ProfileFamily? = null
        var anak: ProfileFamily? = null
        var murid: ProfileFamily? = null
        // Every bit starts set; bit i is cleared when the name at options index i is read, so a
        // set bit later means that property was absent from the JSON.
        var mask0: Int = -0x01
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {

                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its whole value, including any nested object or
                    // array, are consumed so the loop resumes at the next key.
                    reader.skipValue()
                }
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    // Bit 0 marks id as present; each following branch clears the bit equal to its
                    // own index.
                    mask0 = mask0 and 0x01.inv()
                }
                1 -> {
                    nama = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02.inv()
                }
                2 -> {
                    email = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    img = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08.inv()
                }
                4 -> {
                    telepon = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    noHp = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    nomorTelepon = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    telp = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    noTelp = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    phone = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    alamat = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    alamatMurid = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    alamatAnak = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    alamatDomisili = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    alamatRumah = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    alamatTinggal = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    domisili = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    address = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    kelurahan = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    kecamatan = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    kota = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    kabupaten = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    provinsi = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    dateCreated = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    keluarga = this.nullableProfileFamilyAdapter.fromJson(reader)
                    // 0xFEFFFFFF is the inverse of 0x1000000, which clears bit 24 for keluarga;
                    // the next two branches clear bits 25 and 26 the same way.
                    mask0 = mask0 and 0xFEFFFFFF.toInt()
                }
                25 -> {
                    anak = this.nullableProfileFamilyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFDFFFFFF.toInt()
                }
                26 -> {
                    murid = this.nullableProfileFamilyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFBFFFFFF.toInt()
                }
            }
        }
        reader.endObject()
        // -0x8000000 is 0xF8000000: only bits 27 to 31 still set, which means all 27 low bits were
        // cleared because every name appeared. Example: JSON with only id and nama gives -1 with
        // bits 0 and 1 cleared, which is -4, so the reflective branch runs.
        if (mask0 == -0x8000000) {
            // With every key present, no default is needed and the primary constructor is called
            // directly, without reflection.
            return ProfileData(id, nama, email, img, telepon, noHp, nomorTelepon, telp, noTelp, phone, alamat, alamatMurid, alamatAnak, alamatDomisili, alamatRumah, alamatTinggal, domisili, address, kelurahan, kecamatan, kota, kabupaten, provinsi, dateCreated, keluarga, anak, murid)
        } else {

            // The cached constructor is read into a local so the volatile field is read once. Two
            // threads may both find it null and look it up, and each then stores an equivalent
            // constructor.
            @Suppress("UNCHECKED_CAST") var localConstructor: Constructor<ProfileData>? = this.constructorRef
            if (localConstructor == null) {
                // This signature is the one Kotlin generates for constructors with default
                // arguments: the 27 property types in declaration order, then an int mask, then
                // the default-constructor marker type.
                localConstructor = ProfileData::class.java.getDeclaredConstructor(java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, ProfileFamily::class.java, ProfileFamily::class.java, ProfileFamily::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                // Cached so the reflective lookup happens only on the first partial object this
                // adapter reads.
                constructorRef = localConstructor
            }

            // Allocate a buffer for the constructor call.
            val constructorArguments: Array<Any?> = arrayOfNulls<Any>(29)

            // Add the arguments, which are in order, to the buffer.
            constructorArguments[0] = id
            // Slots 0 to 26 must follow the constructor's parameter order, which is the same as
            // the options index order.
            constructorArguments[1] = nama
            constructorArguments[2] = email
            constructorArguments[3] = img
            constructorArguments[4] = telepon
            constructorArguments[5] = noHp
            constructorArguments[6] = nomorTelepon
            constructorArguments[7] = telp
            constructorArguments[8] = noTelp
            constructorArguments[9] = phone
            constructorArguments[10] = alamat
            constructorArguments[11] = alamatMurid
            constructorArguments[12] = alamatAnak
            constructorArguments[13] = alamatDomisili
            constructorArguments[14] = alamatRumah
            constructorArguments[15] = alamatTinggal
            constructorArguments[16] = domisili
            constructorArguments[17] = address
            constructorArguments[18] = kelurahan
            constructorArguments[19] = kecamatan
            constructorArguments[20] = kota
            constructorArguments[21] = kabupaten
            constructorArguments[22] = provinsi
            constructorArguments[23] = dateCreated
            constructorArguments[24] = keluarga
            constructorArguments[25] = anak
            constructorArguments[26] = murid
            // The mask goes in slot 27; the constructor uses a default value for each parameter
            // whose bit is still set and ignores the value passed in that slot.
            constructorArguments[27] = mask0
            // The marker parameter only distinguishes the signature, so null is passed for it.
            constructorArguments[28] = null

            // If the constructor itself throws, reflection wraps the exception in an
            // InvocationTargetException instead of rethrowing it directly.
            val localInstance: ProfileData = localConstructor.newInstance(*constructorArguments)
            return localInstance
        }

    }

    /**
     * IOException comes from the underlying JsonWriter when writing to its sink fails.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ProfileData?) {
        // Null is refused rather than written as JSON null, so callers that need null support must
        // wrap this adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every one of the 27 names is written every time. A null property is passed to the value
        // adapter, which writes a null value, so whether its key appears in the output depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        // String properties use the same names and order as options, so output read back by
        // fromJson sets every bit and takes the direct constructor path unless nulls were dropped.
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("nama")
        this.nullableStringAdapter.toJson(writer, value_.nama)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value_.email)
        writer.name("img")
        this.nullableStringAdapter.toJson(writer, value_.img)
        writer.name("telepon")
        this.nullableStringAdapter.toJson(writer, value_.telepon)
        writer.name("no_hp")
        this.nullableStringAdapter.toJson(writer, value_.noHp)
        writer.name("nomor_telepon")
        this.nullableStringAdapter.toJson(writer, value_.nomorTelepon)
        writer.name("telp")
        this.nullableStringAdapter.toJson(writer, value_.telp)
        writer.name("no_telp")
        this.nullableStringAdapter.toJson(writer, value_.noTelp)
        writer.name("phone")
        this.nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("alamat")
        this.nullableStringAdapter.toJson(writer, value_.alamat)
        writer.name("alamat_murid")
        this.nullableStringAdapter.toJson(writer, value_.alamatMurid)
        writer.name("alamat_anak")
        this.nullableStringAdapter.toJson(writer, value_.alamatAnak)
        writer.name("alamat_domisili")
        this.nullableStringAdapter.toJson(writer, value_.alamatDomisili)
        writer.name("alamat_rumah")
        this.nullableStringAdapter.toJson(writer, value_.alamatRumah)
        writer.name("alamat_tinggal")
        this.nullableStringAdapter.toJson(writer, value_.alamatTinggal)
        writer.name("domisili")
        this.nullableStringAdapter.toJson(writer, value_.domisili)
        writer.name("address")
        this.nullableStringAdapter.toJson(writer, value_.address)
        writer.name("kelurahan")
        this.nullableStringAdapter.toJson(writer, value_.kelurahan)
        writer.name("kecamatan")
        this.nullableStringAdapter.toJson(writer, value_.kecamatan)
        writer.name("kota")
        this.nullableStringAdapter.toJson(writer, value_.kota)
        writer.name("kabupaten")
        this.nullableStringAdapter.toJson(writer, value_.kabupaten)
        writer.name("provinsi")
        this.nullableStringAdapter.toJson(writer, value_.provinsi)
        writer.name("date_created")
        this.nullableStringAdapter.toJson(writer, value_.dateCreated)
        writer.name("keluarga")
        // Nested family objects are written through Moshi's ProfileFamily adapter, so their shape
        // is defined by that adapter, not here.
        this.nullableProfileFamilyAdapter.toJson(writer, value_.keluarga)
        writer.name("anak")
        this.nullableProfileFamilyAdapter.toJson(writer, value_.anak)
        writer.name("murid")
        this.nullableProfileFamilyAdapter.toJson(writer, value_.murid)
        writer.endObject()
    }

    /**
     * Volatile so a constructor stored by one thread is visible to others reading the cache
     * without locking.
     */
    @Volatile
    private var constructorRef: Constructor<ProfileData>? = null
}
