/*
 * Wraps a single ViewMessage with a contextual type, made through the static success, info, warn
 * and danger factories. The factories return the ResponseMessageOptions marker type, so a caller
 * must cast to reach getViewMessage().
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.controller;

import br.com.gallatix.sbs.servlet.web.messaging.ViewMessage;
import br.com.gallatix.sbs.servlet.web.messaging.basic.ContextualType;

public class ResponseMessage implements ResponseMessageOptions {

    private ViewMessage viewMessage;

    public ResponseMessage(ViewMessage viewMessage) {
        this.viewMessage = viewMessage;
    }

    /**
     * Matches the message methods of BasicControllerResponse but builds a standalone value instead
     * of changing a response.
     */
    public static ResponseMessageOptions success(String text){
        return new ResponseMessage(new ViewMessage(text, ContextualType.SUCCESS));
    }

    public static ResponseMessageOptions info(String text){
        return new ResponseMessage(new ViewMessage(text, ContextualType.INFO));
    }

    public static ResponseMessageOptions warn(String text){
        return new ResponseMessage(new ViewMessage(text, ContextualType.WARN));
    }

    public static ResponseMessageOptions danger(String text){
        return new ResponseMessage(new ViewMessage(text, ContextualType.DANGER));
    }

    public ViewMessage getViewMessage() {
        return viewMessage;
    }
}
