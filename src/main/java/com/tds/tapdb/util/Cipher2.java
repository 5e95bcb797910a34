/*
 * getInstance derives the key once per instance. encrypt seals with a fresh IV, and decrypt reads
 * that IV back from the text's first 12 bytes, so only texts made by encrypt under the same key
 * open.
 */
package com.tds.tapdb.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地存储ID的加解密: AES-GCM, key derived from this device (package name and ANDROID_ID).
 * The text is Base64 of the random IV followed by the sealed bytes.
 */
class Cipher2 {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SecretKeySpec key;

    private Cipher2(SecretKeySpec key) {
        this.key = key;
    }

    static Cipher2 getInstance(Context context) {
        if (context == null) {
            return null;
        }
        String androidId = DeviceIdentity.getAndroidId(context);
        // A missing ANDROID_ID is taken as empty, so a cipher is still made; the key is the first
        // 16 bytes of the seed's SHA-256, which gives AES-128.
        String seed = context.getPackageName() + ':' + (androidId == null ? "" : androidId);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            return new Cipher2(new SecretKeySpec(digest, 0, 16, "AES"));
        } catch (GeneralSecurityException e) {
            DebugLog.logException(e);
            return null;
        }
    }

    String encrypt(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on every call keeps GCM from reusing one under the same key, and
            // makes the same text seal differently each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            // doFinal appends the 16-byte tag, so 5 bytes of text seal to 21 bytes, become 33 with
            // the IV, and encode to 44 Base64 characters.
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // null when the text was not sealed with this device's key
    String decrypt(String text) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Bad Base64 or fewer than 12 bytes throws IllegalArgumentException, and a wrong key
            // or altered bytes fails the tag check with a GeneralSecurityException; both end as
            // null.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            DebugLog.logException(e);
            return null;
        }
    }
}
