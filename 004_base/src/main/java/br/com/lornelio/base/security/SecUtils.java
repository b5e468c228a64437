/*
 * Static helper that cleans text against XSS. It first fully decodes HTML entities, then
 * repeatedly runs the OWASP block-level sanitizer and decodes the result again until the text
 * stops changing.
 */
package br.com.lornelio.base.security;

import br.com.lornelio.base.utils.WordUtils;

import org.jsoup.parser.Parser;
import org.owasp.html.Sanitizers;

public class SecUtils {

	private SecUtils() {
	}

	public static final String parseForXSS(String unparsed) {
		// When WordUtils.containsText reports no text, the input is returned unchanged and
		// unsanitized.
		if (!WordUtils.containsText(unparsed)) {
			return unparsed;
		} else {
			String partial = unescapeUntilNoHtmlEntityFound(unparsed);
			// o texto decodificado volta ao sanitizador até não trazer mais marcação (o conteúdo de um textarea, por exemplo)
			String previous;
			do {
				previous = partial;
				partial = Parser.unescapeEntities(Sanitizers.BLOCKS.sanitize(previous), true);
			} while (!partial.equals(previous));
			return partial;
		}
	}

	private static final String unescapeUntilNoHtmlEntityFound(final String value) {
		String unescaped = value;
		String previous;
		// Decoding repeats so that nested encodings unwrap fully, e.g. &amp;lt; becomes &lt; and
		// then <.
		do {
			previous = unescaped;
			unescaped = Parser.unescapeEntities(previous, true);
		} while (!unescaped.equals(previous));
		return unescaped;
	}
}
