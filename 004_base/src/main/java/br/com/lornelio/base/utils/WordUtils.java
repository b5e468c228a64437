package br.com.lornelio.base.utils;

public final class WordUtils {

	private WordUtils() {
	}

	/** Informa se o texto não é nulo e possui ao menos um caractere que não seja espaço em branco */
	public static boolean containsText(String text) {
		return text != null && !text.trim().isEmpty();
	}

	/** Coloca em maiúscula a primeira letra do texto, mantendo o restante como está */
	public static String capitalizeFirstLetter(String text) {
		if (!containsText(text)) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
