/*
 * Registry that JAXB consults for this package. Each method returns a fresh, empty instance of one
 * bound type, and when a JAXBContext is created from the package name, this class is how JAXB
 * finds the bound classes.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * A bound class without a create method here is not registered through this factory, so adding a
 * new bound type means adding its method as well.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public GrupoBean createGrupoBean() {
        return new GrupoBean();
    }

    public SistemasServiceWrapper createSistemasServiceWrapper() {
        return new SistemasServiceWrapper();
    }

    public GruposUsuarioServiceWrapper createGruposUsuarioServiceWrapper() {
        return new GruposUsuarioServiceWrapper();
    }

    public Parametro createParametro() {
        return new Parametro();
    }

    public TransacaoBean createTransacaoBean() {
        return new TransacaoBean();
    }

    public UnidadesServiceWrapper createUnidadesServiceWrapper() {
        return new UnidadesServiceWrapper();
    }

    public TransacoesServiceWrapper createTransacoesServiceWrapper() {
        return new TransacoesServiceWrapper();
    }

    public ServiceWrapper createServiceWrapper() {
        return new ServiceWrapper();
    }

    public UsuarioBean createUsuarioBean() {
        return new UsuarioBean();
    }

    public SistemaBean createSistemaBean() {
        return new SistemaBean();
    }

    public AuthKeyServiceWrapper createAuthKeyServiceWrapper() {
        return new AuthKeyServiceWrapper();
    }

    public AutenticaServiceWrapper createAutenticaServiceWrapper() {
        return new AutenticaServiceWrapper();
    }

    public UsuarioServiceWrapper createUsuarioServiceWrapper() {
        return new UsuarioServiceWrapper();
    }

    public Unidade createUnidade() {
        return new Unidade();
    }

}
