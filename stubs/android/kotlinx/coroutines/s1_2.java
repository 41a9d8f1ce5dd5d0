// Stand-in for kotlinx.coroutines' Job functions under the shrunk name that the app's kotlinx/coroutines/r1_2.java
// forwards to (a Job(parent), c a context's cancel, e and f ensureActive of a context and of a job; b and d the forms
// with defaults, as a mask of the arguments left out). The library's own part behind its JobKt is not visible to Java
// source, so each hands on to JobKt.
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

final class s1_2 {
    private s1_2() {
    }

    static CompletableJob a(Job parent) {
        return JobKt.Job(parent);
    }

    /**
     * Bit 1 of mask leaves out the parent (none).
     */
    static CompletableJob b(Job parent, int mask, Object unused) {
        return a((mask & 1) != 0 ? null : parent);
    }

    static void c(CoroutineContext context, CancellationException cause) {
        JobKt.cancel(context, cause);
    }

    /**
     * Bit 1 of mask leaves out the cause (none).
     */
    static void d(CoroutineContext context, CancellationException cause, int mask, Object unused) {
        c(context, (mask & 1) != 0 ? null : cause);
    }

    static void e(CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    static void f(Job job) {
        JobKt.ensureActive(job);
    }
}
