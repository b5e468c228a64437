/*
 * Builds the framework's shared Jackson ObjectMapper. getObjectMapperBuilder returns a fresh
 * builder whose constructor applies the base setup. The optional make methods register extra
 * modules on that same mapper and return the builder for chaining. build hands back the mapper
 * itself, so the make calls belong before build, and a later call still changes a mapper already
 * returned.
 */
package br.com.lornelio.base.tools.dependencies;

import br.com.lornelio.base.components.model.EntityModel;
import br.com.lornelio.base.components.model.jsonfilters.Jpa2jsonFilter;
import br.com.lornelio.base.components.model.jsonfilters.Jpa2jsonFilterMixIn;
import br.com.lornelio.base.security.SecUtils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.datatype.hibernate5.Hibernate5Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.IOException;

/**
 * Fábrica das dependências comuns do framework
 */
public final class FrameworkDependencyFactory {

	private FrameworkDependencyFactory() {
	}

	public static ObjectMapperBuilder getObjectMapperBuilder() {
		return new ObjectMapperBuilder();
	}

	/**
	 * Construtor do {@link ObjectMapper} do framework: entidades ({@link EntityModel}) serializadas pelo
	 * filtro jpa2jsonFilter e datas do java.time
	 */
	public static final class ObjectMapperBuilder {

		private final ObjectMapper mapper = new ObjectMapper();

		private ObjectMapperBuilder() {
			// Filtered entity serialization depends on both this mix-in and the filter registered
			// next under the id jpa2jsonFilter.
			mapper.addMixIn(EntityModel.class, Jpa2jsonFilterMixIn.class);
			mapper.setFilterProvider(new SimpleFilterProvider().addFilter("jpa2jsonFilter", new Jpa2jsonFilter()));
			// Adds serialization and parsing support for java.time types such as LocalDate.
			mapper.registerModule(new JavaTimeModule());
		}

		/** Entidades com carregamento tardio (proxies do Hibernate) */
		public ObjectMapperBuilder makeHibernateAware() {
			// Makes Jackson handle Hibernate lazy proxies and collections when writing entities.
			mapper.registerModule(new Hibernate5Module());
			return this;
		}

		/** Textos escritos no JSON passam pelo filtro de XSS */
		public ObjectMapperBuilder makeXSSSerializationAware() {
			// Replaces the default String serializer, so every String value written passes through
			// SecUtils.parseForXSS first.
			mapper.registerModule(new SimpleModule().addSerializer(String.class, new StdSerializer<String>(String.class) {

				private static final long serialVersionUID = 1L;

				@Override
				public void serialize(String value, JsonGenerator gen, SerializerProvider provider) throws IOException {
					gen.writeString(SecUtils.parseForXSS(value));
				}
			}));
			return this;
		}

		public ObjectMapper build() {
			// The builder's own instance, not a copy; calling build twice yields the same mapper.
			return mapper;
		}
	}
}
