/*
 * Turns stored Base64 ciphertext back into text for RemoteConfigFetcher, using the ARCFOUR stream
 * cipher and a key embedded in the class.
 */
package net.syrorio.universalradio.data;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class StringDecryptor {

    static String algorithm = "ARCFOUR";
    static String key = "FPu3C8fbczjdTVAk";

    // Decrypts the data key with the static key, then the Base64 input with the data key
    public static String decrypt(String encodedString) {
        // Any failure, including malformed Base64 or a cipher error, leaves the result as this
        // empty string.
        String output = "";
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), algorithm));
            byte[] plainText =
                    cipher.doFinal(Base64.decode("eCoAPD9QjyfQZSun3z3iGg==", Base64.DEFAULT));
            // Re-initialising the cipher resets its keystream, so the second stage starts fresh
            // with the data key.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(plainText, algorithm));
            plainText = cipher.doFinal(Base64.decode(encodedString, Base64.DEFAULT));
            // The decrypted bytes are decoded with the platform default charset.
            output = new String(plainText);
        } catch (Exception e) {
        }
        return output;
    }
}
