package com.lorvetra.ldjam46.components;

import com.artemis.Component;

/**
 * Width and height of an entity in world units.
 */
public class Size extends Component {
    private float width;
    private float height;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
