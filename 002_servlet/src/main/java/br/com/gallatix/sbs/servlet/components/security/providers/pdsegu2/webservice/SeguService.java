package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Serviço SOAP do SEGU (porta SeguServicePort)
 */
@WebService(name = "SeguService", targetNamespace = "http://ws.pdsegu.pdcase.com.br")
@XmlSeeAlso({ ObjectFactory.class })
public interface SeguService {

    /**
     * Autentica o usuário
     *
     * @param login login do usuário
     * @param senha senha do usuário
     * @return o usuário autenticado (com a chave de autenticação) ou a mensagem de erro
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    AutenticaServiceWrapper validarUsuario(
        @WebParam(name = "login", targetNamespace = "") String login,
        @WebParam(name = "senha", targetNamespace = "") String senha);

    /**
     * Transações do usuário autenticado no sistema
     *
     * @param authKey chave de autenticação
     * @param siglaSistema sigla do sistema
     * @return as transações do usuário no sistema
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    TransacoesServiceWrapper obterTransacoesByAuthKey(
        @WebParam(name = "authKey", targetNamespace = "") String authKey,
        @WebParam(name = "siglaSistema", targetNamespace = "") String siglaSistema);

    /**
     * Encerra a sessão do usuário no SEGU
     *
     * @param authKey chave de autenticação
     * @return o resultado da operação
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    ServiceWrapper logout(
        @WebParam(name = "authKey", targetNamespace = "") String authKey);
}
