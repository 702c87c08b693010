/*
 * Encrypts and decrypts byte arrays with a javax.crypto Cipher whose transformation, key algorithm
 * and charset names come from the string table built in the static initializer. Each helper builds
 * a SecretKeySpec from a URL-safe Base64 key (flag 8 is Base64.URL_SAFE), creates and initialises
 * a fresh Cipher, and runs doFinal. decodeAndDecrypt and encryptToBase64 wrap that path with
 * Base64 decoding of the input or encoding of the output. The cipher mode depends on the shared
 * FirelyticEvent.disabled flag, read each time a cipher is created.
 */
package com.fenvinia.receditor.firelytics.event;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

final class AesCrypto {
    private static final String[] strings;

    private static Cipher createCipher(boolean encrypt, SecretKeySpec secretKeySpec) {
        // When FirelyticEvent.disabled is false, the mode becomes Cipher.ENCRYPT_MODE (1) for
        // encrypt and Cipher.DECRYPT_MODE (2) otherwise.
        int i = encrypt ? 1 : 0;
        boolean disabled = FirelyticEvent.disabled;

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(strings[0]);
            if (!disabled) {
                if (encrypt) {
                    i = 1;
                } else {
                    i = 2;
                }
            }
            cipher.init(i, secretKeySpec);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return cipher;
    }

    private static SecretKeySpec buildKey(String key) {
        // The key text is URL-safe Base64, and strings[1] names the key algorithm.
        return new SecretKeySpec(Base64.decode(key, 8), strings[1]);
    }

    static byte[] decodeAndDecrypt(String input, String key) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        // The input is turned into bytes with the charset named by strings[2], which is why
        // UnsupportedEncodingException can be thrown.
        byte[] decoded = Base64.decode(input.getBytes(strings[2]), 8);
        return decrypt(decoded, key);
    }

    static byte[] encrypt(byte[] data, String key) throws BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = createCipher(true, buildKey(key));
        return cipher.doFinal(data);
    }

    static byte[] decrypt(byte[] data, String key) throws BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = createCipher(false, buildKey(key));
        return cipher.doFinal(data);
    }

    static String encryptToBase64(byte[] data, String key) throws BadPaddingException, IllegalBlockSizeException {
        // The result uses the same URL-safe flag that decodeAndDecrypt decodes with.
        return Base64.encodeToString(encrypt(data, key), 8);
    }

    // Reverses the XOR obfuscation of a single string chunk.
    private static String decode(String encoded) {
        // Each char is XORed with a seven-value key picked by position modulo 7, so char 8 uses
        // key 71, like char 1. XOR undoes itself, so running this twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 25;
                    break;
                case 4:
                    key = 11;
                    break;
                case 5:
                    key = 84;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    static {
        // The packed string holds chunks; the first is 20 chars long, every
        // following chunk is preceded by a char giving its length.
        String[] decoded = new String[3];
        String packed = "";
        int index = 0;
        int start = 0;
        int chunkLength = 20;
        // A blank pack yields no chunks: the strings stay absent.
        while (!packed.isEmpty()) {
            // For example, the first chunk spans [0, 20), the char at 20 gives the next length n,
            // and the next chunk spans [21, 21 + n). A length that runs past the end makes
            // substring throw, and a fourth chunk would overflow the three-slot array.
            int end = start + chunkLength;
            decoded[index++] = decode(packed.substring(start, end));
            if (end >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(end);
            start = end + 1;
        }
        // createCipher, buildKey and decodeAndDecrypt read slots 0, 1 and 2 of this table.
        strings = decoded;
    }
}
