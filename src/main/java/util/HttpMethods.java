package util;

/**
 * An outlined string helper of the build.
 */
public class HttpMethods {

    public static String concat(String first, String second) {
        return first + second;
    }
}
