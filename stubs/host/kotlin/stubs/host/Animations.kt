package stubs.host

import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowNativeRenderNodeAnimator
import org.robolectric.util.reflector.Accessor
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The phone's render thread for the animators that run on it (a circular reveal, ViewAnimationUtils): it runs each to
 * its end once its delay and duration have passed, so its end listener is called, as on a phone. Robolectric's native
 * graphics, which the start command's phone draws with, have no render thread, so such an animator never ended (the
 * tests' legacy graphics end it themselves). A shadow of the phone's session ([PhoneSession]).
 */
@Implements(className = "android.graphics.animation.RenderNodeAnimator", minSdk = 30, isInAndroidSdk = false, callNativeMethodsByDefault = true)
class Animations : ShadowNativeRenderNodeAnimator() {
    @RealObject
    private lateinit var animator: Any

    @Implementation
    protected fun doStart() {
        val real = reflector(RenderNodeAnimatorReflector::class.java, animator)
        real.doStart()
        Handler(Looper.getMainLooper()).postDelayed({
            // Not when it was cancelled or ended before (3: finished).
            if (real.state != 3) real.onFinished()
        }, real.getStartDelay() + real.getDuration())
    }

    @ForType(className = "android.graphics.animation.RenderNodeAnimator")
    interface RenderNodeAnimatorReflector {
        @Direct
        fun doStart()

        fun onFinished()

        @get:Accessor("mState")
        val state: Int

        fun getStartDelay(): Long

        fun getDuration(): Long
    }
}

