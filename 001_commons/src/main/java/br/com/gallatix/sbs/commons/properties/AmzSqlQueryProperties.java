/*
 * Wraps a map of named SQL query texts supplied at construction and returns each text by name.
 */
package br.com.gallatix.sbs.commons.properties;

import java.util.Map;
import java.util.Objects;

public class AmzSqlQueryProperties {

    private Map<String, String> queries;

    public AmzSqlQueryProperties(Map<String, String> queries) {
        this.queries = queries;
    }

    /**
     * An unknown name raises IllegalArgumentException instead of returning null.
     */
    public String getQuery(String queryName) {
        if (!queries.containsKey(queryName))
            throw new IllegalArgumentException(
                    String.format("Não existe query de nome '%s' configurada no sistema", queryName));
        else
            return queries.get(queryName);
    }

    /**
     * Treats an absent map the same as an empty one.
     */
    public boolean isEmpty() {
        return Objects.isNull(queries) || queries.isEmpty();
    }

}
