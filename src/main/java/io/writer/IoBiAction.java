/*
 * An action on two objects that may throw IOException.
 */
package io.writer;

import java.io.IOException;

public interface IoBiAction<T> {
   void accept(Object first, Object second) throws IOException;
}
