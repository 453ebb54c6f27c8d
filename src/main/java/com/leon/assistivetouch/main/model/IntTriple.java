/*
 * Mutable holder for three ints with value equality.
 */
package com.leon.assistivetouch.main.model;

public final class IntTriple {
    public int first;
    public int second;

    public int third;

    public IntTriple() {
        super();
    }

    public IntTriple(int first, int second, int third) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        // instanceof already rejects null, and an object of any other type gives false.
        if (o != null && o instanceof IntTriple) {
            IntTriple t = (IntTriple) o;
            // Two triples are equal only when first, second and third all match pairwise.
            if (first == t.first && second == t.second && third == t.third) {
                result = true;
            }
        }
        return result;
    }
}
