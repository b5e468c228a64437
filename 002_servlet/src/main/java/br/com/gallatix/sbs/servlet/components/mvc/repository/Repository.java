/*
 * Persistence contract implemented by the JPA base class: save, save then refresh, update, lookup
 * by id that returns an Optional or throws, and removal.
 */
package br.com.gallatix.sbs.servlet.components.mvc.repository;

import br.com.lornelio.base.components.model.EntityModel;

import java.util.Optional;

public interface Repository {

	<T extends EntityModel<?>> T save(T entity);

	<T extends EntityModel<?>> T saveAndRefresh(T entity);

	<T extends EntityModel<?>> T update(T entity);

	<K, T extends EntityModel<K>> Optional<T> find(Class<T> clazz, K id);

	<K, T extends EntityModel<K>> T findOrThrow(Class<T> clazz, K id);

	void remove(EntityModel<?> entity);
}
