/*
 * Stores a sequence of strings in one database column by joining the elements with SEPARATOR, and
 * reads the column back by splitting it into a fixed-size list.
 */
package br.com.gallatix.sbs.servlet.components.mvc.repository.converters;

import java.util.Arrays;
import java.util.Iterator;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

 /**
 * Converts a Collection to String
 *
 */
@Converter
public class StringCollectionConverter implements AttributeConverter<Iterable<String>, String> {

	protected final static String SEPARATOR = "@><";

    @Override
    public String convertToDatabaseColumn(Iterable<String> attribute) {
        if (attribute == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        Iterator<String> itString = attribute.iterator();
        while(itString.hasNext()) {
        	builder.append(itString.next());
        	if (itString.hasNext()) {
        		builder.append(SEPARATOR);
        	}
        }
        // An empty iterable, or one holding only an empty string, produces no characters. It is
        // stored as null and so reads back as null.
        return builder.length() > 0 ? builder.toString() : null;
    }

    @Override
    public Iterable<String> convertToEntityAttribute(String dbData) {
        if (dbData == null || dbData.isEmpty()) {
            return null;
        }
        // The -1 limit keeps trailing empty elements, so "a@><" splits into ["a", ""].
        return Arrays.asList(dbData.split(SEPARATOR, -1));
    }

}
