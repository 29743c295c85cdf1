package app.codec;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密辅助
 */
public class CryptoUtils {

    public static final Charset UTF8 = Charset.forName("UTF-8");
    
    /**
     * 默认加解密方式
     */
    public static String defaultTransformation = "";

    /**
     * 尝试将base64格式编码的字串变回原来的字串，默认UTF8格式
     */
    public static String base64DecodeUtf8(String base64Str) {
        return base64Decode(base64Str, UTF8);
    }

    /**
     * 尝试将base64格式编码的字串变回原来的字串，自定义格式
     * 如：UTF8,UTF16
     */
    public static String base64Decode(String base64Str, Charset charset) {
        byte[] decode = Base64.decode(base64Str, android.util.Base64.DEFAULT);
        return new String(decode, charset);
    }

    /**
     * 使用 base 64 编码字串,默认UTF8格式
     */
    public static String base64EncodeUtf8(String plainText) {
        return base64Encode(plainText,UTF8);
    }

    /**
     * 使用 base 64 编码字串，自定义格式
     * 如：UTF8,UTF16
     */
    public static String base64Encode(String plainText, Charset charset) {
        byte[] bytes = plainText.getBytes(charset);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 以默认算法用AES key解密data数据
     * @param aesKey aes 秘钥
     * @param data 待解密的密文
     * @throws Exception
     */
    public static byte[] aesDecryptStringKey(String aesKey, byte[] data) throws Exception {
        return aesDecryptWithTransform(aesKey.getBytes(UTF8), data, defaultTransformation);
    }

    /**
     * 以传入的 AES key和默认算法解密data数据
     * @param aesKey aes 秘钥
     * @param data 待解密的密文
     * @throws Exception
     */
    public static byte[] aesDecryptBytesKey(byte[] aesKey, byte[] data) throws Exception {
        return aesDecryptWithTransform(aesKey, data, defaultTransformation);
    }

    /**
     * 以传入的AES key解密data数据，自定义算法
     * @param aesKey aes 秘钥
     * @param data 待解密的密文
     * @param transformation AES 加密算法
     * @throws Exception
     */
    public static byte[] aesDecryptWithTransform(byte[] aesKey, byte[] data, String transformation) throws Exception {
        final SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        final Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
    /**
     * 以默认算法用AES key加密data数据
     * @param aesKey aes 秘钥
     * @param data 加密的原始明文
     * @throws Exception
     */
    public static byte[] aesEncryptStringKey(String aesKey, byte[] data) throws Exception {
        return aesEncryptWithTransform(aesKey.getBytes(UTF8), data, defaultTransformation);
    }

    /**
     * 以传入的 AES key和默认算法加密data数据
     * @param aesKey aes 秘钥
     * @param data 加密的原始明文
     * @throws Exception
     */
    public static byte[] aesEncryptBytesKey(byte[] aesKey, byte[] data) throws Exception {
        return aesEncryptWithTransform(aesKey, data, defaultTransformation);
    }

    /**
     * 以传入的AES key加密data数据，自定义算法
     * @param aesKey aes 秘钥
     * @param data 加密的原始明文
     * @param transformation AES 加密算法
     * @throws Exception
     */
    public static byte[] aesEncryptWithTransform(byte[] aesKey, byte[] data, String transformation) throws Exception {
        final SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        final Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
