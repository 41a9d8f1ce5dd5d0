/*
 * Wraps the JCE Cipher for AES. encrypt and decrypt build an "AES/<mode>/<padding>"
 * transformation, create a new Cipher on every call, initialise it with the raw key bytes and an
 * IV, and run the whole input through doFinal. Any GeneralSecurityException is logged and rethrown
 * as an unchecked IllegalStateException.
 */
package com.oblevex.justinmobile.obscured;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	private static byte[] ALL_ONES_BLOCK = { (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };

	private static Logger logger() {
		return LoggerFactory.getLogger(AesCipher.class);
	}

	public enum BlockMode {
		NONE, CBC, CFB, CTR, CTS, ECB, OFB, PCBC;
	}

	public enum Padding {
		NoPadding, ISO10126Padding, PKCS1Padding, PKCS5Padding, SSL3Padding;
	}

	public enum CipherAlgorithm {
		AES, AESWrap, ARCFOUR, Blowfish, CCM, DES, DESede, DESedeWrap, ECIES, GCM, RC2, RC4, RC5, RSA;
	}

	/**
	 * The AES variant follows the key length the JCE accepts (16, 24 or 32 bytes), whatever the
	 * log text says. For example, CBC with PKCS5Padding gives "AES/CBC/PKCS5Padding". Every mode
	 * is given an IvParameterSpec, and a mode or padding the provider rejects surfaces as
	 * IllegalStateException.
	 */
	public static byte[] decrypt(byte[] cipherText, byte[] encKey,
			byte[] ivBytes, BlockMode blockMode, Padding padding) {

		try {

			SecretKeySpec secretKeySpec = new SecretKeySpec(encKey, CipherAlgorithm.AES.toString());
			Cipher cipher = Cipher.getInstance(String.format(
					"%1$s/%2$s/%3$s", CipherAlgorithm.AES, blockMode.toString(), padding));
			
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
			return cipher.doFinal(cipherText);
			

		} catch (GeneralSecurityException ex) {
			logger().error("Error decrypting AES 128", ex);
			throw new IllegalStateException(ex);
		}

	}

	public static byte[] encrypt(byte[] plainText, byte[] encKey,
			byte[] ivBytes, BlockMode blockMode, Padding padding) {

		try {

			SecretKeySpec secretKeySpec = new SecretKeySpec(encKey, CipherAlgorithm.AES.toString());
			Cipher cipher = Cipher.getInstance(String.format(
					"%1$s/%2$s/%3$s", CipherAlgorithm.AES, blockMode.toString(), padding));		
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
			return cipher.doFinal(plainText);			

		} catch (GeneralSecurityException ex) {
			logger().error("Error encrypting AES 128", ex);
			throw new IllegalStateException(ex);
		}

	}

	/**
	 * Returns the same static 16-byte array on each call, not a copy.
	 */
	public static byte[] defaultIv() {
		return ALL_ONES_BLOCK;
	}

	/**
	 * With NoPadding the input must be a whole number of 16-byte blocks, or encrypt throws
	 * IllegalStateException. A 16-byte nonce under CBC gives exactly 16 bytes of ciphertext.
	 */
	public static byte[] encryptNoPadding(byte[] plainText, byte[] encKey,
			byte[] ivBytes, BlockMode blockMode) {
		return encrypt(plainText, encKey, ivBytes, blockMode, Padding.NoPadding);
	}

}
