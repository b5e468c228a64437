/*
 * Checks the CPF and CNPJ check-digit validation and the modulo11 helper with fixed values.
 * Punctuated and plain digit strings must give the same answer.
 */
package br.com.gallatix.sipaeweb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidaCpfCnpjTest {

	@Test
	void digitosVerificadores() {
		assertTrue(ValidaCpfCnpj.isCPF("111.444.777-35"));
		assertTrue(ValidaCpfCnpj.isCPF("12345678909"));
		assertFalse(ValidaCpfCnpj.isCPF("11144477736"));
		// A CPF of eleven equal digits is rejected, and so is one with only ten digits.
		assertFalse(ValidaCpfCnpj.isCPF("11111111111"));
		assertFalse(ValidaCpfCnpj.isCPF("1114447773"));
		assertTrue(ValidaCpfCnpj.isCNPJ("11.222.333/0001-81"));
		assertFalse(ValidaCpfCnpj.isCNPJ("11222333000182"));
		// An 11-digit CPF is not taken as a CNPJ.
		assertFalse(ValidaCpfCnpj.isCNPJ("12345678909"));
		// Expected modulo11 results for "66", "33" and "6".
		assertEquals(3, ValidaCpfCnpj.modulo11("66"));
		assertEquals(7, ValidaCpfCnpj.modulo11("33"));
		assertEquals(0, ValidaCpfCnpj.modulo11("6"));
	}
}
