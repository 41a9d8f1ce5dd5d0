// Stand-in for kotlinx.coroutines' common builders under the shrunk name that the app's kotlinx/coroutines/j_2.java
// forwards to (a async, c launch, e withContext; b and d their forms with defaults, as a mask of the arguments left
// out). The library's own parts behind its BuildersKt are not visible to Java source, so each hands on to BuildersKt.
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

final class l_2 {
    private l_2() {
    }

    static <T> Deferred<T> a(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        return BuildersKt.async(scope, context, start, block);
    }

    /**
     * Bit 1 of mask leaves out the context (none added), bit 2 the start (DEFAULT).
     */
    static Deferred b(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask,
            Object unused) {
        return a(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    static Job c(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2<? super CoroutineScope, ? super Continuation<? super kotlin.Unit>, ?> block) {
        return BuildersKt.launch(scope, context, start, block);
    }

    /**
     * Bit 1 of mask leaves out the context (none added), bit 2 the start (DEFAULT).
     */
    static Job d(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask,
            Object unused) {
        return c(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    static <T> Object e(CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block,
            Continuation<? super T> continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }
}
