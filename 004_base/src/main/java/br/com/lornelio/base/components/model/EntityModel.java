package br.com.lornelio.base.components.model;

import java.io.Serializable;

/**
 * Esta interface é destinada a todas as classes JPA ou outra biblioteca de
 * mapeamento objeto relacional. Essa interface deve ser usada para aqueles
 * objeto que terão a sua representação json tratada pelo jpa2jsonFilter
 * 
 * @param <K>
 *            tipo da chave primária
 */
@FunctionalInterface
public interface EntityModel<K> extends Serializable {
	/**
	 * Returns the primary key. Jpa2jsonFilter treats any type implementing this interface as an
	 * entity.
	 */
	K getId();
}
