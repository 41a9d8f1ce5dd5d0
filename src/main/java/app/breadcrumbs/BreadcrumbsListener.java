package app.breadcrumbs;

/**
 * Told when the breadcrumbs events could not be registered for.
 */
public interface BreadcrumbsListener {
    void onBreadcrumbsError(ContentBlock contentBlock);
}
