package br.com.lornelio.base.security.signer;

import br.com.lornelio.base.exceptions.security.CryptoException;
import br.com.lornelio.base.utils.WordUtils;

import com.google.common.base.Verify;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;

/**
 * Classe encapsuladora de uma implementação KeyStore baseado em arquivo
 *
 */
public class KeyStoreWrapper {

    /** String com o alias do registro a ser utilizado no certificado */
    private String alias;

    /** Objeto contendo a KeyStore criada pela classe */
    private KeyStore keyStore;

    /** A senha para o uso do certificado */
    private char[] password;

    /** A classe que guarda as informações do certificado defnidas pelo alias */
    private CertificateInfo certificateInfo;

    /**
     * Construtor do objeto de KeyStore
     * @param alias O alias para o certificado que deve ser utilizado
     * @param keyStoreInputStream O stream que contém o binário do keystore
     * @param password Senha de acesso ao archive fornecido
     * @param keyStoreType O tipo de instância do KeyStore deve ser criado
     */
    public KeyStoreWrapper(final String alias, final InputStream keyStoreInputStream,
            final char[] password, final String keyStoreType) {

        // The alias must contain text. The check runs before the store is loaded, so a rejected
        // alias leaves the stream unread.
        Verify.verify(WordUtils.containsText(alias), "O alias da chave criptográfica não pode ser vazio"); //$NON-NLS-1$
        this.alias = alias;
        loadKeyStore(keyStoreInputStream, password, keyStoreType);
    }

    /**
     * Construtor do objeto de KeyStore.
     * Será buscado nesse construtor um pair-key (X509) que tenha uma referência de certificado interno
     * @param keyStoreInputStream O stream que contém o binário do keystore
     * @param password Senha de acesso ao archive fornecido
     * @param keyStoreType O tipo de instância do KeyStore deve ser criado
     * @throws CryptoException Caso o archive não possua chave interna identificável
     */
    public KeyStoreWrapper(final InputStream keyStoreInputStream, final char[] password,
            final String keyStoreType) {

        try {

            // The store must be loaded before aliases() can be called. On an unloaded store it
            // throws KeyStoreException.
            loadKeyStore(keyStoreInputStream, password, keyStoreType);

            // Se não houver um alias de certificado associado, buscar na keystore um que
            // possua uma chave privada válida (X509)
            Enumeration<String> aliasEnumeration = keyStore.aliases();

            while (aliasEnumeration.hasMoreElements()) {

                String internalAlias = aliasEnumeration.nextElement();

                // The first key entry in the store's own enumeration order wins. With several key
                // pairs, pass the alias explicitly to get a specific one.
                if (keyStore.isKeyEntry(internalAlias)) {
                    this.alias = internalAlias;
                    break;
                }
            }

        } catch (KeyStoreException e) {
            throw new CryptoException(
                    "Não foi possível criar a KeyStore do tipo " + keyStoreType, e); //$NON-NLS-1$
        }

        // Um alias válido não foi encontrado
        if (alias == null) {
            // This is reached when no entry is a key entry, including when the store is empty.
            throw new CryptoException("O certificado entregue para utilização não possui "
                    + "nenhuma pair-key identificada para uso. Caso houver, informe o alias "
                    + "do pair-key manualmente."); //$NON-NLS-1$
        }
    }

    /**
     * Carrega a instância de KeyStore com os dados entregues nos parâmetros
     * @param keyStoreInputStream Input Stream com o binário da KeyStore
     * @param password A senha para uso da KeyStore
     * @param keyStoreType O tipo de keyStore a ser criado (PKCS#12, JKS entre outras)
     */
    private void loadKeyStore(final InputStream keyStoreInputStream, final char[] password,
            final String keyStoreType) {

        // The same array serves to open the store and, later, to recover the private key entry in
        // loadCertificate.
        this.password = (password == null) ? new char[] {} : password;

        try {
            this.keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(keyStoreInputStream, this.password);
            // The caller's stream is closed here after a successful load.
            keyStoreInputStream.close();

        } catch (KeyStoreException e) {
            throw new CryptoException("Não foi possível criar a KeyStore do tipo " //$NON-NLS-1$
                    + keyStoreType, e);
        } catch (NoSuchAlgorithmException | CertificateException | IOException e) {
            throw new CryptoException("Problema detectado ao manipular o stream de dados "
                    + "referente ao KeyStore fornecido", e);
        }
    }

    /**
     * Carrega as informações do certificado para a construção de uma assinatura.
     * @param signatureFactory É a fábrica consumida para obter a KeyInfo
     * @return Um objeto contendo a private key e o key info do certificado
     */
    public CertificateInfo loadCertificate(final XMLSignatureFactory signatureFactory) {

        // The result is cached. Later calls return it and ignore their factory argument. The
        // password is cleared after the first successful read, so the cache is the only way to get
        // the entry again.
        if (certificateInfo == null) {

            KeyStore.PrivateKeyEntry pkEntry = null;
            try {

                // Checking for a key entry first gives a clear error for an unknown alias or a
                // certificate-only entry, instead of failing in getEntry.
                if (!keyStore.isKeyEntry(alias)) {
                    throw new CryptoException("Alias do certificado invalido.");
                }

                // Carregar o certificado e a chave privada:
                pkEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias,
                        new KeyStore.PasswordProtection(password));
                // Descarta a referência da senha após o uso
                password = null;

                PrivateKey privateKey = pkEntry.getPrivateKey();
                X509Certificate cert = (X509Certificate) pkEntry.getCertificate();

                // Criar o objeto de referência do certificado para a assinatura
                KeyInfoFactory keyInfoFactory = signatureFactory.getKeyInfoFactory();
                List<X509Certificate> x509Content = new ArrayList<>();
                x509Content.add(cert);
                // The KeyInfo holds only the signer's certificate, not its chain.
                X509Data x509Data = keyInfoFactory.newX509Data(x509Content);
                KeyInfo keyInfo =
                        keyInfoFactory.newKeyInfo(Collections.singletonList(x509Data));

                certificateInfo = new CertificateInfo(privateKey, keyInfo);

            } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
                // If getEntry fails, the password has not been cleared yet, so a later call can
                // try again.
                throw new CryptoException("Problemas ao carregar dados do certificado digital", e);
            }
        }

        return certificateInfo;
    }

    /**
     * Getter para o keystore configurado no wrapper
     * @return Retorna a KeyStore
     */
    public KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * Getter para o alias do certificado
     * @return O alias do registro a ser utilizado para criar a assinatura
     */
    public String getAlias() {
        return alias;
    }
}
