/*
 * Discovers and runs app-startup initializers. a() reads the metadata of this package's
 * InitializationProvider entry and initializes each Initializer class listed there, and d()
 * initializes one class on request. Both paths go through b(), which holds lock e, builds
 * dependencies before the component itself, detects cycles with a set of classes in progress, and
 * stores each created result in map a so that later requests reuse it. c() returns the one shared
 * instance.
 */
package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class a_2 {
   /**
    * Volatile so that the unlocked first check in c() only sees a fully constructed instance.
    */
   private static volatile a_2 d;
   /**
    * One lock guards both singleton creation and every initialization in b().
    */
   private static final Object e = new Object();
   final Context c;
   /**
    * Initializer classes found in the provider metadata by a().
    */
   final Set<Class<? extends Initializer<?>>> b;
   /**
    * Results of create() keyed by initializer class; a class is added only after its create()
    * returns.
    */
   final Map<Class<?>, Object> a;

   a_2(Context context) {
      // Only the application context is kept, so the singleton does not hold on to the context
      // passed in.
      this.c = context.getApplicationContext();
      this.b = new HashSet<>();
      this.a = new HashMap<>();
   }

   /**
    * Only the first caller's context is used; later calls return the existing instance and ignore
    * their argument.
    */
   public static a_2 c(Context context) {
      if (d == null) {
         Object monitor = e;
         synchronized(monitor) {
            if (d == null) {
               d = new a_2(context);
            }
         }
      }

      return d;
   }

   void a() {
      try {
         Trace.beginSection("Startup");
         ComponentName initProvider = new ComponentName(this.c.getPackageName(), InitializationProvider.class.getName());
         // 128 is the value of PackageManager.GET_META_DATA, which is needed for metaData to be
         // filled in.
         ProviderInfo providerInfo = this.c.getPackageManager().getProviderInfo(initProvider, 128);
         Bundle metadata = providerInfo.metaData;
         String startup = this.c.getString(R.string.androidx_startup);
         if (metadata != null) {
            HashSet<Class<?>> initializing = new HashSet<>();

            for (String key : metadata.keySet()) {
               String value = metadata.getString(key, null);
               // Only entries whose value equals the androidx_startup string are treated as
               // initializer class names; a name that fails to load ends in StartupException.
               if (startup.equals(value)) {
                  Class<? extends Initializer<?>> component = (Class<? extends Initializer<?>>)Class.forName(key);
                  if (Initializer.class.isAssignableFrom(component)) {
                     this.b.add(component);
                     this.b(component, initializing);
                  }
               }
            }
         }
      } catch (PackageManager.NameNotFoundException | ClassNotFoundException ex) {
         throw new StartupException(ex);
      } finally {
         Trace.endSection();
      }
   }

   <T> T b(
      Class<? extends Initializer<?>> component,
      Set<Class<?>> initializing
   ) {
      Object monitor = e;
      synchronized(monitor) {
         boolean tracingEnabled = Trace.isEnabled();

         Object initialized;
         try {
            if (tracingEnabled) {
               Trace.beginSection(component.getSimpleName());
            }

            // Java monitors are reentrant, so the recursive calls for dependencies can take lock e
            // again. When a dependency hits this check, the calling level's catch wraps the
            // IllegalStateException in StartupException.
            if (initializing.contains(component)) {
               String message = String.format(
                  "Cannot initialize %s. Cycle detected.",
                  component.getName()
               );
               throw new IllegalStateException(message);
            }

            Object result;
            if (this.a.containsKey(component)) {
               result = this.a.get(component);
            } else {
               initializing.add(component);

               try {
                  Initializer<?> instance = (Initializer<?>)component.getDeclaredConstructor().newInstance();
                  List<Class<? extends Initializer<?>>> dependencies = instance.dependencies();
                  if (!dependencies.isEmpty()) {
                     for (Class<? extends Initializer<?>> clazz : dependencies) {
                        // Dependencies that are already cached are skipped, so a shared dependency
                        // is created only once.
                        if (!this.a.containsKey(clazz)) {
                           this.b(clazz, initializing);
                        }
                     }
                  }

                  // The dependency loop must finish before this call, so every dependency is in
                  // the cache by the time this create() runs.
                  result = instance.create(this.c);
                  initializing.remove(component);
                  this.a.put(component, result);
               } catch (Throwable throwable) {
                  throw new StartupException(throwable);
               }
            }

            initialized = result;
         } finally {
            Trace.endSection();
         }

         return (T)initialized;
      }
   }

   public <T> T d(
      Class<? extends Initializer<T>> component
   ) {
      // Each public request starts with an empty in-progress set for cycle detection.
      HashSet<Class<?>> initializing = new HashSet<>();
      return (T)this.b(component, initializing);
   }
}
