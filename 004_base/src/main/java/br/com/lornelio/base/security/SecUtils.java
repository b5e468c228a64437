package br.com.lornelio.base.security;

import br.com.lornelio.base.utils.WordUtils;

import org.jsoup.parser.Parser;
import org.owasp.html.Sanitizers;

public class SecUtils {

	private SecUtils() {
	}

	public static final String parseForXSS(String unparsed) {
		if (!WordUtils.containsText(unparsed)) {
			return unparsed;
		} else {
			String partial = unescapeUntilNoHtmlEntityFound(unparsed);
			return Parser.unescapeEntities(Sanitizers.BLOCKS.sanitize(partial), true);
		}
	}

	private static final String unescapeUntilNoHtmlEntityFound(final String value) {
		String unescaped = value;
		String previous;
		do {
			previous = unescaped;
			unescaped = Parser.unescapeEntities(previous, true);
		} while (!unescaped.equals(previous));
		return unescaped;
	}
}
