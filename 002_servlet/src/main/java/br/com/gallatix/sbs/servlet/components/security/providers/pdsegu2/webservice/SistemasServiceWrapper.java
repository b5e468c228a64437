/*
 * JAXB-mapped response that adds a list of system beans to its parent wrapper's fields; the list
 * is written as repeated elements that may be nil.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Representa uma lista de sistemas
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sistemasServiceWrapper", propOrder = { "sistemas" })
public class SistemasServiceWrapper extends ServiceWrapper {

	@XmlElement(nillable = true)
	protected List<SistemaBean> sistemas;

	/**
	 * @return the sistemas
	 */
	public List<SistemaBean> getSistemas() {
		// The list is created on first access, so callers always get a non-null live list to read
		// or fill.
		if (sistemas == null)
			sistemas = new ArrayList<>();

		return sistemas;
	}

}
