package com.lorvetra.ldjam46.utils.UI;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Static sprite element. Unlike AnimatedImage, its visibility ignores the parent.
 */
public class Image extends EmptyUiObject implements UIRenderObject {
	private Sprite sprite;
	private boolean isVisible;

	/**
	 * @param x       the x position of the element, in relation to the parent
	 *                specified using alignment parameters
	 * @param y       The y position of the element, in relation to the parent
	 *                specified using alignment parameters
	 * @param width   Desired width of the element.
	 * @param height  Desired height of the element.
	 * @param xAlign  Horizontal parent alignment, whether the element should be
	 *                aligned to the left, center or right of the parent
	 * @param yAlign  Vertical parent alignment whether the element should be
	 *                aligned to the top, center or bottom of the parent
	 * @param parent  the parent element that will be used when calculating x, y and
	 *                final position.
	 * @param sprite  The sprite to use when rendering.
	 */
	public Image(float x, float y, float width, float height, HorizontalAlignment xAlign,
				 VerticalAlignment yAlign, IUIObject parent, Sprite sprite) {

		super(x, y, width, height, xAlign, yAlign, parent);
		this.sprite = sprite;

		isVisible = true;
	}

	/**
	 * Swaps the sprite drawn from the next render on. Size and position are set again at draw
	 * time.
	 */
	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public void render(SpriteBatch batch, float xFactor, float yFactor) {
		// Both sides are scaled by yFactor so the sprite keeps its aspect ratio, while the
		// position uses xFactor.
		float width = getWidth() * yFactor;
		float height = getHeight() * yFactor;
		float xPos = getXPos() * xFactor;
		float yPos = getYPos() * yFactor;
		sprite.setSize(width, height);
		sprite.setCenter(xPos, yPos);
		sprite.draw(batch);
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setIsVisible(boolean visible) {
		isVisible = visible;
	}
}
