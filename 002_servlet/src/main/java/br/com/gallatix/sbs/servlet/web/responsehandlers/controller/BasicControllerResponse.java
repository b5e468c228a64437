/*
 * Builds a controller's response as a fluent chain. Each call records a view message, view data or
 * a configuration entry in one ResponseProtocol and returns the concrete subtype through
 * getThis(). View data is written to two places, the protocol map and a request attribute, so
 * serialized output and server-side views see the same keys. AJAX detection reads the
 * X-Requested-With header or an ajaxRequest parameter, and each instance caches the answer.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.controller;

import br.com.gallatix.sbs.servlet.web.messaging.ViewMessage;
import br.com.gallatix.sbs.servlet.web.messaging.basic.ContextualType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * T is the concrete subclass returned by getThis(), so a chained call keeps access to that
 * subclass's own methods.
 */
public abstract class BasicControllerResponse<T extends BasicControllerResponse<?>> {

    private static final String IS_AJAX_REQUEST = "isAjaxRequest";

    private ResponseProtocol responseProtocol = new ResponseProtocol();
    private HttpServletRequest request;
    private Boolean isAjaxRequestCache;

    public BasicControllerResponse(HttpServletRequest request){
        this.request = request;
    }

    protected abstract T getThis();

    /**
     * The protocol holds only one message, so each of these methods replaces any earlier one, and
     * the last call in a chain wins.
     */
    public T success(String text){
        responseProtocol.setViewMessage(new ViewMessage(text, ContextualType.SUCCESS));
        return getThis();
    }

    public T info(String text){
        responseProtocol.setViewMessage(new ViewMessage(text, ContextualType.INFO));
        return getThis();
    }

    public T warn(String text){
        responseProtocol.setViewMessage(new ViewMessage(text, ContextualType.WARN));
        return getThis();
    }

    public T danger(String text){
        responseProtocol.setViewMessage(new ViewMessage(text, ContextualType.DANGER));
        return getThis();
    }

    public <P> T viewdata(String key, P value){
        responseProtocol.getViewdata().put(key, value);
        request.setAttribute(key, value);
        return getThis();
    }

    /**
     * Turns every constant of the enum into a tuple of its toString() and name(), in declaration
     * order, and stores the list under key in the protocol and on the request.
     */
    public T viewdata(String key, Class<? extends Enum<?>> enumClass){
        List<ControllerResponseTuple> responseTuple = new ArrayList<>();

        for(Enum<?> enumeration : enumClass.getEnumConstants())
            responseTuple.add(new ControllerResponseTuple(enumeration.toString(), enumeration.name()));

        responseProtocol.getViewdata().put(key, responseTuple);
        request.setAttribute(key, responseTuple);
        return getThis();
    }

    /**
     * The map is read-only; changes go through viewdata(key, value) or removeFromViewdata so the
     * request attributes stay in step with it.
     */
    public Map<String, Object> viewdata(){
        return Collections.unmodifiableMap(responseProtocol.getViewdata());
    }

    public Object viewdata(String key){
        return responseProtocol.getViewdata().get(key);
    }

    public T removeFromViewdata(String key){
        responseProtocol.getViewdata().remove(key);
        request.removeAttribute(key);
        return getThis();
    }

    public T includeConfiguration(String key, Object value){
        responseProtocol.getConfiguration().put(key, value);
        return getThis();
    }

    public Map<String, Object> getConfigurationMap(){
        return Collections.unmodifiableMap(responseProtocol.getConfiguration());
    }

    public static boolean isAjaxRequest(HttpServletRequest request){
        return "XMLHttpRequest".equals(request.getHeader("X-Requested-With")) ||
                Boolean.parseBoolean(request.getParameter("ajaxRequest"));
    }

    /**
     * The static check runs once per instance. The Boolean field uses null to mean not yet
     * computed.
     */
    public boolean isAjaxRequest(){
        if(isAjaxRequestCache == null) {
            isAjaxRequestCache = isAjaxRequest(request);
        }
        return isAjaxRequestCache;
    }

    /**
     * Templates read the flag from the request attribute, and serialized output reads it from the
     * configuration map.
     */
    public void verifyAjaxRequest(){
        request.setAttribute(IS_AJAX_REQUEST, isAjaxRequest());
        includeConfiguration(IS_AJAX_REQUEST, isAjaxRequest());
    }

    public void setNonAjaxRequest(){
        includeConfiguration(IS_AJAX_REQUEST, false);
    }

    public ResponseProtocol getResponseProtocol() {
        return responseProtocol;
    }

    /**
     * Replaces the whole protocol and drops the earlier message, view data and configuration, but
     * attributes already set on the request remain.
     */
    public void setResponseObject(ResponseProtocol responseProtocol) {
        this.responseProtocol = responseProtocol;
    }
}
