/*
 * Encrypts and decrypts strings with AES-GCM under a key derived by PBKDF2-HMAC-SHA256 from the
 * password held by the instance. encrypt draws a fresh random salt and IV, and decrypt reads them
 * back from the front of the same Base64 text. Any instance with the same password can therefore
 * decrypt what another produced.
 */
package br.com.lornelio.base.components.crypto;

import br.com.lornelio.base.exceptions.security.CryptoException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Criptografia simétrica de textos a partir de uma senha (AES-GCM com chave derivada por PBKDF2).
 * O texto cifrado é devolvido em Base64 contendo o salt, o vetor de inicialização e os dados cifrados.
 */
public class Encryptor {

	private static final int SALT_LENGTH = 16;

	private static final int IV_LENGTH = 12;

	private static final int ITERATIONS = 65536;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final char[] password;

	public Encryptor(char[] password) {
		// Cloned so that later changes to the caller's array do not alter the key.
		this.password = password.clone();
	}

	public String encrypt(String message) {
		byte[] salt = new byte[SALT_LENGTH];
		byte[] iv = new byte[IV_LENGTH];
		// A new salt and IV are drawn on each call, so encrypting the same text twice gives
		// different outputs.
		RANDOM.nextBytes(salt);
		RANDOM.nextBytes(iv);
		try {
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, salt, iv).doFinal(message.getBytes(StandardCharsets.UTF_8));
			// The layout is 16 salt bytes, 12 IV bytes, then the ciphertext with its 16-byte GCM
			// tag; a 5-byte message gives 49 bytes, or 68 Base64 characters.
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(salt.length + iv.length + encrypted.length)
					.put(salt).put(iv).put(encrypted).array());
		} catch (GeneralSecurityException e) {
			throw new CryptoException("Não foi possível criptografar o texto informado", e);
		}
	}

	public String decrypt(String encryptedMessage) {
		try {
			ByteBuffer buffer = ByteBuffer.wrap(Base64.getDecoder().decode(encryptedMessage.trim()));
			byte[] salt = new byte[SALT_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			buffer.get(salt).get(iv);
			byte[] encrypted = new byte[buffer.remaining()];
			buffer.get(encrypted);
			return new String(cipher(Cipher.DECRYPT_MODE, salt, iv).doFinal(encrypted), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new CryptoException("Não foi possível descriptografar o texto informado", e);
		}
	}

	private Cipher cipher(int mode, byte[] salt, byte[] iv) throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		// The 65536 PBKDF2 iterations run on every call, because the key depends on each message's
		// salt.
		byte[] key = factory.generateSecret(new PBEKeySpec(password, salt, ITERATIONS, 256)).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
