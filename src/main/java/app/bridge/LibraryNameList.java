/*
 * An ArrayList of String that starts with nine fixed names in insertion order; callers can still
 * add or remove entries.
 */
package app.bridge;

import java.util.ArrayList;

public final class LibraryNameList extends ArrayList<String> {
    public LibraryNameList() {
        this.add("SafeJni");
        this.add("Msdk");
        this.add("Midas");
        this.add("BillingLibV3");
        this.add("NewRenderer");
        this.add("InAppReview");
        this.add("ScreenSizeChangeSupport");
        this.add("Dolphin");
        this.add("pandora");
    }
}
