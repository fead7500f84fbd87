package com.uqm.crashsight.proguard;

/**
 * Stand-in for the crash reporter SDK's class-name helper (not served): the full name of one of
 * its classes from the name under the SDK's root package.
 */
public class a_2 {
    public static String a(String name) {
        return "com.uqm.crashsight." + name;
    }
}
