// Stand-in for Koin 2's ScopeDefinition companion under the shrunk names app/di/module/ModuleDefinitions.kt calls
// (a_2.d.a(): the root scope's definition). Koin 3.1.2, the app's Koin, names a scope definition by its qualifier, so
// this hands on the root scope's qualifier, which Koin 3 keeps internal to Kotlin callers.
package org.koin.core.scope;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;

public final class a_2 {
    public static final Definitions d = new Definitions();

    private a_2() {
    }

    public static final class Definitions {
        public Qualifier a() {
            return ScopeRegistry.Companion.getRootScopeQualifier();
        }
    }
}
