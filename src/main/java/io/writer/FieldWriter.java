/*
 * Writes named booleans, longs, ints and objects; each put returns a writer for chaining and may
 * throw IOException.
 */
package io.writer;

import java.io.IOException;

public interface FieldWriter {
   FieldWriter putBoolean(String name, boolean value) throws IOException;

   FieldWriter putLong(String name, long value) throws IOException;

   FieldWriter putInt(String name, int value) throws IOException;

   FieldWriter putValue(String name, Object value) throws IOException;
}
