/*
 * Stores string pairs in a private SharedPreferences file with both name and value AES-encrypted
 * under a key derived from a passphrase, each written as Base64 text. Names use ECB, so the same
 * name always encrypts to the same stored key and put, get and remove can find an entry again;
 * values use CBC with a fixed IV. A null or empty value deletes the entry instead of storing it,
 * and get returns "" both for a missing entry and for one that fails to decrypt.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {
  private final Cipher encryptCipher;
  private final Cipher decryptCipher;
  private final Cipher keyDecryptCipher;
  private final Cipher keyEncryptCipher;
  private final SharedPreferences preferences;
  private final boolean keysEncrypted;

  public SecurePreferences(Context context, String preferenceName, String secureKey,
      boolean encryptKeys)
      throws SecurePreferencesException {
    try {
      encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      keyEncryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      keyDecryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

      // The IV is one cipher block long (16 bytes for AES) and is filled from the first block of a
      // fixed string's bytes, so it is the same for every instance and every write.
      byte[] iv = new byte[encryptCipher.getBlockSize()];
      System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0,
          encryptCipher.getBlockSize());
      IvParameterSpec ivParams = new IvParameterSpec(iv);

      // SHA-256 of the UTF-8 passphrase gives 32 bytes, an AES-256 key, so a passphrase of any
      // length maps to a key of that size.
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.reset();
      final byte[] keyData = digest.digest(secureKey.getBytes("UTF-8"));
      SecretKeySpec secretKey = new SecretKeySpec(keyData, "AES/CBC/PKCS5Padding");
      encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
      decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivParams);

      // The ECB ciphers take no IV, which is what makes encrypting a name repeatable from one call
      // to the next.
      keyEncryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
      keyDecryptCipher.init(Cipher.DECRYPT_MODE, secretKey);

      // MODE_PRIVATE limits the file to this app's own user id.
      preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
      // keys are always encrypted, regardless of encryptKeys
      keysEncrypted = true;
    } catch (GeneralSecurityException e) {
      // Failures are logged through GameApp.debuggerException and rethrown unchecked, so
      // construction either yields four ready ciphers or throws.
      GameApp.debuggerException(e);
      throw new SecurePreferencesException(e);
    } catch (UnsupportedEncodingException e) {
      GameApp.debuggerException(e);
      throw new SecurePreferencesException(e);
    }
  }

  /**
   * The name is encrypted first; a null or empty value then removes that entry if it exists,
   * otherwise the value is encrypted and written. apply() updates memory at once and writes to
   * disk later, so an immediate get already sees the change.
   */
  public final void put(final String key, final String value) {
    final String encryptedKey = encryptKey(key);

    if (value == null || value.isEmpty()) {
      if (preferences.contains(encryptedKey)) {
        preferences.edit().remove(encryptedKey).apply();
      }
    } else {
      putEncrypted(encryptedKey, value);
    }
  }

  public final void remove(final String key) {
    // The raw, unencrypted name is checked as well, so an entry stored under the plain name is
    // deleted along with the encrypted one.
    if (preferences.contains(key)) {
      preferences.edit().remove(key).apply();
    }
    final String encryptedKey = encryptKey(key);
    if (preferences.contains(encryptedKey)) {
      preferences.edit().remove(encryptedKey).apply();
    }
  }

  /**
   * A value that cannot be decrypted comes back as "", and its entry is removed, so damaged data
   * is read once as "" and is gone afterwards.
   */
  public final String get(final String key) {
    final String encryptedKey = encryptKey(key);

    if (preferences.contains(encryptedKey)) {
      final String encryptedValue = preferences.getString(encryptedKey, "");
      String value = decryptValue(encryptedValue);
      if (value.isEmpty()) {
        preferences.edit().remove(encryptedKey).apply();
      }
      return value;
    }
    return "";
  }

  private String decryptValue(String encryptedValue) {
    return decrypt(encryptedValue, decryptCipher);
  }

  private String encryptKey(String originalKey) {
    return this.keysEncrypted ? encrypt(originalKey, keyEncryptCipher) : originalKey;
  }

  private void putEncrypted(final String key, final String originalValue)
      throws SecurePreferencesException {
    // After each doFinal a Cipher returns to its initialized state, so every value starts from the
    // same IV and equal values always produce equal stored text.
    final String value = encrypt(originalValue, encryptCipher);

    preferences.edit().putString(key, value).apply();
  }

  /**
   * UTF-8 bytes are enciphered and Base64-encoded with NO_WRAP, giving a single line with no
   * newlines; any failure is logged and rethrown as SecurePreferencesException.
   */
  private static String encrypt(final String value, final Cipher cipher)
      throws SecurePreferencesException {
    final byte[] bytes;
    try {
      bytes = value.getBytes("UTF-8");
      return Base64.encodeToString(doCipher(cipher, bytes), Base64.NO_WRAP);
    } catch (Exception e) {
      GameApp.debuggerException(e);
      throw new SecurePreferencesException(e);
    }
  }

  /**
   * Each of the three steps, Base64 decoding, deciphering and UTF-8 decoding, returns "" on
   * failure instead of throwing, so malformed Base64, bad padding or damaged bytes all look like
   * an empty value.
   */
  private static String decrypt(final String securedEncodedValue, final Cipher cipher) {
    final byte[] securedValue;
    try {
      securedValue = Base64.decode(securedEncodedValue, Base64.NO_WRAP);
    } catch (Exception e) {
      return "";
    }
    final byte[] value;
    try {
      value = doCipher(cipher, securedValue);
    } catch (Exception e) {
      return "";
    }

    String returnString;
    try {
      returnString = new String(value, "UTF-8");
    } catch (Exception e) {
      return "";
    }

    return returnString;
  }

  /**
   * Wraps any exception from doFinal, including bad padding while decrypting, in
   * SecurePreferencesException; decrypt catches it and encrypt lets it propagate.
   */
  private static byte[] doCipher(final Cipher cipher, final byte[] bytes)
      throws SecurePreferencesException {
    try {
      return cipher.doFinal(bytes);
    } catch (Exception e) {
      throw new SecurePreferencesException(e);
    }
  }

  /**
   * Unchecked, so callers of the constructor, put and get are not forced to handle it.
   */
  public static class SecurePreferencesException extends RuntimeException {
    public SecurePreferencesException(Throwable e) {
      super(e);
    }
  }
}
