/*
 * Compares two lists as sets, ignoring order and repeats, so [a, a, b] equals [b, a].
 */
package com.oblevex.justinmobile.obscured;

import java.util.HashSet;
import java.util.List;

public class CollectionUtils {

	public static <E> boolean sameElements(List<E> list1, List<E> list2) {
		return new HashSet<E>(list1).equals(new HashSet<E>(list2));
	}
}
