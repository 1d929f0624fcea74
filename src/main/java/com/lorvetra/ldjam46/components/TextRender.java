/*
 * Holds the font, glyph layout, color and text of an entity's on-screen label, with no logic of
 * its own; font, layout and color stay null until their setters run.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * Text drawn by RenderSystem with the given font, glyph layout and color.
 */
public class TextRender extends Component {
    private BitmapFont font;
    private GlyphLayout glyphLayout;
    private Color color;
    /**
     * The text starts as an empty string rather than null.
     */
    private String text = "";

    public BitmapFont getFont() {
        return font;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public GlyphLayout getGlyphLayout() {
        return glyphLayout;
    }

    public void setGlyphLayout(GlyphLayout glyphLayout) {
        this.glyphLayout = glyphLayout;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }
}
