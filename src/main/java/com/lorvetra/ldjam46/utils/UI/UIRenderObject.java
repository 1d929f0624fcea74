package com.lorvetra.ldjam46.utils.UI;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface UIRenderObject {
	/**
	 * renders the UI element
	 *
	 * @param batch
	 *            The used sprite batch which will render the elements
	 * @param xFactor
	 *            the current screenWidth / background width
	 * @param yFactor
	 *            the current screenHeight / background height
	 */
	void render(SpriteBatch batch, float xFactor, float yFactor);

	/**
	 * UIRenderer skips render for this frame when this returns false.
	 */
	boolean isVisible();

	void setIsVisible(boolean visible);
}
