package com.lorvetra.ldjam46.utils;

/**
 * A line segment between two points. Two edges are equal when they join the same two points, in
 * either order.
 */
public class Edge {
    public float x1, y1, x2, y2;

    public Edge(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Edge)) return false;
        Edge e = (Edge) o;
        return (x1 == e.x1 && y1 == e.y1 && x2 == e.x2 && y2 == e.y2)
                || (x1 == e.x2 && y1 == e.y2 && x2 == e.x1 && y2 == e.y1);
    }

    /**
     * Symmetric in the two end points, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        return (31 * Float.hashCode(x1) + Float.hashCode(y1)) + (31 * Float.hashCode(x2) + Float.hashCode(y2));
    }
}
