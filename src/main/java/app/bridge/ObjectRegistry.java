/*
 * Exposes one static raw-typed HashMap shared by all code that references this class; being
 * abstract, the class is never instantiated.
 */
package app.bridge;

import java.util.HashMap;

public abstract class ObjectRegistry
{
    public static final HashMap cache = new HashMap();
}
