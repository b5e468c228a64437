/*
 * Checks three things about Encryptor. Its output differs from the plain text, a separate instance
 * built from the same password decrypts it back, and an instance with another password throws
 * CryptoException.
 */
package br.com.lornelio.base.components.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.lornelio.base.exceptions.security.CryptoException;

import org.junit.jupiter.api.Test;

class EncryptorTest {

	@Test
	void roundTripAndWrongPasswordRefused() {
		String encrypted = new Encryptor("segredo".toCharArray()).encrypt("senha do banco");
		assertNotEquals("senha do banco", encrypted);
		// A fresh instance decrypts successfully, so decryption needs only the password and the
		// encrypted text.
		assertEquals("senha do banco", new Encryptor("segredo".toCharArray()).decrypt(encrypted));
		assertThrows(CryptoException.class, () -> new Encryptor("outra".toCharArray()).decrypt(encrypted));
	}
}
