// Stand-in for a Crashlytics internal type under the shrunk name app/model/AppMetadata.java holds as its osInfo (the
// operating system's details); the served firebase-crashlytics has no class of that name. No member of it is called.
package com.google.firebase.crashlytics.internal.common;

public final class v_2 {
}
