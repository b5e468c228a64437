package br.com.lornelio.base.components.rest.legacy;

/**
 * <pre>
 * Emun destinado para todos os status reponse dos serviços HTTP
 *
 * OK                      0 Serviço processado com sucesso
 * OK_NO_DATA              2 Serviço processado com sucesso. Registros não encontrados.
 * 4* DE SEGURANÇA E VALOR!											
 * FORBIDDEN              40 Acesso negado
 * NOT_FOUND              41 URI requested not found
 * VALIDATION_ERROR       42 Validation error
 *
 * 9* DE ERROS E EXCEÇÕES!
 * SERVER_ERROR           98 Server error
 * BUSINESS_ERROR         99 Business error
 * </pre>
 */
@Deprecated
public enum RestResponseStatus {

	/**
	 * Codes 0 to 20 count as success (see isResponseOk). Error codes start at 40.
	 */
	OK(0, false, "Serviço processado com sucesso"),
	OK_NO_DATA(2, false, "Serviço processado com sucesso. Registros não encontrados para os parâmetros de entrada"),

	/**
	 * throwException is true for every status outside the OK range.
	 */
	FORBIDDEN(40, true, "Acesso negado"),
	NOT_FOUND(41, true, "URI não encontrada"),
	VALIDATION_ERROR(42, true, "Erro na validação dos parâmetros do serviço"),
	SERVER_ERROR(98, true, "Erro no sistema de origem"),
	BUSINESS_ERROR(99, true, "Erro de negócio");

	private Integer	code;
	private boolean	throwException;
	private String	defaultMessage;

	/**
	 * Construtor
	 *
	 * @param code
	 *            Código
	 * @param throwException
	 * @param defaultMessage
	 */
	private RestResponseStatus(final Integer code, final boolean throwException, final String defaultMessage) {
		this.code = code;
		this.throwException = throwException;
		this.defaultMessage = defaultMessage;
	}

	/**
	 * @return the code
	 */
	public Integer getCode() {
		return this.code;
	}

	/**
	 * @return the defaultMessage
	 */
	public String getDefaultMessage() {
		return defaultMessage;
	}

	/**
	 * @return the throwException
	 */
	public boolean isThrowException() {
		return throwException;
	}

	/**
	 * Verifica se o status é de um "OK"
	 *
	 * @return <b>true</b> caso o status seja um ok, <b>false</b> caso
	 *         litgtrário
	 */
	public boolean isResponseOk() {
		// This is a range check, not an enum comparison. Any new status with a code up to 20
		// counts as success.
		return this.code <= 20;
	}
}
