package br.com.gallatix.sipaeweb.domain.model.dto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GerarArquivoDTO {

	public Integer codConvenio;

	public Date dataCredito;

	public Integer getCodConvenio() {
		return codConvenio;
	}

	public void setCodConvenio(Integer codConvenio) {
		this.codConvenio = codConvenio;
	}

	public Date getDataCredito() {
		return dataCredito;
	}

	// a data chega como yyyy-MM-dd: lida no fuso local para não mudar de dia
	public void setDataCredito(String dataCredito) throws ParseException {
		this.dataCredito = new SimpleDateFormat("yyyy-MM-dd").parse(dataCredito);
	}
}
