/*
 * Reacts to a breadcrumbs error by writing one fixed message to the shared debug log, ignoring the
 * content block.
 */
package app.breadcrumbs;

import app.diagnostics.DebugLog;

public class BreadcrumbsRegistrar implements BreadcrumbsListener {
    @Override
    public void onBreadcrumbsError(ContentBlock contentBlock) {
        DebugLog.getInstance().log("Could not register handler for breadcrumbs events.");
    }
}
