/*
 * Fixed set of log components, each paired with its own name string, so a constant's name and its
 * text can differ; for example, PUSH_NOTIFICATION maps to "push_notification".
 */
package eu.dralania.sharrylogger.entity

enum class LogComponent(val componentName: String) {
    CORE("core"),
    NETWORKING("networking"),
    NOTIFICATIONS("notifications"),
    ACCESS("access"),
    EVENTS("events"),
    MEETING("meeting"),
    SHARING("sharing"),
    COMMUNITY("community"),
    INVITATIONS("invitations"),
    PUSH_NOTIFICATION("push_notification"),
    UNKNOWN("unknown");
}
