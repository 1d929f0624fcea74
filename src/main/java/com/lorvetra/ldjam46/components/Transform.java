package com.lorvetra.ldjam46.components;

import com.artemis.Component;
import com.badlogic.gdx.math.Vector2;

/**
 * Position in world units, the depth layer (0 to 9, fractions while moving between layers) and
 * the direction in radians.
 */
public class Transform extends Component {
    public float layer;

    private Vector2 position = new Vector2();
    private float direction;

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }
}
