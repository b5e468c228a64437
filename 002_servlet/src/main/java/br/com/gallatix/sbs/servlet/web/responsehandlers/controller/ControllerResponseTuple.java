/*
 * Immutable, serializable pair of label and value strings, set once in the constructor and only
 * read afterwards; nothing checks either for null.
 */
package br.com.gallatix.sbs.servlet.web.responsehandlers.controller;

import java.io.Serializable;

/**
 * Par rótulo/valor (ex.: constantes de um enum) disponibilizado para a view
 */
public class ControllerResponseTuple implements Serializable {
    private static final long serialVersionUID = 3519437861283744021L;

    private String label;
    private String value;

    public ControllerResponseTuple(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
