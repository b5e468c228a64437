/*
 * Mix-in that tags a type with the Jackson filter id "jpa2jsonFilter".
 */
package br.com.lornelio.base.components.model.jsonfilters;

import com.fasterxml.jackson.annotation.JsonFilter;

@JsonFilter("jpa2jsonFilter")
public interface Jpa2jsonFilterMixIn {

}
