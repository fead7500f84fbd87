package ll;

/**
 * The engine's entry that takes a time in milliseconds (LongNativeCallTask passes the one it
 * was created with).
 */
public final class A {
    private A() {
    }

    public static native void c(long time);
}
