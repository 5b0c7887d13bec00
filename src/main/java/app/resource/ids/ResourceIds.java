/*
 * Holds three consecutive integer identifiers, fixed when the class initializes.
 */
package app.resource.ids;

public final class ResourceIds {

    public static final int firstResourceId;
    public static final int secondResourceId;
    public static final int thirdResourceId;

    static {
        // Blank finals set here aren't compile-time constants, so callers read them at runtime.
        firstResourceId = 2131427438;
        secondResourceId = 2131427439;
        thirdResourceId = 2131427440;
    }
}
