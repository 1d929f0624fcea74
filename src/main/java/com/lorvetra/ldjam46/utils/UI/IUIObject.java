package com.lorvetra.ldjam46.utils.UI;

/**
 * Geometry contract for layout nodes: centre positions, edges and size, with enums anchoring a
 * child to its parent.
 */
public interface IUIObject {
	public enum HorizontalAlignment {
		Left, Center, Right
	}

	public enum VerticalAlignment {
		Top, Center, Bottom
	}

	float getYPos();

	float getXPos();
	
	float getTopYPos();
	
	float getLeftXPos();
	
	float getBottomYPos();
	
	float getRightXPos();

	float getWidth();

	float getHeight();
}
