package app.breadcrumbs;

/**
 * What a breadcrumbs error hands its listener; its listeners read nothing of it.
 */
public class ContentBlock {
}
