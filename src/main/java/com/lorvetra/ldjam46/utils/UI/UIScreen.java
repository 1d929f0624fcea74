/*
 * Root of the layout tree: a design-resolution area whose centre starts in the middle and can be
 * moved by UIRenderer to slide all children.
 */
package com.lorvetra.ldjam46.utils.UI;

public class UIScreen implements IUIObject {
	private float width, height, xPos, yPos;

	public UIScreen(float designWidth, float designHeight) {
		this.width = designWidth;
		this.height = designHeight;
		yPos = height / 2f;
		xPos = width / 2f;
	}

	@Override
	public float getYPos() {
		return yPos;
	}
	
	@Override
	public float getXPos() {
		return xPos;
	}

	@Override
	public float getTopYPos() {
		// Edge getters give the fixed design bounds and ignore any position set through setXPos or
		// setYPos.
		return height;
	}
	
	@Override
	public float getLeftXPos() {
		return 0;
	}
	
	@Override
	public float getBottomYPos() {
		return 0;
	}
	
	@Override
	public float getRightXPos() {
		return width;
	}
	
	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	public void setXPos(float xPos) {
		this.xPos = xPos;
	}

	public void setYPos(float yPos) {
		this.yPos = yPos;
	}
}
