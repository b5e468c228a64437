/*
 * Mutable holder of an empresaId and an arquivo string, with plain getters and setters and no
 * checks.
 */
package br.com.gallatix.sipaeweb.domain.model.dto;

public class EmpregadoImportacaoDTO {

	private Long empresaId;

	private String arquivo;

	public Long getEmpresaId() {
		return empresaId;
	}

	public void setEmpresaId(Long empresaId) {
		this.empresaId = empresaId;
	}

	public String getArquivo() {
		return arquivo;
	}

	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}
}
