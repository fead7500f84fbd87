package util;

/**
 * An outlined string helper of the build.
 */
public final class Strings {

    public static String concat(String first, String second) {
        return first + second;
    }
}
