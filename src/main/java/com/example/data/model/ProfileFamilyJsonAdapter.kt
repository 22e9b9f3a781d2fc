/*
 * Converts between a JSON object and ProfileFamily with Moshi, mapping 46 snake_case keys onto 46
 * string values. fromJson matches each key by name against the shared options table and reads its
 * value through one String adapter. It also clears a bit in one of two masks, so the code can tell
 * keys that were present from keys that were absent. When every key was seen it calls the
 * constructor directly; otherwise it finds the default-argument constructor by reflection, caches
 * it in constructorRef and passes the masks, so absent properties take their declared defaults.
 * toJson writes all 46 keys back in the same order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Takes a Moshi instance only to obtain the String adapter; the instance itself is not kept as a
 * property.
 */
class ProfileFamilyJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileFamily>() {
  /**
   * Index order here is the contract with fromJson: selectName returns a key's position in this
   * list (0 for nama_murid, 45 for avatar) or -1, and each when branch assigns the variable and
   * mask bit for that position. Inserting or reordering a key means renumbering every later branch
   * and bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nama_murid", "nama_anak",
      "id_murid", "id_anak", "nama_kelas", "nama_jenis_kelas", "alamat", "alamat_murid",
      "alamat_anak", "alamat_domisili", "alamat_rumah", "alamat_tinggal", "alamat_wali",
      "alamat_ortu", "domisili", "address", "rt", "rw", "kelurahan", "desa", "kecamatan",
      "kabupaten", "kota", "provinsi", "kode_pos", "nama_ibu", "nomor_ibu", "telp_ibu",
      "no_hp_ibu", "pekerjaan_ibu", "nama_ayah", "nomor_ayah", "telp_ayah", "no_hp_ayah",
      "pekerjaan_ayah", "nama_pengasuh", "nomor_pengasuh", "telp_pengasuh", "no_hp_pengasuh",
      "telepon", "no_hp", "phone", "foto_murid", "foto", "img", "avatar")

  /**
   * One adapter instance serves all 46 keys, because every value is read and written as a String;
   * the third argument names namaMurid, yet the adapter is used for every property.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "namaMurid")

  @Volatile
  private var constructorRef: Constructor<ProfileFamily>? = null

  /**
   * Capacity 35 is exactly the 21 + 13 + 1 characters of the three appended pieces, so the builder
   * never has to grow.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ProfileFamily").append(')') }

  /**
   * Requires the reader to sit at the start of a JSON object, or beginObject throws. Every
   * variable starts null and both masks start at -1, all bits set, which means every key counts as
   * absent until read.
   */
  override fun fromJson(reader: JsonReader): ProfileFamily {
    var namaMurid: String? = null
    var namaAnak: String? = null
    var idMurid: String? = null
    var idAnak: String? = null
    var namaKelas: String? = null
    var namaJenisKelas: String? = null
    var alamat: String? = null
    var alamatMurid: String? = null
    var alamatAnak: String? = null
    var alamatDomisili: String? = null
    var alamatRumah: String? = null
    var alamatTinggal: String? = null
    var alamatWali: String? = null
    var alamatOrtu: String? = null
    var domisili: String? = null
    var address: String? = null
    var rt: String? = null
    var rw: String? = null
    var kelurahan: String? = null
    var desa: String? = null
    var kecamatan: String? = null
    var kabupaten: String? = null
    var kota: String? = null
    var provinsi: String? = null
    var kodePos: String? = null
    var namaIbu: String? = null
    var nomorIbu: String? = null
    var telpIbu: String? = null
    var noHpIbu: String? = null
    var pekerjaanIbu: String? = null
    var namaAyah: String? = null
    var nomorAyah: String? = null
    var telpAyah: String? = null
    var noHpAyah: String? = null
    var pekerjaanAyah: String? = null
    var namaPengasuh: String? = null
    var nomorPengasuh: String? = null
    var telpPengasuh: String? = null
    var noHpPengasuh: String? = null
    var telepon: String? = null
    var noHp: String? = null
    var phone: String? = null
    var fotoMurid: String? = null
    var foto: String? = null
    var img: String? = null
    var avatar: String? = null
    // Bit i of mask0 tracks key i for i from 0 to 31; a cleared bit means that key was read.
    var mask0 = -1
    // Bit i of mask1 tracks key 32 + i, so only bits 0 to 13 are used, for keys 32 to 45, and bits
    // 14 to 31 stay set.
    var mask1 = -1
    reader.beginObject()
    // Keys may arrive in any order, since matching is by name, not position; the loop ends at the
    // closing brace.
    while (reader.hasNext()) {
      // A key that appears twice is read twice: the later value replaces the earlier one, and
      // clearing the bit again changes nothing. For a key that is present, whatever the adapter
      // returns, null included, is passed on and the constructor default for it is skipped.
      when (reader.selectName(options)) {
        0 -> {
          namaMurid = nullableStringAdapter.fromJson(reader)
          // Clearing ands the mask with the inverted bit, e.g. -1 and 0xFFFFFFFE leaves every bit
          // but bit 0 set.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          namaAnak = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          idMurid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          idAnak = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          namaKelas = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          namaJenisKelas = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          alamat = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          alamatMurid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          alamatAnak = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          alamatDomisili = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          alamatRumah = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          alamatTinggal = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          alamatWali = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          alamatOrtu = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          domisili = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          address = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        16 -> {
          rt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00010000.inv()
        }
        17 -> {
          rw = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00020000.inv()
        }
        18 -> {
          kelurahan = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00040000.inv()
        }
        19 -> {
          desa = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00080000.inv()
        }
        20 -> {
          kecamatan = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00100000.inv()
        }
        21 -> {
          kabupaten = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00200000.inv()
        }
        22 -> {
          kota = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00400000.inv()
        }
        23 -> {
          provinsi = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00800000.inv()
        }
        24 -> {
          kodePos = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01000000.inv()
        }
        25 -> {
          namaIbu = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02000000.inv()
        }
        26 -> {
          nomorIbu = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x04000000.inv()
        }
        27 -> {
          telpIbu = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x08000000.inv()
        }
        28 -> {
          noHpIbu = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10000000.inv()
        }
        29 -> {
          pekerjaanIbu = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000000.inv()
        }
        30 -> {
          namaAyah = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40000000.inv()
        }
        31 -> {
          nomorAyah = nullableStringAdapter.fromJson(reader)
          // 0x80000000 does not fit in Int, so Kotlin types it as Long; toInt() yields
          // Int.MIN_VALUE, the sign bit, which is bit 31 of mask0.
          mask0 = mask0 and 0x80000000.toInt().inv()
        }
        32 -> {
          telpAyah = nullableStringAdapter.fromJson(reader)
          // Keys past index 31 move to mask1, which restarts at bit 0 for index 32.
          mask1 = mask1 and 0x00000001.inv()
        }
        33 -> {
          noHpAyah = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000002.inv()
        }
        34 -> {
          pekerjaanAyah = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000004.inv()
        }
        35 -> {
          namaPengasuh = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000008.inv()
        }
        36 -> {
          nomorPengasuh = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000010.inv()
        }
        37 -> {
          telpPengasuh = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000020.inv()
        }
        38 -> {
          noHpPengasuh = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000040.inv()
        }
        39 -> {
          telepon = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000080.inv()
        }
        40 -> {
          noHp = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000100.inv()
        }
        41 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000200.inv()
        }
        42 -> {
          fotoMurid = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000400.inv()
        }
        43 -> {
          foto = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00000800.inv()
        }
        44 -> {
          img = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x00001000.inv()
        }
        45 -> {
          avatar = nullableStringAdapter.fromJson(reader)
          // Index 45 is the last key and clears bit 13 of mask1 (0x2000), the highest bit any key
          // uses.
          mask1 = mask1 and 0x00002000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Together, skipName and skipValue consume the unknown pair, so the next hasNext starts
          // at the following key; both masks stay as they were.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, leaving the reader positioned after this object for whatever
    // encloses it.
    reader.endObject()
    // If all 46 keys were read, mask0 drops to 0, and mask1 drops to -1 with bits 0 to 13 cleared,
    // which is 0xffffc000. If only avatar was missing, mask1 is 0xffffe000 and the reflective
    // branch runs instead.
    if (mask0 == 0 && mask1 == 0xffffc000.toInt()) {
      // Every key was present, so a direct call with all named arguments fills each property and
      // no default is used.
      return ProfileFamily(
        namaMurid = namaMurid,
        namaAnak = namaAnak,
        idMurid = idMurid,
        idAnak = idAnak,
        namaKelas = namaKelas,
        namaJenisKelas = namaJenisKelas,
        alamat = alamat,
        alamatMurid = alamatMurid,
        alamatAnak = alamatAnak,
        alamatDomisili = alamatDomisili,
        alamatRumah = alamatRumah,
        alamatTinggal = alamatTinggal,
        alamatWali = alamatWali,
        alamatOrtu = alamatOrtu,
        domisili = domisili,
        address = address,
        rt = rt,
        rw = rw,
        kelurahan = kelurahan,
        desa = desa,
        kecamatan = kecamatan,
        kabupaten = kabupaten,
        kota = kota,
        provinsi = provinsi,
        kodePos = kodePos,
        namaIbu = namaIbu,
        nomorIbu = nomorIbu,
        telpIbu = telpIbu,
        noHpIbu = noHpIbu,
        pekerjaanIbu = pekerjaanIbu,
        namaAyah = namaAyah,
        nomorAyah = nomorAyah,
        telpAyah = telpAyah,
        noHpAyah = noHpAyah,
        pekerjaanAyah = pekerjaanAyah,
        namaPengasuh = namaPengasuh,
        nomorPengasuh = nomorPengasuh,
        telpPengasuh = telpPengasuh,
        noHpPengasuh = noHpPengasuh,
        telepon = telepon,
        noHp = noHp,
        phone = phone,
        fotoMurid = fotoMurid,
        foto = foto,
        img = img,
        avatar = avatar
      )
    } else {
      // Some values were absent: use the synthetic defaults constructor with the masks.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ProfileFamily> = this.constructorRef
          ?: ProfileFamily::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Arguments follow the constructor's parameter order: the 46 values in options order, then
      // mask0 and mask1, where a set bit tells the constructor to use that parameter's default
      // instead of the null passed, then null for the marker parameter. If ProfileFamily has no
      // constructor of this shape, the lookup above throws NoSuchMethodException before this call,
      // and an exception thrown inside the constructor arrives wrapped by newInstance.
      return localConstructor.newInstance(
        namaMurid,
        namaAnak,
        idMurid,
        idAnak,
        namaKelas,
        namaJenisKelas,
        alamat,
        alamatMurid,
        alamatAnak,
        alamatDomisili,
        alamatRumah,
        alamatTinggal,
        alamatWali,
        alamatOrtu,
        domisili,
        address,
        rt,
        rw,
        kelurahan,
        desa,
        kecamatan,
        kabupaten,
        kota,
        provinsi,
        kodePos,
        namaIbu,
        nomorIbu,
        telpIbu,
        noHpIbu,
        pekerjaanIbu,
        namaAyah,
        nomorAyah,
        telpAyah,
        noHpAyah,
        pekerjaanAyah,
        namaPengasuh,
        nomorPengasuh,
        telpPengasuh,
        noHpPengasuh,
        telepon,
        noHp,
        phone,
        fotoMurid,
        foto,
        img,
        avatar,
        mask0,
        mask1,
        null
      )
    }
  }

  /**
   * Always writes all 46 keys in options order, so output read back by fromJson clears every bit.
   * The exception is a writer that drops null values: the dropped keys come back through the
   * default-argument constructor.
   */
  override fun toJson(writer: JsonWriter, value_: ProfileFamily?) {
    // A null value is rejected rather than written as JSON null, so callers that may hold null
    // must use the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call must be followed by exactly one value write, which the String adapter
    // supplies, null included.
    writer.beginObject()
    writer.name("nama_murid")
    nullableStringAdapter.toJson(writer, value_.namaMurid)
    writer.name("nama_anak")
    nullableStringAdapter.toJson(writer, value_.namaAnak)
    writer.name("id_murid")
    nullableStringAdapter.toJson(writer, value_.idMurid)
    writer.name("id_anak")
    nullableStringAdapter.toJson(writer, value_.idAnak)
    writer.name("nama_kelas")
    nullableStringAdapter.toJson(writer, value_.namaKelas)
    writer.name("nama_jenis_kelas")
    nullableStringAdapter.toJson(writer, value_.namaJenisKelas)
    writer.name("alamat")
    nullableStringAdapter.toJson(writer, value_.alamat)
    writer.name("alamat_murid")
    nullableStringAdapter.toJson(writer, value_.alamatMurid)
    writer.name("alamat_anak")
    nullableStringAdapter.toJson(writer, value_.alamatAnak)
    writer.name("alamat_domisili")
    nullableStringAdapter.toJson(writer, value_.alamatDomisili)
    writer.name("alamat_rumah")
    nullableStringAdapter.toJson(writer, value_.alamatRumah)
    writer.name("alamat_tinggal")
    nullableStringAdapter.toJson(writer, value_.alamatTinggal)
    writer.name("alamat_wali")
    nullableStringAdapter.toJson(writer, value_.alamatWali)
    writer.name("alamat_ortu")
    nullableStringAdapter.toJson(writer, value_.alamatOrtu)
    writer.name("domisili")
    nullableStringAdapter.toJson(writer, value_.domisili)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("rt")
    nullableStringAdapter.toJson(writer, value_.rt)
    writer.name("rw")
    nullableStringAdapter.toJson(writer, value_.rw)
    writer.name("kelurahan")
    nullableStringAdapter.toJson(writer, value_.kelurahan)
    writer.name("desa")
    nullableStringAdapter.toJson(writer, value_.desa)
    writer.name("kecamatan")
    nullableStringAdapter.toJson(writer, value_.kecamatan)
    writer.name("kabupaten")
    nullableStringAdapter.toJson(writer, value_.kabupaten)
    writer.name("kota")
    nullableStringAdapter.toJson(writer, value_.kota)
    writer.name("provinsi")
    nullableStringAdapter.toJson(writer, value_.provinsi)
    writer.name("kode_pos")
    nullableStringAdapter.toJson(writer, value_.kodePos)
    writer.name("nama_ibu")
    nullableStringAdapter.toJson(writer, value_.namaIbu)
    writer.name("nomor_ibu")
    nullableStringAdapter.toJson(writer, value_.nomorIbu)
    writer.name("telp_ibu")
    nullableStringAdapter.toJson(writer, value_.telpIbu)
    writer.name("no_hp_ibu")
    nullableStringAdapter.toJson(writer, value_.noHpIbu)
    writer.name("pekerjaan_ibu")
    nullableStringAdapter.toJson(writer, value_.pekerjaanIbu)
    writer.name("nama_ayah")
    nullableStringAdapter.toJson(writer, value_.namaAyah)
    writer.name("nomor_ayah")
    nullableStringAdapter.toJson(writer, value_.nomorAyah)
    writer.name("telp_ayah")
    nullableStringAdapter.toJson(writer, value_.telpAyah)
    writer.name("no_hp_ayah")
    nullableStringAdapter.toJson(writer, value_.noHpAyah)
    writer.name("pekerjaan_ayah")
    nullableStringAdapter.toJson(writer, value_.pekerjaanAyah)
    writer.name("nama_pengasuh")
    nullableStringAdapter.toJson(writer, value_.namaPengasuh)
    writer.name("nomor_pengasuh")
    nullableStringAdapter.toJson(writer, value_.nomorPengasuh)
    writer.name("telp_pengasuh")
    nullableStringAdapter.toJson(writer, value_.telpPengasuh)
    writer.name("no_hp_pengasuh")
    nullableStringAdapter.toJson(writer, value_.noHpPengasuh)
    writer.name("telepon")
    nullableStringAdapter.toJson(writer, value_.telepon)
    writer.name("no_hp")
    nullableStringAdapter.toJson(writer, value_.noHp)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("foto_murid")
    nullableStringAdapter.toJson(writer, value_.fotoMurid)
    writer.name("foto")
    nullableStringAdapter.toJson(writer, value_.foto)
    writer.name("img")
    nullableStringAdapter.toJson(writer, value_.img)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    // Closes the object opened by beginObject; the two calls must stay paired.
    writer.endObject()
  }
}
