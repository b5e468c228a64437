package br.com.lornelio.base.security.keymanagers;

import br.com.lornelio.base.exceptions.security.SecurityProviderException;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;

/**
 * Classe utilizada para criar sockets SSL reutilizando arquivos JKS como
 * elementos de controle para comunicação segura. Esta classe provê um método
 * para retorno de uma fábrica para criação de sockets SSL que utilizam arquivos
 * JKS como base fornecida para controlar os certificados utilizados em um
 * determinado cenário.
 *
 */
public class SSLSocketFactoryGenerator {

	/** Apelido para o certificado que será utilizado para conexão com remoto */
	private String alias = null;

	/** String contendo o caminho para o arquivo JKS com as chaves */
	private String keyStore = null;

	/** String contendo o caminho para o arquivo JKS que armazena as trustedKeys */
	private String trustStore = null;

	/** A senha para acesso ao arquivo de chaves */
	private char[] keyStorePassword;

	/** A senha para acesso ao arquivo de trusted keys */
	private char[] trustStorePassword;

	/**
	 * Constrói um gerador de SSL Socket Factory com os parâmetros especificados
	 * 
	 * @param alias           Alias para o certificado que identifica a conexão
	 * @param keyStore        Caminho para o arquivo contendo as chaves para PKI
	 * @param trustStore      Caminho para o arquivo contendo as trusted keys
	 * @param keyStorePassword     A senha do arquivo de chaves
	 * @param trustStorePassword   A senha do arquivo de trusted keys
	 */
	public SSLSocketFactoryGenerator(final String alias, final String keyStore, final String trustStore,
			final char[] keyStorePassword, final char[] trustStorePassword) {
		// A null alias is rejected at construction, so the key-manager wrapping in
		// getSSLSocketFactory always has an alias to pass on.
		if (alias == null) {
			throw new IllegalArgumentException("The alias may not be null");
		}
		this.alias = alias;
		this.keyStore = keyStore;
		this.trustStore = trustStore;
		// A null password becomes an empty array, so the getters and the keystore calls never
		// receive null.
		this.keyStorePassword = keyStorePassword == null ? new char[] {} : keyStorePassword;
		this.trustStorePassword = trustStorePassword == null ? new char[] {} : trustStorePassword;
	}

	/**
	 * Método utilizado para obter a fábrica dos sockets a serem gerados com base nos
	 * parâmetros informados.
	 * 
	 * @return Uma implementação de SSLSocketFactory de acordo com os parâmetros
	 *         informados no construtor da classe
	 */
	public SSLSocketFactory getSSLSocketFactory() {

		try {

			// The key managers must be built before the loop below, which replaces entries of this
			// same array in place.
			KeyManager[] keyManagers = retrieveKeyManagers();
			TrustManager[] trustManagers = retrieveTrustManagers();
			// Fará um filtro de acordo com o certificado selecionado para identificar o socket
			for (int i = 0; i < keyManagers.length; i++) {
				if (keyManagers[i] instanceof X509KeyManager) {
					// Only X509KeyManager entries are wrapped with the configured alias; key
					// managers of any other type go to the context unchanged.
					keyManagers[i] = new AliasSelectorKeyManager((X509KeyManager) keyManagers[i], alias);
				}
			}

			// The protocol is fixed to TLSv1.2 whatever the JVM default is.
			SSLContext context = SSLContext.getInstance("TLSv1.2");
			// A null SecureRandom makes the context use the default implementation. Null trust
			// managers, returned when no truststore is set, make it use the JVM's installed ones.
			context.init(keyManagers, trustManagers, null);
			return context.getSocketFactory();

		} catch (IOException | GeneralSecurityException e) {
			// I/O failures, such as a missing file, and security failures, such as a wrong
			// password or unknown store type, all become one unchecked exception.
			throw new SecurityProviderException("Problemas ao tentar criar um factory para o socket SSL", e);
		}

	}

	/**
	 * O getter para a senha do KeyStore
	 *
	 * @return A senha para o arquivo de chaves
	 */
	public char[] getKeyStorePassword() {
		return keyStorePassword;
	}

	/**
	 * O getter para a senha do TrustStore
	 *
	 * @return A senha para o arquivo de trusted keys
	 */
	public char[] getTrustStorePassword() {
		return trustStorePassword;
	}

	/**
	 * O getter para o caminho do arquivo de chaves
	 *
	 * @return O nome do arquivo contendo o KeyStore
	 */
	public String getKeyStore() {
		return keyStore;
	}

	/**
	 * O getter para o caminho do arquivo contendo as trusted keys
	 *
	 * @return O caminho do arquivo de trusted keys
	 */
	public String getTrustStore() {
		return trustStore;
	}

	/**
	 * Método utilizado para carregar o keystore e obter os gerenciadores de chaves.
	 *
	 * @return Os gerenciadores de chaves
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	private KeyManager[] retrieveKeyManagers() throws IOException, GeneralSecurityException {

		KeyManagerFactory kmFact = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

		KeyStore ks = null;

		// The stream is closed when this block ends. The loaded KeyStore stays in memory and no
		// longer needs the file.
		try (FileInputStream fis = new FileInputStream(getKeyStore())) {
			ks = KeyStore.getInstance("jks");
			ks.load(fis, getKeyStorePassword());
		}

		// The same password opens the store and recovers its private keys. A key protected by a
		// different password makes init fail, and that failure is wrapped by the caller.
		kmFact.init(ks, getKeyStorePassword());

		return kmFact.getKeyManagers();
	}

	/**
	 * Método utilizado para carregar o truststore, que é o gerenciador das chaves
	 * válidas do certificados utilizados para assegurar a conexão SSL
	 *
	 * @return Os gerenciadores de confiança, ou null sem truststore (o SSLContext usa então os da JVM)
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	protected TrustManager[] retrieveTrustManagers() throws IOException, GeneralSecurityException {

		// The factory is created before the null check, so an unavailable default algorithm fails
		// even when no truststore is configured.
		TrustManagerFactory tmFact = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

		if (getTrustStore() == null) return null;

		KeyStore ks = null;

		try (FileInputStream fis = new FileInputStream(getTrustStore())) {
			ks = KeyStore.getInstance("jks");
			ks.load(fis, getTrustStorePassword());
		}

		// Every certificate in the loaded store is treated as a trust anchor.
		tmFact.init(ks);

		return tmFact.getTrustManagers();
	}
}
