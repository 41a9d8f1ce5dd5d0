/*
 * Each method passes its arguments unchanged to a static method of l_2 or k_2 and returns that
 * result. a, b, c and d go to the same letter in l_2, e and f go to k_2.a and k_2.b, and g goes to
 * l_2.e. The typed methods a, c and e pair with b, d and f, which take a raw Function2 plus an int
 * and an Object passed through as given.
 */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * 별도 구현 없이 l_2, k_2 의 정적 메소드로 위임만 수행하는 진입점 모음
 */
public final class j_2 extends Object {

    public static final <T> Deferred<T> a(
            CoroutineScope coroutineScope,
            CoroutineContext context,
            CoroutineStart start,
            kotlin.jvm.functions.Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        return l_2.a(coroutineScope, context, start, block);
    }

    /**
     * @param mask     비트마스크
     * @param retValue 추가 인자
     */
    public static Deferred b(
            CoroutineScope coroutineScope,
            CoroutineContext context,
            CoroutineStart start,
            kotlin.jvm.functions.Function2 block,
            int mask,
            Object retValue) {
        return l_2.b(coroutineScope, context, start, block, mask, retValue);
    }

    public static final Job c(
            CoroutineScope coroutineScope,
            CoroutineContext context,
            CoroutineStart start,
            kotlin.jvm.functions.Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        return l_2.c(coroutineScope, context, start, block);
    }

    /**
     * @param mask     비트마스크
     * @param retValue 추가 인자
     */
    public static Job d(
            CoroutineScope coroutineScope,
            CoroutineContext context,
            CoroutineStart start,
            kotlin.jvm.functions.Function2 block,
            int mask,
            Object retValue) {
        return l_2.d(coroutineScope, context, start, block, mask, retValue);
    }

    /**
     * Takes only a context and a block, with no scope or start, and returns the block's type T
     * directly rather than a Deferred or Job.
     */
    public static final <T> T e(
            CoroutineContext kotlinContext,
            kotlin.jvm.functions.Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        return k_2.a(kotlinContext, block);
    }

    /**
     * @param mask     비트마스크
     * @param retValue 추가 인자
     */
    public static Object f(
            CoroutineContext kotlinContext,
            kotlin.jvm.functions.Function2 block,
            int mask,
            Object retValue) {
        return k_2.b(kotlinContext, block, mask, retValue);
    }

    /**
     * The only method here that takes a Continuation; its letter differs from its target, l_2.e.
     */
    public static final <T> Object g(
            CoroutineContext coroutineContext,
            kotlin.jvm.functions.Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block,
            Continuation<? super T> continuation) {
        return l_2.e(coroutineContext, block, continuation);
    }
}
