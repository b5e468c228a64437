/*
 * Holds the JSON payload that tells an AJAX caller where to redirect and which source URL to
 * return to, written out through the Jackson-annotated fields. The full constructor rejects blank
 * URLs and derives the stored source URL, while the no-argument constructor leaves both URLs null.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.controller;

import br.com.lornelio.base.utils.WordUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AjaxRedirectProtocol implements Serializable {
    private static final long serialVersionUID = 1564547902968611622L;

    @JsonProperty
    private String ajaxRedirectUrl;

    @JsonProperty
    private String ajaxSourceUrl;

    @JsonProperty
    private String transitionUrlCheck = "checked";

    public AjaxRedirectProtocol(){
    }

    public AjaxRedirectProtocol(String ajaxRedirectUrl, String ajaxSourceUrl, String queryStringParams) {
        if (!WordUtils.containsText(ajaxRedirectUrl)) {
            throw new IllegalStateException("O valor da URL de redirecionamento não pode estar em branco");
        }

        if (!WordUtils.containsText(ajaxSourceUrl)) {
            throw new IllegalStateException("O valor da URL da origem do request não pode estar em branco");
        }

        this.ajaxRedirectUrl = ajaxRedirectUrl;
        // Drops the first character of the source URL and appends the query string after an
        // ampersand when it has text: source "/a/b" with params "x=1" gives "a/b&x=1", and with
        // blank params gives "a/b".
        this.ajaxSourceUrl = ajaxSourceUrl.substring(1, ajaxSourceUrl.length()) + (!WordUtils.containsText(queryStringParams) ? "" : ("&"+queryStringParams) );
    }

    public String getAjaxRedirectUrl() {
        return ajaxRedirectUrl;
    }

    public String getAjaxSourceUrl() {
        return ajaxSourceUrl;
    }
}
