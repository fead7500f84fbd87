package com.sellerex.titan;

/**
 * Calls into optional SDKs by name, so that the app runs whether or not they are built in.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * Calls the named static method with one argument. Returns its result, or null when the class
     * or method is absent or the call fails.
     */
    public static Object callStaticMethod(String className, String methodName, Class<?> parameterType, Object argument) {
        try {
            return Class.forName(className).getMethod(methodName, parameterType).invoke(null, argument);
        } catch (ReflectiveOperationException | LinkageError e) {
            GameApp.debuggerWarning("Could not call " + className + "." + methodName + ": " + e);
            return null;
        }
    }
}
