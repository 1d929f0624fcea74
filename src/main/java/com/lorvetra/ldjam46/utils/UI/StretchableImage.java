/*
 * Draws a nine-patch stretched over the element's layout box, scaled from design to screen units.
 */
package com.lorvetra.ldjam46.utils.UI;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class StretchableImage extends EmptyUiObject implements UIRenderObject {
	private NinePatch patch;
	private boolean isVisible;

	public StretchableImage(float x, float y, float width, float height, HorizontalAlignment xAlign,
			VerticalAlignment yAlign, IUIObject parent, NinePatch patch) {
		super(x, y, width, height, xAlign, yAlign, parent);
		this.patch = patch;
		isVisible = true;
	}

	public void render(SpriteBatch batch, float xFactor, float yFactor) {
		// Width scales by xFactor, unlike Image which uses yFactor for both, so the patch
		// stretches on each axis separately.
		float width = getWidth() * xFactor;
		float height = getHeight() * yFactor;
		float xPos = getXPos() * xFactor;
		float yPos = getYPos() * yFactor;
		// NinePatch.draw takes the bottom-left corner, so half the scaled size is subtracted from
		// the centre.
		patch.draw(batch, xPos - width / 2f, yPos - height / 2f, width, height);
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setIsVisible(boolean visible) {
		isVisible = visible;
	}

}
