/*
 * Converts JSON arrays to and from Java collections, delegating each element to an element
 * adapter. The factory accepts only unannotated types whose raw class is exactly `List`,
 * `Collection` or `Set`. The first two are read into an `ArrayList` and `Set` into a
 * `LinkedHashSet`, and both adapters are wrapped by `nullSafe`. The anonymous subclasses only
 * choose the collection through `m()`, while the shared `k_4` does the reading.
 */
package com.squareup.moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

abstract class d_2<C extends Collection<T>, T> extends JsonAdapter<C> {
  public static final JsonAdapter.Factory b = new JsonAdapter.Factory() {
    @Override public JsonAdapter<?> create(
        Type type, Set<? extends Annotation> annotations, Moshi moshi) {
      Class<?> rawType = Types.getRawType(type);
      if (!annotations.isEmpty()) return null;
      // Raw classes are compared with `==`, so subtypes such as `ArrayList` or `HashSet` are not
      // handled by this factory.
      if (rawType == List.class || rawType == Collection.class) {
        return d_2.l(type, moshi).nullSafe();
      } else if (rawType == Set.class) {
        return d_2.n(type, moshi).nullSafe();
      }
      return null;
    }
  };
  // Adapter that reads into an ArrayList.
  static <T> JsonAdapter<Collection<T>> l(Type type, Moshi moshi) {
    // Passing `Collection.class` as the supertype resolves the element type for both `List<Foo>`
    // and `Set<Foo>` to `Foo`.
    JsonAdapter<T> elementAdapter = moshi.adapter(Types.collectionElementType(type, Collection.class));
    return new d_2<Collection<T>, T>(elementAdapter) {
      @Override public Collection<T> fromJson(JsonReader reader) throws IOException {
        // Reading goes through `k_4`, which calls `m()` so that every read starts with a new,
        // empty collection.
        return super.k_4(reader);
      }
      @Override Collection<T> m() {
        return new ArrayList<>();
      }
    };
  }
  // Adapter that reads into a LinkedHashSet.
  static <T> JsonAdapter<Set<T>> n(Type type, Moshi moshi) {
    JsonAdapter<T> elementAdapter = moshi.adapter(Types.collectionElementType(type, Collection.class));
    return new d_2<Set<T>, T>(elementAdapter) {
      @Override public Set<T> fromJson(JsonReader reader) throws IOException {
        return super.k_4(reader);
      }
      @Override Set<T> m() {
        // Insertion order is kept, and repeated elements collapse: `["a","a","b"]` reads as a
        // two-element set.
        return new LinkedHashSet<>();
      }
    };
  }
  // Adapter used for each element.
  private final JsonAdapter<T> a;
  /**
   * The private constructor limits subclasses to the two anonymous ones built in `l` and `n`.
   */
  private d_2(JsonAdapter<T> elementAdapter) {
    this.a = elementAdapter;
  }
  // Creates the empty collection that is filled while reading.
  abstract C m();
  // Reads a JSON array into a new collection.
  public C k_4(JsonReader reader) throws IOException {
    C result = m();
    reader.beginArray();
    while (reader.hasNext()) {
      // Each `fromJson` call consumes one array element from the reader. `add` on a set drops
      // duplicates silently.
      result.add(a.fromJson(reader));
    }
    reader.endArray();
    return result;
  }
  @Override public void toJson(JsonWriter writer, C value) throws IOException {
    writer.beginArray();
    // Elements are written in the collection's iteration order.
    for (T element : value) {
      a.toJson(writer, element);
    }
    writer.endArray();
  }
  @Override public String toString() {
    return a + ".collection()";
  }
}
