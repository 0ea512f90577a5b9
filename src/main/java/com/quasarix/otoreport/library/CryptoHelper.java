/*
 * Encrypts and decrypts fields with AES-GCM, deriving the key from the key text on every call
 * through the private cipher helper. encrypt returns raw bytes that encode turns into Base64,
 * while decrypt takes the Base64 text directly, so the two round-trip only through encode.
 */
package com.quasarix.otoreport.library;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server protocol's field encryption: AES-GCM under the SHA-256 of the key text, the random
 * 12-byte IV ahead of the cipher text, Base64 on the wire. A null or empty key means the app's
 * default key. Only javax.crypto and java.util, so the stub server uses the same class.
 */
public class CryptoHelper {
    private static final String DEFAULT_KEY = "reseller";
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A null text is encrypted as "" (regID is null until push registration stores it).
     */
    public byte[] encrypt(String text, String key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
        byte[] sealed = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        // Layout is the IV, then the cipher text with its 16-byte tag: "abc" gives 12 + 3 + 16 =
        // 31 bytes, which encode turns into 44 characters.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return out;
    }

    /**
     * Throws when the text was not encrypted under this key.
     */
    public byte[] decrypt(String encoded, String key) throws GeneralSecurityException {
        // Malformed Base64 throws IllegalArgumentException from the decoder, not
        // GeneralSecurityException.
        byte[] data = Base64.getDecoder().decode(encoded);
        if (data.length < IV_LENGTH) {
            throw new GeneralSecurityException("too short");
        }
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH));
        // GCM checks the tag here, so a wrong key or altered bytes throw instead of returning
        // garbage.
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        String keyText = (key == null || key.isEmpty()) ? DEFAULT_KEY : key;
        // SHA-256 yields 32 bytes, so any key text gives an AES-256 key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
