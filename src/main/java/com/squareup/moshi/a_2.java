/*
 * Converts JSON arrays to and from Java arrays through reflection, one element at a time with an
 * element adapter. The factory supplies this adapter only for array types with no qualifier
 * annotations, wrapped by `nullSafe`. Reading collects the elements in a list first, then copies
 * them into an array of the component class.
 */
package com.squareup.moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class a_2 extends JsonAdapter<Object> {
	public static final JsonAdapter.Factory c = new JsonAdapter.Factory() {
		@Override
		public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
			// A null result means the type is not an array, so the factory declines it.
			Type elementType = Types.arrayComponentType(type);
			if (elementType == null) return null;
			if (!annotations.isEmpty()) return null;
			// The raw class drops generics: for `List<String>[]` the created arrays have component
			// type `List`.
			Class<?> elementClass = Types.getRawType(elementType);
			JsonAdapter<Object> elementAdapter = moshi.adapter(elementType);
			// `nullSafe` handles JSON null and null values, so `fromJson` and `toJson` here never
			// see them.
			return new a_2(elementClass, elementAdapter).nullSafe();
		}
	};
	// Component class of the arrays this adapter creates.
	private final Class<?> a;
	// Adapter used for each array element.
	private final JsonAdapter<Object> b;
	a_2(Class<?> componentType, JsonAdapter<Object> elementAdapter) {
		this.a = componentType;
		this.b = elementAdapter;
	}
	@Override
	public Object fromJson(JsonReader reader) throws IOException {
		// The element count is unknown until `endArray`, so elements are buffered before the array
		// is allocated.
		List<Object> list = new ArrayList<>();
		reader.beginArray();
		while (reader.hasNext()) {
			list.add(b.fromJson(reader));
		}
		reader.endArray();
		// For `int[]` and JSON `[1,2,3]`, this creates an `int` array of length 3. `Array.set`
		// unboxes each `Integer`, and a null element would make it throw
		// `IllegalArgumentException`.
		Object array = Array.newInstance(a, list.size());
		for (int i = 0; i < list.size(); i++) {
			Array.set(array, i, list.get(i));
		}
		return array;
	}
	@Override
	public void toJson(JsonWriter writer, Object value) throws IOException {
		writer.beginArray();
		// `Array.get` boxes primitive elements before they are passed to the element adapter.
		for (int i = 0, length = Array.getLength(value); i < length; i++) {
			b.toJson(writer, Array.get(value, i));
		}
		writer.endArray();
	}
	@Override
	public String toString() {
		return b + ".array()";
	}
}
