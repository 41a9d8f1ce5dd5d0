/*
 * Builds log tags from a fixed six-character prefix plus a class's simple name.
 */
package com.oblevex.justinmobile.obscured;

public class LogTags {
	private static final int PREFIX_LENGTH;

	static {
		PREFIX_LENGTH = 6;
	}

	public static String getTag(final Class source) {
		return buildTag(source.getSimpleName());
	}

	public static String buildTag(final String extension) {
		// A name longer than 17 characters is cut to its first 16, so a 20-character name gives a
		// 22-character tag.
		if (extension.length() > 23 - LogTags.PREFIX_LENGTH) {
			return "SALTO_" + extension.substring(0, 23 - PREFIX_LENGTH - 1);
		} else {
			return "SALTO_" + extension;
		}
	}

}
