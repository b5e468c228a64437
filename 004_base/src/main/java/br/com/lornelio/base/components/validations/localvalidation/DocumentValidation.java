package br.com.lornelio.base.components.validations.localvalidation;

/**
 * Validações de documentos, obtidas por {@link Validations#document()}
 */
public class DocumentValidation {
}
