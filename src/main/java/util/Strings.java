package util;

/**
 * The name the kwai proxy imports HttpMethods' string helper by.
 */
public final class Strings extends HttpMethods {
}
