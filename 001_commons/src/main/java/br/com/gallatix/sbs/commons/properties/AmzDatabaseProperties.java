/*
 * Holds database settings bound from the amazonia-framework.database prefix: the name of the
 * primary datasource and two maps of named JDBC and JNDI connection infos. The map getters never
 * return null, handing back an empty map or a read-only view of the bound one. The lookup methods
 * below build on those getters and combine both maps by key. When a name exists in both maps, JNDI
 * wins in name lookups and in the merged maps, while getPrimaryConnectionInfo scans JDBC first and
 * so picks the JDBC entry.
 */
package br.com.gallatix.sbs.commons.properties;

import br.com.lornelio.base.tools.datasource.config.AbstractConnectionInfo;
import br.com.lornelio.base.tools.datasource.config.JdbcConnectionInfo;
import br.com.lornelio.base.tools.datasource.config.JndiConnectionInfo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(value = "amazonia-framework.database", ignoreUnknownFields = true)
public class AmzDatabaseProperties {

    private String primaryDatasource;

    private boolean autoCreateDatasources = false;

    private String queriesLocation;

    private Map<String, JdbcConnectionInfo> jdbcDatasources;

    private Map<String, JndiConnectionInfo> jndiDatasources;

    /**
     * Runs after binding; replacing a missing primary name keeps the equals filters below from
     * ever receiving null.
     */
    @PostConstruct
    public void init() {
        if (primaryDatasource == null)
            this.primaryDatasource = "";
    }

    public boolean isAutoCreateDatasources() {
        return autoCreateDatasources;
    }

    public String getPrimaryDatasource() {
        return primaryDatasource;
    }

    public void setPrimaryDatasource(String primaryDatasource) {
        this.primaryDatasource = primaryDatasource;
    }

    /**
     * Returns an empty map when nothing was bound, otherwise a read-only view, so callers cannot
     * change the bound settings through it.
     */
    public Map<String, JdbcConnectionInfo> getJdbcDatasources() {
        return jdbcDatasources == null
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(jdbcDatasources);
    }

    public void setAutoCreateDatasources(boolean autoCreateDatasources) {
        this.autoCreateDatasources = autoCreateDatasources;
    }

    public void setJdbcDatasources(Map<String, JdbcConnectionInfo> datasources) {
        this.jdbcDatasources = datasources;
    }

    public Map<String, JndiConnectionInfo> getJndiDatasources() {
        return jndiDatasources == null
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(jndiDatasources);
    }

    public void setJndiDatasources(Map<String, JndiConnectionInfo> jndiDatasources) {
        this.jndiDatasources = jndiDatasources;
    }

    public String getQueriesLocation() {
        return queriesLocation;
    }

    public void setQueriesLocation(String queriesLocation) {
        this.queriesLocation = queriesLocation;
    }

    /**
     * Streams JDBC entries before JNDI ones and returns the first whose key equals the primary
     * name; the result is empty when no key matches.
     */
    @JsonIgnore
    public Optional<AbstractConnectionInfo> getPrimaryConnectionInfo() {
        return Stream.of(getJdbcDatasources(), getJndiDatasources())
                .map(Map::entrySet)
                .flatMap(Collection::stream)
                .filter(entry -> entry.getKey().equals(primaryDatasource))
                .<AbstractConnectionInfo>map(Map.Entry::getValue)
                .findFirst();
    }

    /**
     * Checks JNDI first and falls back to JDBC, so a name "main" present in both yields the JNDI
     * entry; a name found in neither map raises IllegalArgumentException rather than returning
     * null.
     */
    @JsonIgnore
    public AbstractConnectionInfo getConnectionInfoByName(String name) {
        AbstractConnectionInfo connectionInfo = getJndiDatasources().get(name);

        connectionInfo = connectionInfo != null
                ? connectionInfo
                : getJdbcDatasources().get(name);

        if (connectionInfo == null)
            throw new IllegalArgumentException(String.format("Não foi possível encontrar a conexão de nome '%s'", name));
        else
            return connectionInfo;

    }

    /**
     * Merges both maps without the primary entry; JNDI entries stream first, so the merge function
     * keeps the JNDI value for shared keys. Example: JNDI {a, b}, JDBC {b, c}, primary a gives b
     * from JNDI and c from JDBC. An empty result becomes Optional.empty().
     */
    @JsonIgnore
    public Optional<Map<String, AbstractConnectionInfo>> getAllNonPrimaryConnectionInfoMap() {
        Map<String, AbstractConnectionInfo> map =
                Collections.unmodifiableMap(Stream.of(getJndiDatasources(), getJdbcDatasources())
                        .map(Map::entrySet)
                        .flatMap(Collection::stream)
                        .filter(entry -> !entry.getKey().equals(primaryDatasource))
                        .collect(Collectors.toConcurrentMap(Map.Entry::getKey, Map.Entry::getValue, (jndi, jdbc) -> jndi)));

        return map.isEmpty()
                ? Optional.empty()
                : Optional.of(map);
    }

    /**
     * Uses the same merge, with JNDI winning on shared keys, but keeps the primary entry and
     * always returns a map, possibly empty.
     */
    @JsonIgnore
    public Map<String, AbstractConnectionInfo> getAllConnectionsInfoMap() {
        return Collections.unmodifiableMap(Stream.of(getJndiDatasources(), getJdbcDatasources())
                .map(Map::entrySet)
                .flatMap(Collection::stream)
                .collect(Collectors.toConcurrentMap(Map.Entry::getKey, Map.Entry::getValue, (jndi, jdbc) -> jndi)));
    }

}
