/*
 * Decides which bean properties Jackson writes when this filter is applied. A property typed as
 * EntityModel, or whose content type (collection or array element, map value) is EntityModel, and
 * that has a JPA association annotation is written only if it also has @JsonProperty or
 * @JsonManagedReference. A byte[] property is dropped, and every other property is kept. The
 * BeanPropertyWriter overload accepts everything, so these rules live in the PropertyWriter
 * overload.
 */
package br.com.lornelio.base.components.model.jsonfilters;

import br.com.lornelio.base.components.model.EntityModel;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.PropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;

import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

public class Jpa2jsonFilter extends SimpleBeanPropertyFilter {

	/*
	 * (non-Javadoc)
	 * @see com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter#
	 * include(com.fasterxml.jackson.databind.ser.BeanPropertyWriter)
	 */
	@Override
	protected boolean include(BeanPropertyWriter writer) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter#
	 * include(com.fasterxml.jackson.databind.ser.PropertyWriter)
	 */
	@Override
	protected boolean include(PropertyWriter writer) {
		if (writer instanceof BeanPropertyWriter) {
			BeanPropertyWriter beanProperty = (BeanPropertyWriter) writer;
			// For example, a List of an entity has that entity as content type; a plain String
			// property has no content type, so the second test is skipped.
			if (EntityModel.class.isAssignableFrom(beanProperty.getType().getRawClass())
					|| (beanProperty.getType().getContentType() != null
							&& EntityModel.class.isAssignableFrom(beanProperty.getType().getContentType().getRawClass()))) {
				// An entity-typed property with no association annotation falls through and is
				// written.
				if (isAssociatedProperty(beanProperty)) {
					return (beanProperty.getAnnotation(JsonProperty.class) != null
							|| beanProperty.getAnnotation(JsonManagedReference.class) != null);
				}
			} else if (beanProperty.getType().getRawClass().equals(byte[].class)) {
				// Reached only for types that are not entities, so raw byte arrays are never
				// written.
				return false;
			}

		}
		return true;
	}

	/**
	 * Informa se a propriedade está associada com outra entidade ou objeto
	 * 
	 * @param beanProperty
	 *            propriedade
	 * @return {@code true} se a propridade estiver associada com outro
	 *         objeto/entidade e {@code false} caso contrário.
	 */
	private boolean isAssociatedProperty(BeanPropertyWriter beanProperty) {
		return (beanProperty.getAnnotation(ManyToOne.class) != null
				|| beanProperty.getAnnotation(OneToOne.class) != null
				|| beanProperty.getAnnotation(OneToMany.class) != null
				|| beanProperty.getAnnotation(ManyToMany.class) != null);

	}
}
