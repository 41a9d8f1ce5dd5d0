// Stand-in for kotlin-reflect's internal DescriptorVisibilities (the served kotlin-reflect's visibilities have another
// shape). Only the members the app's app/visibility objects call.
package kotlin.reflect.jvm.internal.impl.descriptors;

public final class DescriptorVisibilities {
    private static final DescriptorVisibility PRIVATE = new Named("private", false);
    public static final DescriptorVisibility INTERNAL = new Named("internal", false);
    public static final DescriptorVisibility PROTECTED = new Named("protected", true);

    private DescriptorVisibilities() {
    }

    public static boolean isPrivate(DescriptorVisibility visibility) {
        return visibility == PRIVATE;
    }

    private static final class Named extends DescriptorVisibility {
        Named(String name, boolean isPublicAPI) {
            super(name, isPublicAPI);
        }
    }
}
