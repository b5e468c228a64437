/*
 * JAX-WS client entry point for the SeguService web service. It fixes the WSDL location and
 * service name when the class loads and hands out typed SeguService port proxies. Constructors
 * without a URL use the built-in WSDL location, while the others take the caller's URL and skip
 * it. Ports are looked up under the SeguServicePort name in the same namespace as the service.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "SeguService", 
                  wsdlLocation = "http://seguws.example:8080/pdseguws3/services/SeguService?WSDL",
                  targetNamespace = "http://ws.pdsegu.pdcase.com.br")
public class SeguService_Service extends Service {

    private final static URL SEGUSERVICE_WSDL_LOCATION;
    private final static WebServiceException SEGUSERVICE_EXCEPTION;
    private final static QName SEGUSERVICE_QNAME = new QName("http://ws.pdsegu.pdcase.com.br", "SeguService");

    static {
        // The URL is parsed once in this static block. A malformed value is not thrown here but
        // kept, so loading the class succeeds and the error surfaces later.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://seguws.example:8080/pdseguws3/services/SeguService?WSDL");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        SEGUSERVICE_WSDL_LOCATION = url;
        SEGUSERVICE_EXCEPTION = e;
    }

    public SeguService_Service() {
        // Goes through __getWsdlLocation, so it throws the stored WebServiceException when the
        // built-in URL failed to parse.
        super(__getWsdlLocation(), SEGUSERVICE_QNAME);
    }

    public SeguService_Service(WebServiceFeature... features) {
        super(__getWsdlLocation(), SEGUSERVICE_QNAME, features);
    }

    /**
     * A WSDL URL supplied by the caller bypasses the stored location and its exception.
     */
    public SeguService_Service(URL wsdlLocation) {
        super(wsdlLocation, SEGUSERVICE_QNAME);
    }

    public SeguService_Service(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SEGUSERVICE_QNAME, features);
    }

    public SeguService_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SeguService_Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns SeguService
     */
    @WebEndpoint(name = "SeguServicePort")
    public SeguService getSeguServicePort() {
        // Asks the Service for a proxy bound to the SeguServicePort port, and this QName must
        // match the port name in the WSDL.
        return super.getPort(new QName("http://ws.pdsegu.pdcase.com.br", "SeguServicePort"), SeguService.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SeguService
     */
    @WebEndpoint(name = "SeguServicePort")
    public SeguService getSeguServicePort(WebServiceFeature... features) {
        return super.getPort(new QName("http://ws.pdsegu.pdcase.com.br", "SeguServicePort"), SeguService.class, features);
    }

    private static URL __getWsdlLocation() {
        if (SEGUSERVICE_EXCEPTION != null) {
            throw SEGUSERVICE_EXCEPTION;
        }
        return SEGUSERVICE_WSDL_LOCATION;
    }

}
