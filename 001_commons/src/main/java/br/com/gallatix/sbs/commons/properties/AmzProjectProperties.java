package br.com.gallatix.sbs.commons.properties;

import br.com.lornelio.base.utils.WordUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.Map;

import javax.validation.constraints.NotBlank;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.lang.Nullable;
import org.springframework.validation.annotation.Validated;

/**
 * Configurações referentes ao projeto.
 */
@ConfigurationProperties("amazonia-framework")
@Validated
public class AmzProjectProperties {

    /** Nome do projeto. */
    private String displayName = "Nome do Projeto";

    /** Propriedade que informa se o projeto está em modo de desenvolvimento ou não. */
    private boolean development = false;

    /** Versão do projeto. */
    @NotBlank
    private String version;

    /** Propriedades genéricas. */
    private Map<String, String> genericProperties;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public void setDevelopment(boolean development) {
        this.development = development;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isDevelopment() {
        return development;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Define as propriedades genéricas.
     *
     * @param properties Propriedades.
     */
    public void setGenericProperties(Map<String, String> properties) {
        this.genericProperties = properties;
    }

    /**
     * obtém as propriedades genéricas.
     *
     * @return Propriedades.
     */
    public Map<String, String> getGenericProperties() {
        // Never returns null. When the map is set, the bound map itself is returned, not a copy.
        return genericProperties == null
                ? Collections.emptyMap()
                : genericProperties;
    }

    /**
     * Obtém o valor de uma propriedade genérica.
     *
     * @throws IllegalArgumentException o parametro {@code name} não pode ser nulo ou vazio.
     * @param name Nome da propriedade.
     * @return Retorna o valor da propriedade.
     */
    @Nullable
    @JsonIgnore
    public String getGenericProperty(String name) {
        // A name rejected by WordUtils.containsText throws. Otherwise an unset map or a missing
        // key returns null.
        if (!WordUtils.containsText(name))
            throw new IllegalArgumentException("O parâmetro nome não pode ser nulo ou vazio");
        else if (genericProperties != null && !genericProperties.isEmpty())
            return genericProperties.get(name);
        else
            return null;
    }

}
