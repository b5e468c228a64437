/*
 * Empty marker type returned by the ResponseMessage factories; it declares no methods.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.controller;

public interface ResponseMessageOptions {

}
