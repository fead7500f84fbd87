/*
 * Holds two final references; equality and hashing cover both values, and either may be null.
 */
package app.util;

import java.util.Objects;

public final class Pair {

    public final Object first;
    public final Object second;

    public Pair(Object a, Object b) {
        first = a;
        second = b;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        if (java.util.Objects.equals(p.first, this.first) && java.util.Objects.equals(p.second, this.second)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR makes the hash symmetric, so Pair(a, b) and Pair(b, a) share a hash but are still
        // unequal; equal pairs always hash alike.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
