/*
 * Encrypts and decrypts UTF-8 text with DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 without line breaks. Both directions set up their Cipher through cipher, so
 * text encrypted here decrypts again with the same key string.
 */
package com.galravex.lib.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * DES 加解密（密钥取前 8 位，同时作为 IV），密文为 Base64
 */
object EncryptUtils {
    private const val TRANSFORMATION = "DES/CBC/PKCS5Padding"

    @JvmStatic
    fun encrypt(key: String, data: String): String {
        val bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(key: String, data: String): String {
        val bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP))
        return String(bytes, Charsets.UTF_8)
    }

    private fun cipher(mode: Int, key: String): Cipher {
        // copyOf(8) pads a shorter key with zero bytes and cuts a longer one, so keys sharing
        // their first 8 UTF-8 bytes act the same. These same bytes also serve as the IV.
        val keyBytes = key.toByteArray(Charsets.UTF_8).copyOf(8)
        return Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, SecretKeySpec(keyBytes, "DES"), IvParameterSpec(keyBytes))
        }
    }
}
