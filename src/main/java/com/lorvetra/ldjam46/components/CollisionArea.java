/*
 * Pooled Artemis component holding an entity's collision circles in two lists: the circles as
 * defined and their transformed copies.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.PooledComponent;
import com.lorvetra.ldjam46.utils.Circle;

import java.util.ArrayList;
import java.util.List;

public class CollisionArea extends PooledComponent {

    private List<Circle> collisionCircles = new ArrayList<Circle>();
    private List<Circle> transformedCollisionCircles = new ArrayList<Circle>();

    /**
     * Empties both lists in place rather than replacing them. A list handed in through a setter is
     * therefore cleared too.
     */
    @Override
    public void reset() {
        this.collisionCircles.clear();
        this.transformedCollisionCircles.clear();
    }

    public List<Circle> getCollisionCircles() {
        return this.collisionCircles;
    }

    /**
     * Keeps the given list object itself, so later changes by the caller show up here.
     */
    public void setCollisionCircles(List<Circle> circles) {
        this.collisionCircles = circles;
    }

    public List<Circle> getTransformedCollisionCircles() {
        return this.transformedCollisionCircles;
    }

    public void setTransformedCollisionCircles(List<Circle> transformedCollisionCircles) {
        this.transformedCollisionCircles = transformedCollisionCircles;
    }
}
