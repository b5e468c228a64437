package br.com.gallatix.sbs.commons.definitions;

/**
 * Define constantes utilizadas em todo o projeto.
 */
public abstract class FrameworkDefinitions {

    /** URI para listar os serviços do sistema. */
    public static final String REST_LISTING_URI = "/sistema/listar-servicos";

    /** URI dos recursos da aplicação. */
    public static final String REST_API_URL_MATCHER = "/api/v*/**";

    /** Caminho do controlador do sistema. */
    public static final String REST_LISTING_CONTROLLER_PATH = "sistema";

    /** URI para listar endpoints REST. */
    public static final String REST_LISTING_ENDPOINT = "listar-servicos";

    /** Caminho para listar endpoints REST. */
    public static final String REST_LISTING_PATH = REST_LISTING_CONTROLLER_PATH + "/" + REST_LISTING_ENDPOINT;

    /** URI para consulta de monitoramento da aplicação. */
    public static final String REST_MONITORING_URI = "/monitoring";

    // *** Ordem das configurações de segurança ***//
    /** Define ordem para ser configurado filtro de endpoint de monitoramento. */
    public static final int SEC_CONF_ORDER_MONITORING_ENDPOINT = 4;

    /** Define ordem para ser configurado os recursos da aplicação. */
    public static final int SEC_CONF_ORDER_RESOURCE_SERVER = 5;

    /** Define ordem para ser configurado recurso do servidor web. */
    public static final int SEC_CONF_ORDER_WEB_SERVER = 10;

    /** Nome do logger do *auditor* da aplicação */
    public static final String AUDIT_LOGGER_NAME = "framework.auditing.logger";

    /** Define profile de execução de produção. */
    public static final String PROFILE_PRODUCTION = "production";

    /** Chave do nome de usuário de monitoramento. */
    public static final String MONITORING_USERNAME_KEY = "APP_MONITORING_USERNAME";

    /** Chave da senha de monitoramento. */
    public static final String MONITORING_PASS_CODE_KEY = "APP_MONITORING_PASSWORD";

    /**
     * Construtor padrão que previne instanciação da classe.
     */
    private FrameworkDefinitions() {
    }

}
