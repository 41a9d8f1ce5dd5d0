// Stand-in for kotlinx.coroutines' JVM builders under the shrunk name that the app's kotlinx/coroutines/j_2.java
// forwards to (a runBlocking; b its form with defaults, as a mask of the arguments left out). The library's own parts
// behind its BuildersKt are not visible to Java source, so each hands on to BuildersKt.
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

final class k_2 {
    private k_2() {
    }

    static <T> T a(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        try {
            return BuildersKt.runBlocking(context, block);
        } catch (InterruptedException e) {
            throw k_2.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Throws the interruption on unchanged, as runBlocking does to its Kotlin callers (which declare no exceptions).
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable t) throws E {
        throw (E) t;
    }

    /**
     * Bit 1 of mask leaves out the context (none added).
     */
    static Object b(CoroutineContext context, Function2 block, int mask, Object unused) {
        return a((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, block);
    }
}
