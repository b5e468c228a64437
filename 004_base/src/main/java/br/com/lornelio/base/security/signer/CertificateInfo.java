package br.com.lornelio.base.security.signer;

import java.security.PrivateKey;

import javax.xml.crypto.dsig.keyinfo.KeyInfo;

/**
 * Bean com nas informações de um certificado
 *
 */
public class CertificateInfo {

    private PrivateKey privateKey;

    private KeyInfo keyInfo;

    
    /**
     * Construtor do bean de certificado
     * @param privateKey A chave privada do certificado
     * @param keyInfo Os detalhes do certificado
     */
    public CertificateInfo(final PrivateKey privateKey, final KeyInfo keyInfo) {

        // Both values are stored as given, without null checks. The class has no setters, so they
        // cannot change after construction.
        this.privateKey = privateKey;
        this.keyInfo = keyInfo;
    }

    /**
     * Getter para a chave privada
     * @return A chave privada do certificado
     */
    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    /**
     * Getter das informações do certificado
     * @return O detalhe do certificado
     */
    public KeyInfo getKeyInfo() {
        return keyInfo;
    }
}
