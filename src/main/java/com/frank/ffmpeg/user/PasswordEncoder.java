/*
 * Hashes a password with SHA-256 over its UTF-8 bytes and returns 64 lowercase hex characters; the
 * same input always gives the same string.
 */
package com.frank.ffmpeg.user;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码单向加密（SHA-256，十六进制）
 */
public class PasswordEncoder {

    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and treats the byte as unsigned, so 10 becomes 0a and
                // -1 becomes ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply SHA-256, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
