/*
 * Draws a string inside the element's layout box with a given font, colour, wrap flag and
 * alignment, scaled from design to screen units.
 */
package com.lorvetra.ldjam46.utils.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TextRenderObject  extends EmptyUiObject implements UIRenderObject {
	private String text;
	private BitmapFont font;
	private Color color;
	private boolean isVisible;
	private boolean wrapText;
	private int textAlign;

	public TextRenderObject(float x, float y, float width, float height, HorizontalAlignment xAlign,
			VerticalAlignment yAlign, IUIObject parent, String text, BitmapFont font, Color color, boolean wrapText, int textAlign) {
		super(x, y, width, height, xAlign, yAlign, parent);
		this.text = text;
		this.font = font;
		this.color = color;
		isVisible = true;
		this.wrapText = wrapText;
		this.textAlign = textAlign;
	}

	@Override
	public void render(SpriteBatch batch, float xFactor, float yFactor) {
		float width = getWidth() * xFactor;
		float height = getHeight() * yFactor;
		float xPos = getXPos() * xFactor;
		float yPos = getYPos() * yFactor;
		// The colour is set on the font itself before each draw and stays on it afterwards.
		font.setColor(color);
		// Text is placed from the top-left of the box, so y uses the top edge, while the scaled
		// width bounds wrapping and textAlign.
		font.draw(batch, text, xPos - width / 2f, yPos + height / 2f, width, textAlign, wrapText);
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	@Override
	public boolean isVisible() {
		// A hidden render-object parent hides this text, and the check repeats up any chain of
		// render-object parents.
		if (parent instanceof UIRenderObject) {
			UIRenderObject renderObject = (UIRenderObject) parent;
			return isVisible && renderObject.isVisible();
		}
		return isVisible;
	}

	@Override
	public void setIsVisible(boolean visible) {
		isVisible = visible;
	}

}
