/*
 * Copies plain field values by reflection between two entities of exactly the same runtime class,
 * skipping identifiers, final fields, collections, arrays and nested entities. Only fields
 * declared in that class itself are visited, not inherited ones.
 */
package br.com.gallatix.sbs.servlet.components.mvc.manager;

import br.com.lornelio.base.components.model.EntityModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import javax.persistence.Id;

public final class ManagerHelper {

	public boolean copyEntityFields(EntityModel<?> origin, EntityModel<?> target) {
		return copyEntityFields(origin, target, false);
	}

	/**
	 * Returns false without copying when either argument is null or the classes differ, for
	 * example a subclass and its parent. With ignoreNull, a null value in origin leaves the
	 * target's value as it was.
	 */
	public boolean copyEntityFields(EntityModel<?> origin, EntityModel<?> target, boolean ignoreNull) {

		if (origin == null || target == null) {
			return false;

		} else if (!origin.getClass().equals(target.getClass())) {
			return false;
		}

		for (Field originField : origin.getClass().getDeclaredFields()) {
			try {
				originField.setAccessible(true);
				if (!isCopyEligible(originField, ignoreNull, origin)) {
					continue;
				}
				originField.set(target, originField.get(origin));

			} catch (IllegalArgumentException | IllegalAccessException e) {
				throw new IllegalStateException(String.format("Não foi possível copiar os atributos da classe %s para a classe %s", origin.getClass().getCanonicalName(), target.getClass().getCanonicalName()), e);

			} finally {
				// Access is turned back off in finally, so it is reset even when the copy throws.
				originField.setAccessible(false);
			}
		}

		return true;
	}

	private boolean isCopyEligible(Field originField, boolean ignoreNull, EntityModel<?> origin) throws IllegalAccessException {
		return !Modifier.isFinal(originField.getModifiers())
				&& !(ignoreNull && originField.get(origin) == null)
				&& originField.getAnnotation(Id.class) == null
				&& !Collection.class.isAssignableFrom(originField.getType())
				&& !originField.getType().isArray()
				&& !EntityModel.class.isAssignableFrom(originField.getType())
		;
	}
}
