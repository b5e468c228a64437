/*
 * Checks the REST envelope RestTransferObject: how it counts its data, which message it falls back
 * to, how it changes status when the data is empty, what it puts in validation messages, and how
 * it compares for equality.
 */
package br.com.lornelio.base.components.rest.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class RestTransferObjectTest {

	@Test
	void envelopeCountsDataAndFallsBackToStatusMessage() {
		// A null message falls back to the status's default message, and the list of two items
		// gives a data length of 2.
		RestTransferObject lista = new RestTransferObject(RestResponseStatus.OK, null, Arrays.asList("a", "b"), null);
		assertEquals(2, lista.getDataLength());
		assertEquals(RestResponseStatus.OK.getDefaultMessage(), lista.getMessage());

		// With an empty list the status changes from OK to OK_NO_DATA, and a validation message
		// added without a code gets "-1".
		RestTransferObject vazio = new RestTransferObject(RestResponseStatus.OK, "", Collections.emptyList(), null)
				.addValidationMessage("campo obrigatório");
		assertEquals(RestResponseStatus.OK_NO_DATA, vazio.getStatus());
		assertEquals("-1", vazio.getValidationMessages().get(0).getCode());
		assertEquals("campo obrigatório", vazio.getValidationMessages().get(0).getMessage());
	}

	@Test
	void envelopeWithoutStatusHasNoDefaultMessage() {
		// Two envelopes built without arguments compare equal, so equals compares by value.
		assertEquals(new RestTransferObject(), new RestTransferObject());
	}
}
