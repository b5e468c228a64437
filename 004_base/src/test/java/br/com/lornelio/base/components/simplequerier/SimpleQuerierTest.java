/*
 * Builds an in-memory H2 database from JdbcConnectionInfo through DataSourceFactory and
 * JpaResourcesFactory. It stores three Pessoa rows, Ana and her dependents Bruno and Bia, and
 * checks SimpleQuerier filters, counts, joins over the dependentes collection, and
 * exists/notExists.
 */
package br.com.lornelio.base.components.simplequerier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.lornelio.base.tools.datasource.DataSourceFactory;
import br.com.lornelio.base.tools.datasource.JpaResourcesFactory;
import br.com.lornelio.base.tools.datasource.config.DatabaseDialects;
import br.com.lornelio.base.tools.datasource.config.JdbcConnectionInfo;

import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.EntityManager;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;

class SimpleQuerierTest {

	private static LocalContainerEntityManagerFactoryBean factory;

	private static EntityManager em;

	@BeforeAll
	static void createDatabase() {
		JdbcConnectionInfo info = new JdbcConnectionInfo();
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive while no connection is open.
		info.setUrl("jdbc:h2:mem:querier;DB_CLOSE_DELAY=-1");
		info.setUsername("sa");
		info.setPassword("");
		info.setDialect(DatabaseDialects.H2);
		DataSource dataSource = DataSourceFactory.createDataSource(info);
		factory = JpaResourcesFactory.createEntityManagerFactory(Pessoa.class, info, dataSource, true, false);
		// afterPropertiesSet must be called before getObject, because no Spring container is
		// running here to call it.
		factory.afterPropertiesSet();
		em = factory.getObject().createEntityManager();
		em.getTransaction().begin();
		Pessoa ana = new Pessoa(1L, "Ana", 40, null);
		em.persist(ana);
		em.persist(new Pessoa(2L, "Bruno", 17, ana));
		Pessoa bia = new Pessoa(3L, "Bia", 25, ana);
		bia.setCadastro(LocalDateTime.of(2026, 12, 11, 23, 59, 59, 500_000_000));
		em.persist(bia);
		em.getTransaction().commit();
		// Clearing the context detaches the saved entities, so later reads go to the database.
		em.clear();
	}

	@AfterAll
	static void close() {
		em.close();
		factory.destroy();
	}

	@Test
	void entityManagerFromJdbcConnectionInfoPersistsInH2() {
		assertEquals("Bruno", em.find(Pessoa.class, 2L).getNome());
	}

	@Test
	void listAndCountApplyTheFilters() {
		// Ana and Bia are 18 or older, but only Bia is expected, though her name has only an
		// uppercase B; the like filter therefore matches regardless of case.
		List<Pessoa> adultos = new SimpleQuerier<>(Pessoa.class, em).isGreaterOrEqualsThan("idade", 18).isLike("nome", "b").list();
		assertEquals(1, adultos.size());
		assertEquals("Bia", adultos.get(0).getNome());
		assertEquals(2, new SimpleQuerier<>(Pessoa.class, em).isEquals("responsavel.id", 1L).count());
		assertEquals(3, new SimpleQuerier<>(Pessoa.class, em).count());
		// The value is at 08:00 while Bia's cadastro is at 23:59:59.5 on the same day, yet one row
		// is expected, so this filter matches the whole day.
		assertEquals(1, new SimpleQuerier<>(Pessoa.class, em).isEqualsIgnoreNull("cadastro", LocalDateTime.of(2026, 12, 11, 8, 0)).count());
	}

	@Test
	void filtersOnACollectionJoinCountEachEntityOnce() {
		// Ana tem dois dependentes: Bruno (17) e Bia (25)
		assertEquals(1, new SimpleQuerier<>(Pessoa.class, em).isGreaterThan("dependentes.idade", 10).count());
		// as duas condições valem para o mesmo dependente
		assertEquals(0, new SimpleQuerier<>(Pessoa.class, em).isEquals("dependentes.nome", "Bruno").isGreaterOrEqualsThan("dependentes.idade", 18).list().size());
		// Only Ana has dependents with a responsavel; Bruno and Bia have none, so notExists
		// returns 2.
		assertEquals("Ana", new SimpleQuerier<>(Pessoa.class, em).exists("dependentes.responsavel").list().get(0).getNome());
		assertEquals(2, new SimpleQuerier<>(Pessoa.class, em).notExists("dependentes.responsavel").list().size());
	}
}
