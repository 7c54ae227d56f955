/*
 * Holds one integer constant; because it is a compile-time constant, its value is inlined into
 * callers when they compile.
 */
package app.resources2;

public final class ResourceIds {
    public static final int resId = 2131296789;
}
