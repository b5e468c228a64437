/*
 * Static check-digit routines: CPF and CNPJ validation share one modulo-11 routine with different
 * weights, and a separate routine computes the agency digit.
 */
package br.com.gallatix.sipaeweb.util;

public class ValidaCpfCnpj {

	/**
	 * Weights align from the right, so the first CPF digit uses the last nine and the second uses
	 * all ten; CNPJ works the same way.
	 */
	private static final int[] PESO_CPF = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};

	private static final int[] PESO_CNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

	private ValidaCpfCnpj() {
	}

	public static boolean isCPF(String cpf) {
		return valida(cpf, 11, PESO_CPF);
	}

	public static boolean isCNPJ(String cnpj) {
		return valida(cnpj, 14, PESO_CNPJ);
	}

	/**
	 * Dígito verificador da agência (módulo 11, pesos 2 a 9 da direita para a esquerda; 10 e 11 valem 0).
	 */
	public static int modulo11(String codAg) {
		String numero = codAg.replaceAll("\\D", "");
		int soma = 0;
		int peso = 2;
		for (int i = numero.length() - 1; i >= 0; i--) {
			soma += (numero.charAt(i) - '0') * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		// For example, codAg 1234 gives 4×2+3×3+2×4+1×5 = 30, and 30 mod 11 = 8, so the digit is
		// 3; remainders 0 and 1 give 11 and 10, which are returned as 0.
		int digito = 11 - (soma % 11);
		return digito > 9 ? 0 : digito;
	}

	private static boolean valida(String documento, int tamanho, int[] pesos) {
		if (documento == null) {
			return false;
		}
		String numero = documento.replaceAll("\\D", "");
		// Formatting characters are stripped first; wrong lengths and single repeated digits, such
		// as 00000000000, are rejected.
		if (numero.length() != tamanho || numero.chars().distinct().count() == 1) {
			return false;
		}
		return numero.charAt(tamanho - 2) - '0' == digito(numero.substring(0, tamanho - 2), pesos)
				&& numero.charAt(tamanho - 1) - '0' == digito(numero.substring(0, tamanho - 1), pesos);
	}

	private static int digito(String numero, int[] pesos) {
		int soma = 0;
		for (int i = numero.length() - 1, p = pesos.length - 1; i >= 0; i--, p--) {
			soma += (numero.charAt(i) - '0') * pesos[p];
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
