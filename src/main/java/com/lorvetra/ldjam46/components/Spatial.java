package com.lorvetra.ldjam46.components;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * The sprite an entity is drawn with. flip is the facing RenderSystem uses for entities moving
 * left; alpha only applies to entities that use it.
 */
public class Spatial extends Component {
    public boolean flip;

    private Sprite sprite;
    private Color color;
    private boolean usesAlpha;
    private float alpha = 1f;

    public Sprite getSprite() {
        return sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean usesAlpha() {
        return usesAlpha;
    }

    public void setUsesAlpha(boolean usesAlpha) {
        this.usesAlpha = usesAlpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
