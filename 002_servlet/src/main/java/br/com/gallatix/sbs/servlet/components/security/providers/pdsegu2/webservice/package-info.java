/**
 * Puts the XML types of this package's JAXB classes into one shared namespace.
 */
@XmlSchema(namespace = "http://ws.pdsegu.pdcase.com.br")
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlSchema;
