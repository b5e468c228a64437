/*
 * Creates a PKCS12 keystore with one RSA key pair using the JDK's keytool, then loads it through
 * KeyStoreWrapper. It checks the alias, the private key algorithm, the KeyInfo and that a wrong
 * password throws CryptoException.
 */
package br.com.lornelio.base.security.signer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.lornelio.base.exceptions.security.CryptoException;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.crypto.dsig.XMLSignatureFactory;

import org.junit.jupiter.api.Test;

class KeyStoreWrapperTest {

	@Test
	void loadsTheKeyPairOfAKeystore() throws Exception {
		Path keystore = Files.createTempDirectory("ks").resolve("teste.p12");
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "assinatura", "-keyalg", "RSA", "-dname", "CN=Teste", "-storetype", "PKCS12",
				"-keystore", keystore.toString(), "-storepass", "senha123", "-keypass", "senha123").inheritIO().start();
		// Waiting for exit code 0 ensures the keystore file is fully written before it is read.
		assertEquals(0, keytool.waitFor());

		KeyStoreWrapper wrapper = new KeyStoreWrapper(new FileInputStream(keystore.toFile()), "senha123".toCharArray(), "PKCS12");
		// No alias is given, and the wrapper reports the keystore's only entry.
		assertEquals("assinatura", wrapper.getAlias());
		CertificateInfo info = wrapper.loadCertificate(XMLSignatureFactory.getInstance("DOM"));
		assertEquals("RSA", info.getPrivateKey().getAlgorithm());
		assertNotNull(info.getKeyInfo());

		// Even with the right alias, a wrong password makes the constructor throw CryptoException.
		assertThrows(CryptoException.class,
				() -> new KeyStoreWrapper("assinatura", new FileInputStream(keystore.toFile()), "errada".toCharArray(), "PKCS12"));
	}
}
