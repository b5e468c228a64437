package br.com.gallatix.sbs.servlet.web.responsehandlers.action.view;

import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ResponseProtocol;

import java.io.Serializable;

/**
 * Configuração criada a partir de um AJAX request para que em seguida seja disponibilizado o redirecionamento
 * corretamente. Este objeto é gerado no server e usado em momentos específicos.
 */
public class StateTransitionCache implements Serializable {

    /**
     * Stored as a session attribute, hence Serializable. The fixed UID keeps serialized sessions
     * readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -7092337614380924944L;

    /**
     * Holds the instance passed in, not a copy, so later changes to that protocol show up here.
     */
    private ResponseProtocol responseProtocol;
    private String controllerName;
    private String destinationUrl;

    public StateTransitionCache(ResponseProtocol responseProtocol, String controllerName, String destinationUrl) {
        this.responseProtocol = responseProtocol;
        this.controllerName = controllerName;
        this.destinationUrl = destinationUrl;
    }

    public ResponseProtocol getResponseProtocol() {
        return responseProtocol;
    }

    public String getControllerName() {
        return controllerName;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }
}
