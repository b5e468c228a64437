package br.com.gallatix.sbs.commons.configuration.dto;

import java.util.Date;

import org.springframework.http.HttpStatus;

/**
 * Corpo JSON das respostas de erro de autenticação (401) e de acesso negado (403) dos servidores de recursos.
 */
public class ErrorDetails {

	/** Momento em que o erro ocorreu. */
	private Date timestamp;

	/** Código do status HTTP. */
	private int status;

	/** Descrição do status HTTP. */
	private String error;

	/** Caminho da requisição. */
	private String path;

	public ErrorDetails(HttpStatus status, String path) {
		this.timestamp = new Date();
		this.status = status.value();
		this.error = status.getReasonPhrase();
		this.path = path;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public int getStatus() {
		return status;
	}

	public String getError() {
		return error;
	}

	public String getPath() {
		return path;
	}

}
