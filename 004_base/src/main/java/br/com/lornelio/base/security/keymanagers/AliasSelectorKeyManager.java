/*
 * X509KeyManager wrapper that pins the TLS key to one fixed alias. Both alias-choosing methods
 * return that alias whatever the key type, issuers or socket, while the certificate chain, private
 * key and alias listings come from the wrapped manager. During a handshake the alias chosen here
 * is then used to look up the chain and key, so the pinned alias needs an entry in the wrapped
 * manager.
 */
package br.com.lornelio.base.security.keymanagers;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * KeyManager que sempre escolhe o certificado de apelido informado, delegando o restante
 */
public class AliasSelectorKeyManager implements X509KeyManager {

	private final X509KeyManager sourceKeyManager;

	private final String alias;

	public AliasSelectorKeyManager(X509KeyManager keyManager, String alias) {
		this.sourceKeyManager = keyManager;
		this.alias = alias;
	}

	@Override
	public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
		// Returned even when the peer's accepted issuers or the key type do not match this
		// certificate.
		return alias;
	}

	@Override
	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
		return alias;
	}

	@Override
	public X509Certificate[] getCertificateChain(String alias) {
		return sourceKeyManager.getCertificateChain(alias);
	}

	@Override
	public String[] getClientAliases(String keyType, Principal[] issuers) {
		return sourceKeyManager.getClientAliases(keyType, issuers);
	}

	@Override
	public PrivateKey getPrivateKey(String alias) {
		return sourceKeyManager.getPrivateKey(alias);
	}

	@Override
	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return sourceKeyManager.getServerAliases(keyType, issuers);
	}
}
