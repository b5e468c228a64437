/*
 * JAXB-bound service wrapper holding a list of Unidade elements, bound field by field under the
 * type name unidadesServiceWrapper.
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
 * Representa uma lista de unidades
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "unidadesServiceWrapper", propOrder = { "unidades" })
public class UnidadesServiceWrapper extends ServiceWrapper {

	// nillable lets a null entry be written as an explicit nil element.
	@XmlElement(nillable = true)
	protected List<Unidade> unidades;

	/**
	 * @return the unidades
	 */
	public List<Unidade> getUnidades() {
		// Lazy creation means callers never get null and may add to the returned list directly.
		if (unidades == null)
			unidades = new ArrayList<>();

		return unidades;
	}

}
