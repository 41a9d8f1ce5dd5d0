/*
 * Writes a name or boolean, returning a writer for chaining.
 */
package io.writer;

import java.io.IOException;

public interface ScalarWriter {
   ScalarWriter name(String name) throws IOException;

   ScalarWriter value(boolean value) throws IOException;
}
