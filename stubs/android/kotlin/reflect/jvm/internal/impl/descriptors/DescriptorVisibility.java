// Stand-in for kotlin-reflect's internal DescriptorVisibility, in the shape the app's app/visibility objects extend
// (a name and whether it is public API); the served kotlin-reflect has it in another shape. Only the members those
// files call or override.
package kotlin.reflect.jvm.internal.impl.descriptors;

/**
 * A declaration's visibility as the descriptors see it.
 */
public abstract class DescriptorVisibility {
    private final String name;

    /**
     * isPublicAPI: whether a declaration of this visibility is seen outside its module (not read here).
     */
    protected DescriptorVisibility(String name, boolean isPublicAPI) {
        this.name = name;
    }

    public String getDisplayName() {
        return name;
    }

    public DescriptorVisibility normalize() {
        return this;
    }

    /**
     * 0 for the same visibility, 1 above a private one, -1 where this is the private one, null where no order is known.
     */
    public Integer compareTo(DescriptorVisibility visibility) {
        if (this == visibility) return 0;
        if (DescriptorVisibilities.isPrivate(visibility)) return 1;
        if (DescriptorVisibilities.isPrivate(this)) return -1;
        return null;
    }
}
