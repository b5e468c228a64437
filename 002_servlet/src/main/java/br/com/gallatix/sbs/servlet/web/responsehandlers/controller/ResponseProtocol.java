/*
 * Serializable, Jackson-annotated container for what a controller sends to the client: one view
 * message, a view data map, a configuration map and an optional AJAX redirect.
 * BasicControllerResponse changes the maps through the getters, which return the live maps rather
 * than copies.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.controller;

import br.com.gallatix.sbs.servlet.web.messaging.basic.GenericResponseMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResponseProtocol implements Serializable {

    private static final long serialVersionUID = -2794557091018568685L;

    @JsonProperty
    private GenericResponseMessage viewmessage;

    @JsonProperty
    private Map<String, Object> viewdata;

    @JsonProperty
    private Map<String, Object> configuration;

    @JsonProperty
    private AjaxRedirectProtocol ajaxRedirectProtocol;

    /**
     * Has no setter, so it keeps the initializer's value unless Jackson fills it during
     * deserialization.
     */
    @JsonProperty
    private String protocolCheck = "checked";

    public ResponseProtocol() {
        viewdata = new HashMap<>();
        configuration = new HashMap<>();
        this.viewmessage = null;
    }

    public ResponseProtocol(GenericResponseMessage viewMessage) {
        viewdata = new HashMap<>();
        configuration = new HashMap<>();
        this.viewmessage = viewMessage;
    }

    /**
     * Uses the given maps without copying them, so later changes made through the getters reach
     * the caller's maps. Null maps here would make the put calls in BasicControllerResponse fail.
     */
    public ResponseProtocol(GenericResponseMessage viewMessage, Map<String, Object> viewData, Map<String, Object> configuration) {
        this.viewdata = viewData;
        this.configuration = configuration;
        this.viewmessage = viewMessage;
    }

    public Map<String, Object> getViewdata() {
        return viewdata;
    }

    public Map<String, Object> getConfiguration() {
        return configuration;
    }

    public GenericResponseMessage getViewmessage() {
        return viewmessage;
    }

    public void setViewMessage(GenericResponseMessage viewMessage) {
        this.viewmessage = viewMessage;
    }

    public AjaxRedirectProtocol getAjaxRedirectProtocol() {
        return ajaxRedirectProtocol;
    }

    public void setAjaxRedirectProtocol(AjaxRedirectProtocol ajaxRedirectProtocol) {
        this.ajaxRedirectProtocol = ajaxRedirectProtocol;
    }
}
