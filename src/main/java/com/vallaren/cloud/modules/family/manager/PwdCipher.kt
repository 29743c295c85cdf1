/*
 * Encrypts a password with AES under a fixed key and the transform named below, returning Base64
 * text, and decrypt reverses those steps. Both methods catch any exception, print its stack trace
 * and return an empty string. A null result from the decrypt helper fails the !! check and also
 * ends there.
 */
package com.vallaren.cloud.modules.family.manager

import android.util.Base64
import app.codec.CryptoUtils

object PwdCipher {
    private const val CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding"          // AES 加密/解密
    private const val CIPHER_KEY = "YOUR_16_BYTE_KEY"                    // AES 加密密钥

    /**
     * 密码加密
     */
    fun encrypt(sSrc: String): String { // 加密
        try {
            // Flag 0 is Base64.DEFAULT, the same flag decrypt uses to read the text back.
            return Base64.encodeToString(
                CryptoUtils.aesEncryptWithTransform(
                    CIPHER_KEY.toByteArray(Charsets.UTF_8),
                    sSrc.toByteArray(Charsets.UTF_8),
                    CIPHER_ALGORITHM
                ), 0
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * 密码解密
     */
    fun decrypt(sSrc: String): String { // 解密
        try {
            return String(
                CryptoUtils.aesDecryptWithTransform(
                    CIPHER_KEY.toByteArray(Charsets.UTF_8),
                    Base64.decode(
                        sSrc.toByteArray(Charsets.UTF_8),
                        Base64.DEFAULT
                    ),
                    CIPHER_ALGORITHM
                )!!,  Charsets.UTF_8
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }
}
