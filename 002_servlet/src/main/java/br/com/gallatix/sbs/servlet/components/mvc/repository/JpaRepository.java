/*
 * Base for JPA-backed repositories. Single-entity operations go through the injected
 * EntityManager, while the bulk save and update variants open their own EntityManager from the
 * factory and run one transaction of their own through getTransaction. Every save and update first
 * passes the entity to a shared bean-validation wrapper. Subclasses get protected helpers for
 * JPQL, criteria, simple and native queries, all bound to the injected EntityManager.
 */
package br.com.gallatix.sbs.servlet.components.mvc.repository;

import br.com.lornelio.base.components.model.EntityModel;
import br.com.lornelio.base.components.simplequerier.SimpleQuerier;
import br.com.lornelio.base.exceptions.infrastructure.RepositoryException;
import br.com.lornelio.base.utils.WordUtils;

import com.google.common.base.Preconditions;
import com.google.common.base.Verify;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceUnit;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;
import javax.validation.Validation;

import org.springframework.context.annotation.Lazy;

public abstract class JpaRepository implements Repository{

	@Lazy
	@PersistenceContext
	private EntityManager em;

	@Lazy
	@PersistenceUnit
	private EntityManagerFactory emf;

	/**
	 * Built once when the class loads and shared by every subclass instance.
	 */
	private static final EntityModelValidator VALIDATOR = new EntityModelValidator(Validation.buildDefaultValidatorFactory().getValidator());

	@Override
	public <T extends EntityModel<?>> T save(T entity) {
		VALIDATOR.validate(entity);
		em.persist(entity);
		return entity;
	}

	@Override
	public <T extends EntityModel<?>> T saveAndRefresh(T entity) {
		VALIDATOR.validate(entity);
		em.persist(entity);
		// Flushing forces the insert now, so refresh can reload values the database generated into
		// the same instance.
		em.flush();
		em.refresh(entity);
		return entity;
	}

	public <T extends EntityModel<?>> void save(Iterable<T> entities) {
		entities.forEach(this::save);
	}

	public <T extends EntityModel<?>> void bulkSave(Iterable<T> entities) {
		bulkSave(entities, 300);
	}

	/**
	 * Persists in chunks of bulkSize inside one transaction, flushing and clearing after each
	 * chunk so the separate EntityManager does not keep every entity managed. For example, 650
	 * entities with the default of 300 give chunks of 300, 300 and 50, three flushes and one
	 * commit. Guava rejects a bulkSize below 1.
	 */
	public <T extends EntityModel<?>> void bulkSave(Iterable<T> entities, int bulkSize) {
		EntityManager bulkEm = emf.createEntityManager();

		try {
			bulkEm.getTransaction().begin();

			Iterables.partition(entities, bulkSize).forEach(listOfEntities -> {
				for (T entity : listOfEntities) {
					VALIDATOR.validate(entity);
					bulkEm.persist(entity);
				}

				bulkEm.flush();
				bulkEm.clear();
			});

			bulkEm.getTransaction().commit();

		} finally {
			// The transaction is still active here only when an exception skipped the commit, so
			// every chunk already flushed is rolled back together.
			if (bulkEm.getTransaction().isActive()) {
				bulkEm.getTransaction().rollback();
			}
			bulkEm.close();
		}
	}

	/**
	 * An entity with a null id is treated as new and merged. One whose id exists returns itself if
	 * it is already managed, otherwise the managed copy from merge, so callers must use the
	 * returned instance. A missing id raises RepositoryException.
	 */
	@Override
	public <T extends EntityModel<?>> T update(T entity) {
		VALIDATOR.validate(entity);
		if (entity.getId() == null) {
			return em.merge(entity);

		} else if (find(entity.getClass(), entity.getId()).isPresent()) {
			return (em.contains(entity) ? entity : em.merge(entity));
		}

		throw new RepositoryException(String.format("Objeto da classe '%s' e id '%s' não mais existente no sistema para atualização", entity.getClass().getSimpleName(), entity.getId() + ""));
	}

	public <T extends EntityModel<?>> void update(Iterable<T> entities) {
		update(entities, 150);
	}

	/**
	 * Applies the single-entity update rules in chunks of bulkSize (150 by default) in one
	 * transaction on a separate EntityManager, while the existence check still uses the injected
	 * one. The first entity that fails the check ends the loop, and the finally block rolls back
	 * all earlier chunks.
	 */
	public <T extends EntityModel<?>> void update(Iterable<T> entities, int bulkSize) {
		EntityManager bulkEm = emf.createEntityManager();
		try {
			bulkEm.getTransaction().begin();
			Iterables.partition(entities, bulkSize).forEach(listOfEntities -> {

				for (T entity : listOfEntities) {
					VALIDATOR.validate(entity);
					if (entity.getId() == null) {
						bulkEm.merge(entity);

					} else if (find(entity.getClass(), entity.getId()).isPresent() && !bulkEm.contains(entity)) {
						bulkEm.merge(entity);

					} else {
						throw new RepositoryException(String.format("Objeto da classe '%s' e id '%s' não mais existente no sistema para atualização", entity.getClass().getSimpleName(), entity.getId() + ""));
					}
				}

				bulkEm.flush();
				bulkEm.clear();
			});
			bulkEm.getTransaction().commit();

		} finally {
			if (bulkEm.getTransaction().isActive()) {
				bulkEm.getTransaction().rollback();
			}
			bulkEm.close();
		}
	}

	@Override
	public <K, T extends EntityModel<K>> Optional<T> find(Class<T> clazz, K id) {
		Preconditions.checkNotNull(clazz, "Não é possível obter entidade de uma classe não especificada");
		Preconditions.checkNotNull(id, "Tentativa de obter entidade da classe %s por uma chave nula", clazz.getCanonicalName());
		// The checks above throw NullPointerException with their message on a null class or id. A
		// missing row gives an empty Optional.
		return Optional.ofNullable(em.find(clazz, id));
	}

	@Override
	public <K, T extends EntityModel<K>> T findOrThrow(Class<T> clazz, K id) {
		Preconditions.checkNotNull(clazz, "Não é possível obter entidade de uma classe não especificada");
		Preconditions.checkNotNull(id, "Tentativa de obter entidade da classe %s por uma chave nula", clazz.getCanonicalName());
		T result = em.find(clazz, id);

		if (result == null) {
			throw new RepositoryException(String.format("Nenhum objeto da classe %s encontrado para a chave primária ", clazz.getSimpleName()) + id);
		}

		return result;
	}

	@Override
	public void remove(EntityModel<?> entidade) {
		em.remove(entidade);
	}

	public void remove(Collection<? extends EntityModel<?>> entidades) {
		for (EntityModel<?> entidade : entidades) {
			em.remove(entidade);
		}
	}

	/**
	 * A null or empty collection of ids does nothing. Otherwise each id is loaded and removed one
	 * by one.
	 */
	public void remove(Class<? extends EntityModel<?>> clazz, Collection<? extends Object> ids) {
		if (ids == null || ids.isEmpty()) {
			return;
		}

		for (Object id : ids) {
			em.remove(em.find(clazz, id));
		}
	}

	public void flush() {
		em.flush();
	}

	protected Query createQuery(String sql) {
		return em.createQuery(sql);
	}

	protected <T> TypedQuery<T> createQuery(String sql, Class<T> returnClass) {
		return em.createQuery(sql, returnClass);
	}

	protected CriteriaBuilder createCriteriaBuilder() {
		return em.getCriteriaBuilder();
	}

	protected <T> TypedQuery<T> executeQuery(CriteriaQuery<T> criteriaQuery) {
		return em.createQuery(criteriaQuery);
	}

	protected <T> int executeQuery(CriteriaDelete<T> criteriaQuery) {
		return em.createQuery(criteriaQuery).executeUpdate();
	}

	protected <T> int executeQuery(CriteriaUpdate<T> criteriaQuery) {
		return em.createQuery(criteriaQuery).executeUpdate();
	}

	protected <T extends EntityModel<?>> SimpleQuerier<T> simpleQuerier(Class<T> clazz) {
		return new SimpleQuerier<>(clazz, em);
	}

	protected NativeQuerier executeNativeSql(String sql) {
		return new NativeQuerier(sql);
	}

	/**
	 * Builds a native SQL statement with named parameters: construct it with non-blank SQL, add
	 * parameters, then run it as a query or as DML.
	 */
	protected class NativeQuerier {

		private String sql;
		private Map<String, Object> whereParameters;

		private NativeQuerier(String sql) {
			Verify.verify(WordUtils.containsText(sql), "A SQL da consulta não pode ser vazia");
			this.sql = sql;
			this.whereParameters = new HashMap<>();
		}

		/**
		 * Parameters are kept in a HashMap, so a repeated name replaces the earlier value. A blank
		 * name fails verification with VerifyException, and the method returns this for chaining.
		 */
		public NativeQuerier addWhere(String name, Object value) {
			Verify.verify(WordUtils.containsText(name), "A cláulsula where da consulta não pode ser vazia");
			whereParameters.put(name, value);
			return this;
		}

		@SuppressWarnings("unchecked")
		public List<Object> executeQuery() {
			return prepareQuery().getResultList();
		}

		public int executeDml() {
			return prepareQuery().executeUpdate();
		}

		/**
		 * A fresh query is created on each call and every stored parameter is bound by name, so
		 * the same querier can be run more than once.
		 */
		private Query prepareQuery() {
			Query query = em.createNativeQuery(sql);
			whereParameters.forEach(query::setParameter);
			return query;
		}
	}
}
