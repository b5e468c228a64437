package br.com.lornelio.base.utils;

import java.time.format.DateTimeFormatter;

public final class DateUtils {

	/** Formato brasileiro de data e hora */
	public static final DateTimeFormatter GENERIC_DATETIME_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

	private DateUtils() {
	}
}
