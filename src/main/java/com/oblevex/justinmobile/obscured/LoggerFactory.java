/*
 * Both overloads return a new NoOpLogger whatever the tag; the class overload first maps the class
 * to a tag through LogTags.
 */
package com.oblevex.justinmobile.obscured;

public class LoggerFactory {

    public static Logger getLogger(Class<?> clz) {
        return getLogger(LogTags.getTag(clz));
    }

    public static Logger getLogger(String tag) {
        return new NoOpLogger();
    }
}
