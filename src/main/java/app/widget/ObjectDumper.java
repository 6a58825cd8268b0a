/*
 * Builds a debug string by reflection. It starts with the runtime class name, then lists each
 * non-static, non-synthetic field that the class and its superclasses declare, stopping before
 * Object. Subclass fields come first, written as name=value and joined by commas, as in Foo{a=1,
 * b=null}.
 */
package app.widget;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

final class ObjectDumper {

	/**
	 * Returns the class name and the instance fields of the object with their values.
	 */
	static String dump(Object object) {
		StringBuilder sb = new StringBuilder(object.getClass().getName());
		sb.append('{');
		String separator = "";
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				sb.append(separator).append(field.getName()).append('=');
				try {
					sb.append(field.get(object));
				} catch (IllegalAccessException e) {
					sb.append('?');
				}
				separator = ", ";
			}
		}
		return sb.append('}').toString();
	}
}
