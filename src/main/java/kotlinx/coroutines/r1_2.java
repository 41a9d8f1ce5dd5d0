/*
 * Each method passes its arguments unchanged to the same-letter static method of s1_2. b and d add
 * an int and an Object after the usual parameters, and a and b return a CompletableJob while c, d,
 * e and f return nothing.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

/**
 * 별도 구현 없이 s1_2 의 정적 메소드로 위임만 수행하는 진입점 모음
 */
public final class r1_2 extends Object {

    public static final CompletableJob a(Job job) {
        return s1_2.a(job);
    }

    public static CompletableJob b(Job job, int n, Object object) {
        return s1_2.b(job, n, object);
    }

    public static final void c(CoroutineContext context, CancellationException cause) {
        s1_2.c(context, cause);
    }

    public static void d(CoroutineContext context, CancellationException cause, int n, Object object) {
        s1_2.d(context, cause, n, object);
    }

    public static final void e(CoroutineContext context) {
        s1_2.e(context);
    }

    public static final void f(Job job) {
        s1_2.f(job);
    }
}
