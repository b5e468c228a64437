package br.com.lornelio.base.components.simplequerier;

import br.com.lornelio.base.components.simplequerier.operations.BetweenOperation;
import br.com.lornelio.base.components.simplequerier.operations.CriteriaOperation;
import br.com.lornelio.base.components.simplequerier.operations.EqualsIgnoreNullOperation;
import br.com.lornelio.base.components.simplequerier.operations.EqualsOperation;
import br.com.lornelio.base.components.simplequerier.operations.ExistOperation;
import br.com.lornelio.base.components.simplequerier.operations.GreaterOrEqualsThanOperation;
import br.com.lornelio.base.components.simplequerier.operations.GreaterThanOperation;
import br.com.lornelio.base.components.simplequerier.operations.InOperation;
import br.com.lornelio.base.components.simplequerier.operations.JoinOperation;
import br.com.lornelio.base.components.simplequerier.operations.LeftJoinOperation;
import br.com.lornelio.base.components.simplequerier.operations.LessOrEqualsThanOperation;
import br.com.lornelio.base.components.simplequerier.operations.LessThanOperation;
import br.com.lornelio.base.components.simplequerier.operations.LikeOperation;
import br.com.lornelio.base.components.simplequerier.operations.NotEqualsOperation;
import br.com.lornelio.base.components.simplequerier.operations.NotExistOperation;
import br.com.lornelio.base.components.simplequerier.operations.NotLikeOperation;
import br.com.lornelio.base.components.simplequerier.operations.NotNullOperation;
import br.com.lornelio.base.components.simplequerier.operations.NullOperation;
import br.com.lornelio.base.components.simplequerier.operations.OrderByOperation;
import br.com.lornelio.base.components.simplequerier.operations.RightJoinOperation;
import br.com.lornelio.base.utils.WordUtils;

import com.google.common.base.Verify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.naming.ConfigurationException;
import javax.persistence.EntityManager;
import javax.persistence.NonUniqueResultException;
import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

//simplequerier é um componente desenvolvido para melhorar o processo de construção de consultas criteria query do jpa, otimizando e trazendo o  processo de implementação de consultas de uma forma mais simples e enxuta, claro que para filtros simples e médios.
public class SimpleQuerier<T> {
	
	private static final String NO_ATTRIBUTE_NAME_ERRO_MESSAGE = "O caminho para o atributo não pode ser vazio.";
	private static final String NO_ATTRIBUTE_FOR_JOIN_ERRO_MESSAGE = "O caminho dos atributo para join não pode ser nulo.";
	
	private Class<T> clazz;
	private EntityManager em;
	private List<CriteriaOperation> operations;
	/**
	 * Stays empty until select is called. Only listMultiSelect reads it.
	 */
	private Optional<List<String>> selects = Optional.empty();
	/**
	 * 0 means no limit. Only list, and unique through it, apply this value.
	 */
	private Integer maxResults = 0;
	
	/**
	 * Esse construtor possibilita o uso da classe em teste unitário. Neste caso a lista operations deve 
	 * ser um mock do Mockito. Caso contrário uma Configuration exception será jogado para a aplicação
	 * @param entityManager
	 * @param operations Lista de operações podendo ser definida somente em momento de teste unitário.
	 * @throws ConfigurationException
	 */
	@SuppressWarnings("unchecked")
	SimpleQuerier(Class<T> clazz, EntityManager entityManager, List<CriteriaOperation> operations) throws ConfigurationException {
		// Only a list whose runtime class name contains "Mockito" is accepted, so a real list
		// throws here.
		if (!operations.getClass().getName().contains("Mockito")) {
			throw new ConfigurationException("Este método construtor não pode ser usado fora do ambiente de testes");
		}
		this.clazz = clazz;
		this.em = entityManager;
		this.operations = operations;
	}

	/**
	 * Para cada instanciação este construtor ele inicializa um novo array de
	 * {@link CriteriaOperation}
	 * 
	 * @param em
	 */
	public SimpleQuerier(Class<T> clazz, EntityManager em) {
		this.clazz = clazz;
		this.em = em;
		// Operations accumulate on the instance and are replayed by every execution method.
		// Running the same querier twice reuses all the filters.
		this.operations = new ArrayList<>();
	}
	
	/**
	 * Em JPA dos elementos selecionados para consulta. 
	 * @param attrs atributos selecionados
	 */
	public final SimpleQuerier<T> select(String... attrs) {
		// Repeated calls append to the list, and duplicates are kept.
		if (!selects.isPresent()) {
			selects = Optional.of(new ArrayList<>());	
		}
		// A null varargs array throws NullPointerException from Arrays.asList.
		selects.ifPresent(list -> list.addAll(Arrays.asList(attrs)));
		return this;
	}
	
	/**
	 * Null keeps the previous limit. Zero or a negative value disables the limit.
	 */
	public final SimpleQuerier<T> limit(Integer maxResults) {
		if (maxResults != null) {
			this.maxResults = maxResults;
		}
		return this;
	}
	
	/**
	 * Esse filtro aplica igualdade na query somente se o value for diferente de nulo
	 * @param attr atributo
	 * @param value value
	 * @return consulta
	 */
	public SimpleQuerier<T> isEqualsIgnoreNull(String attr, Object value) {
		// A failed check throws Guava VerifyException. The same applies to every builder method
		// below.
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		// Null values and strings without text are skipped, which makes the filter optional. Any
		// other non-null value is added.
		if ((value instanceof String && WordUtils.containsText((String) value)) 
				|| (value != null) && !(value instanceof String)){
			operations.add(new EqualsIgnoreNullOperation(attr, value));
		} 
		return this;
	}
	
	/**
	 * Para qualquer tipo de valor será aplicado uma consulta de igualdade
	 * @param attr Atributo
	 * @param value Valor
	 * @return Consulta
	 */
	public SimpleQuerier<T> isEquals(String attr, Object value) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		// Unlike isEqualsIgnoreNull, a null value is added as well.
		operations.add(new EqualsOperation(attr, value));
		return this;
	}
	
	/**
	 * Para qualquer tipo de valor será aplicado uma consulta de não igualdade
	 * @param attr Atributo
	 * @param value Valor
	 * @return Consulta
	 */
	public SimpleQuerier<T> isNotEquals(String attr, Object value) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		operations.add(new NotEqualsOperation(attr, value));
		return this;
	}
	
	/**
	 * Consulta Maior que tipo de comparável
	 * @param attr Atributo
	 * @param value Valor
	 * @return Consulta
	 */
	public <V extends Comparable<?>> SimpleQuerier<T> isGreaterThan(String attr, V value) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		operations.add(new GreaterThanOperation(attr, value));
		return this;
	}

	/**
	 * Consulta Maior ou igual que tipo de comparável
	 * @param attr Atributo
	 * @param value Valor
	 * @return Consulta
	 */
	public <V extends Comparable<?>> SimpleQuerier<T> isGreaterOrEqualsThan(String attr, V value) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		operations.add(new GreaterOrEqualsThanOperation(attr, value));
		return this;
	}

	/**
	 * Consulta Menor que tipo de comparável
	 * @param attr Atributo
	 * @param value Valor
	 * @return Consulta
	 */
	public <V extends Comparable<?>> SimpleQuerier<T> isLessThan(String attr, V value) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		operations.add(new LessThanOperation(attr, value));
		return this;
	}

	/**
	 * Consulta Menor ou igual que tipo de comparável
	 * @param attr Atributo
	 * @param value Valor
	 * @return Consulta
	 */
	public <V extends Comparable<?>> SimpleQuerier<T> isLessOrEqualsThan(String attr, V value) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		operations.add(new LessOrEqualsThanOperation(attr, value));
		return this;
	}
	
	/**
	 * Like para o uso do banco de dados, para uma consulta um percentual deve ser
	 * informando, porém para a consulta passar direto e sem informado o percentual
	 * deve ser quoted
	 * 
	 * @param attr
	 *            atributo
	 * @param value
	 *            Valor a ser consultado utilizando o like
	 * @return query
	 */
	public SimpleQuerier<T> isLike(String attr, String value) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		// Null skips the filter, but an empty string is still added. Wildcards must already be in
		// the value.
		if (value != null) {
			operations.add(new LikeOperation(attr, value));
		}
		return this;
	}
	
	/**
	 * Not Like para o uso do banco de dados, para uma consulta um percentual deve
	 * ser informando, porém para a consulta passar direto e sem informado o
	 * percentual deve ser quoted
	 * 
	 * @param attr
	 *            atributo
	 * @param value
	 *            Valor a ser consultado utilizando o like
	 * @return query
	 */
	public SimpleQuerier<T> isNotLike(String attr, String value) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		if (value != null) {
			operations.add(new NotLikeOperation(attr, value));
		}
		return this;
	}
	
	/**
	 * NOT EXISTS não exist em uma consulta e caso exista faz a inversa da
	 * consulta para todos os atributos
	 * 
	 * @param attr
	 *            atributo usado para definir o lado a esquerda da condição exists
	 * @return query
	 */
	public SimpleQuerier<T> notExists(String attr) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		operations.add(new NotExistOperation(attr));
		return this;
	}
	
	/**
	 * EXISTS em uma consulta e caso exista faz a inversa da consulta para todos os
	 * atributos
	 * 
	 * @param attr
	 *            atributo usado para definir o lado a esquerda da condição exists
	 * @return query
	 */
	public SimpleQuerier<T> exists(String attr) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		operations.add(new ExistOperation(attr));
		return this;
	}
	
	/**
	 * Consulta Beteween para tipo de comparável
	 * @param attr Atributo
	 * @param value1 Valor1
	 * @param value2 Valor2
	 * @return Consulta
	 */
	public <V extends Comparable<?>> SimpleQuerier<T> isBetween(String attr, V value1, V value2) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		// Both bounds are required. If one bound is null, the whole filter is dropped rather than
		// becoming an open range.
		if (value1 != null && value2 != null) {
			operations.add(new BetweenOperation(attr, value1, value2));
		}
		return this;
	}
	
	/**
	 * Consulta de atributo nulo
	 * @param attr Atributo
	 * @return Consulta
	 */
	public SimpleQuerier<T> isNull(String attr) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		operations.add(new NullOperation(attr));
		return this;
	}
  
  /**
	 * Consulta de atributo não nulo
	 * @param attr Atributo
	 * @return Consulta
	 */
	public SimpleQuerier<T> isNotNull(String attr) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		operations.add(new NotNullOperation(attr));
		return this;
	}
	
	/**
	 * Com este join é possivel interagir em coleções de elementos e no referências de objetos
	 * @param attr caminhos dos atributos para montar a consulta de join
	 * @return Consulta com join
	 */
	public SimpleQuerier<T> join(String... attr) {
		// Any join makes every execution method select distinct (see resolveSelect).
		Verify.verify(attr != null && attr.length > 0, NO_ATTRIBUTE_FOR_JOIN_ERRO_MESSAGE);
		operations.add(new JoinOperation(attr));
		return this;
	}
	
	/**
	 * Left join entre as possuveis entidades da consulta
	 * @param attr caminhos dos atributos para montar a consulta de join
	 * @return Consulta com join
	 */
	public SimpleQuerier<T> leftJoin(String... attr) {
		Verify.verify(attr != null && attr.length > 0, NO_ATTRIBUTE_FOR_JOIN_ERRO_MESSAGE);
		operations.add(new LeftJoinOperation(attr));
		return this;
	}
	
	/**
	 * Right join entre as possuveis entidades da consulta
	 * @param attr caminhos dos atributos para montar a consulta de join
	 * @return Consulta com join
	 */
	public SimpleQuerier<T> rightJoin(String... attr) {
		Verify.verify(attr != null && attr.length > 0, NO_ATTRIBUTE_FOR_JOIN_ERRO_MESSAGE);
		operations.add(new RightJoinOperation(attr));
		return this;
	}
	
	
	@SuppressWarnings("unchecked")
	public SimpleQuerier<T> isIn(String attr, List<Object> value) {
		Verify.verify(WordUtils.containsText(attr), NO_ATTRIBUTE_NAME_ERRO_MESSAGE);
		// Null skips the filter, but an empty list is still added.
		if (value != null) {
			operations.add(new InOperation(attr, value));
		}
		return this;
	}
	
	@SuppressWarnings("unchecked")
	public SimpleQuerier<T> isIn(String attr, Object[] value) {
		// Arrays.asList returns a view backed by the array, so later changes to the array show up
		// in the filter.
		return this.isIn(attr, value == null ? null : Arrays.asList(value));
	}
	
	/**
	 * Ordena a partir de um ou mais atributos
	 * @param attributes vários caminhos de atributos
	 * @return consulta
	 */
	public SimpleQuerier<T> orderBy(String... attributes) {
		Verify.verify(attributes != null && attributes.length > 0, "A lista de atributos para ordenação não pode ser vazia");
		operations.add(new OrderByOperation(Arrays.asList(attributes)));
		return this;
	}
	
	/**
	 * Executa a consulta e retorna a lista de resultados
	 * 
	 * @return resultados da consulta
	 */
	public final List<T> list() {
		// ** Lista de predicatos
		List<Predicate> predicates = new ArrayList<>();
		// ** Builder
		CriteriaBuilder builder = em.getCriteriaBuilder();
		// Operations run in the order they were added. Their predicates are combined with AND, and
		// an empty predicate list matches every row.
		CriteriaQuery<T> cq = builder.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		/* 
		 * a partir do builder e do query executar as
		 * operações que irão resolver os cenários para a importação dos atributos
		 */
		operations.forEach(o -> o.resolve(builder, cq, root, predicates));
		// ** Montagem o where a partir da consulta
		cq.where(builder.and(predicates.stream().toArray(Predicate[]::new)));
		// Turns distinct on when a join is present, so rows repeated by the join do not return the
		// same root twice.
		CriteriaQuery<T> select = resolveSelect(() -> cq.select(root));
		TypedQuery<T> typedQuery = em.createQuery(select);
		// Zero, the default, or a negative value leaves the query unlimited.
		if (maxResults > 0) {
			typedQuery.setMaxResults(maxResults);
		}
		return typedQuery.getResultList();
	}
	
	/**
	 * Aplicação de relatórios. Relatórios somente posso ser gerenciados a partir de multi-select
	 * Porem como targets.
	 * @return lista baseado no seleects informado
	 */
	public List<Tuple> listMultiSelect() {
		// ** Lista de predicatos
		List<Predicate> predicates = new ArrayList<>();
		// ** Builder
		CriteriaBuilder builder = em.getCriteriaBuilder();
		// Tuple query whose columns are the select() attributes, in the order they were added.
		CriteriaQuery<Tuple> cq = builder.createTupleQuery();
		Root<T> root = cq.from(clazz);
		/*
		 * a partir do builder e do query executar as			
		 * operações que irão resolver os cenários para a importação dos atributos
		 */
		operations.forEach(o -> o.resolve(builder, cq, root, predicates));
		// ** Montagem o where a partir da consulta
		cq.where(builder.and(predicates.stream().toArray(Predicate[]::new)));
		// Throws IllegalStateException if select was never called. Calling select() with no
		// arguments still makes the list present.
		List<String> list = selects.orElseThrow(() -> new IllegalStateException("Não é possível fazer multipla seleção sem os elementos do select"));
		// Each attribute path is resolved from the root entity.
		Path<?>[] multiSelects = list.stream().map(s -> CriteriaOperation.getPath(root, s)).collect(Collectors.toList()).toArray(new Path[0]);
		cq.select(builder.tuple(multiSelects));
		// Unlike list, this query applies neither distinct nor the row limit.
		return em.createQuery(cq).getResultList();
	}

	/***
	 * Retorna Optional de um objeto
	 * 
	 * @return Optional vazio ou com o objeto
	 */
	public final Optional<T> unique() {
		// Loads every match to detect duplicates. limit() still applies, so with limit(1)
		// duplicates go unnoticed.
		List<T> results = this.list();
		Optional<T> result;
		if ( (results == null) || (results.isEmpty()) ) {
			result = Optional.empty();
		} else if (results.size() > 1) {
			throw new NonUniqueResultException("A consulta executada retornou mais de um registro/objeto");
		} else {
			result = Optional.of(results.get(0));
		}
		return result;
	}
	
	/**
	 * Executa o single result na query
	 * 
	 * @return resultado único
	 */
	public final T singleResult() {
		// ** Lista de predicatos
		List<Predicate> predicates = new ArrayList<>();
		// ** Builder
		CriteriaBuilder builder = em.getCriteriaBuilder();
		// Ignores limit(). JPA getSingleResult throws NoResultException on zero rows and
		// NonUniqueResultException on more than one.
		CriteriaQuery<T> cq = builder.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		/*
		 * a partir do builder e do query executar as		
		 * operações que irão resolver os cenários para a importação dos atributos
		 */
		operations.forEach(o -> o.resolve(builder, cq, root, predicates));
		// ** Montagem o where a partir da consulta
		cq.where(builder.and(predicates.stream().toArray(Predicate[]::new)));
		CriteriaQuery<T> select = resolveSelect(() -> cq.select(root));
		return em.createQuery(select).getSingleResult();
	}

	/**
	 * Executa a query e retonra o primeiro registro
	 * 
	 * @return primeiro elemento da lista da consulta
	 */
	public final Optional<T> first() {
		// ** Lista de predicatos
		List<Predicate> predicates = new ArrayList<>();
		// ** Builder
		CriteriaBuilder builder = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = builder.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		/*
		 * a partir do builder e do query executar as		
		 * operações que irão resolver os cenários para a importação dos atributos
		 */
		operations.forEach(o -> o.resolve(builder, cq, root, predicates));
		// ** Montagem o where a partir da consulta
		cq.where(builder.and(predicates.stream().toArray(Predicate[]::new)));
		CriteriaQuery<T> select = resolveSelect(() -> cq.select(root));
		TypedQuery<T> typedQuery = em.createQuery(select);
		// Always fetches at most one row, whatever limit() says. Which row comes first depends on
		// any orderBy that was added.
		List<T> results = typedQuery.setMaxResults(1).getResultList();
		Optional<T> result;
		if (results == null || results.isEmpty()) {
			result = Optional.empty();
		} else {
			result = Optional.of(results.get(0));
		}
		return result;	
	}
	
	/**
	 * Realiza a contagem para a consulta
	 * 
	 * @return contagem para a consulta
	 */
	public final long count() {
		// ** Lista de predicatos
		List<Predicate> predicates = new ArrayList<>();
		// ** Builder
		CriteriaBuilder builder = em.getCriteriaBuilder();
		// Counts distinct roots, so rows repeated by joins are counted once.
		CriteriaQuery<Long> cq = builder.createQuery(Long.class);
		Root<T> root = cq.from(clazz);
		/*
		 * a partir do builder e do query executar as		
		 * operações que irão resolver os cenários para a importação dos atributos
		 */
		operations.forEach(o -> o.resolve(builder, cq, root, predicates));
		cq.where(builder.and(predicates.stream().toArray(Predicate[]::new)));
		// ** Faz a contagem para a consulta
		CriteriaQuery<Long> select = resolveSelect(() -> cq.select(builder.countDistinct(root)));
		// The row limit is not applied to the count.
		return em.createQuery(select).getSingleResult();
	}
	

	// Aplica distinct ao select quando a consulta possui alguma operação de join
	private final <A> CriteriaQuery<A> resolveSelect(Supplier<CriteriaQuery<A>> supplier) {
		CriteriaQuery<A> select = supplier.get();
		// Only the three join operation types turn on distinct. Exists and all other operations
		// leave it off.
		if (operations.stream().anyMatch(o -> o instanceof LeftJoinOperation || o instanceof JoinOperation || o instanceof RightJoinOperation)) {
			select.distinct(true);
		}
		return select;
	}
}
