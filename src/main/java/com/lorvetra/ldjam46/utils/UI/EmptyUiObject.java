/*
 * Base layout element that stores an offset and size relative to a parent and resolves its centre
 * position by walking up the parent chain on every call, so moving the root screen moves every
 * descendant. Alignment picks whether the offset is measured from the parent's centre or from one
 * of its edges, and the edge getters derive from that centre and the size. UIRenderer swaps xAlign
 * directly in left-hand mode.
 */
package com.lorvetra.ldjam46.utils.UI;

public class EmptyUiObject implements IUIObject {
	protected float xPos;
	protected float yPos;
	protected float width;
	protected float height;
	protected IUIObject parent;
	protected HorizontalAlignment xAlign;
	protected VerticalAlignment yAlign;

	public EmptyUiObject(float x, float y, float width, float height, HorizontalAlignment xAlign,
						 VerticalAlignment yAlign, IUIObject parent) {
		// Every position getter reads the parent, so one is required here.
		if (parent == null) {
			throw new IllegalArgumentException("parent cannot be null");
		}
		this.xPos = x;
		this.yPos = y;
		this.width = width;
		this.height = height;
		this.parent = parent;
		this.xAlign = xAlign;
		this.yAlign = yAlign;
	}

	@Override
	public float getYPos() {
		switch (yAlign) {
		case Top:
			// Top measures yPos downward from the parent's top edge to this element's top edge:
			// parent centre 360, parent height 720, own height 100 and yPos 20 give
			// 360+360-20-50=650.
			return parent.getYPos() + parent.getHeight() / 2f - yPos - height / 2f;
		case Center:
			return parent.getYPos() + yPos;
		case Bottom:
			return parent.getYPos() - parent.getHeight() / 2f + yPos + height / 2f;
		}
		return 0f;
	}

	@Override
	public float getXPos() {
		switch (xAlign) {
		case Left:
			// Left measures xPos from the parent's left edge to this element's left edge: parent
			// centre 640, parent width 1280, own width 100 and xPos 20 give 640-640+20+50=70, so
			// the left edge sits at 20.
			return parent.getXPos() - parent.getWidth() / 2f + xPos + width / 2f;
		case Center:
			return parent.getXPos() + xPos;
		case Right:
			return parent.getXPos() + parent.getWidth() / 2f - xPos - width / 2f;
		}
		return 0f;
	}
	
	public float getParentXPos() {
		return parent.getXPos();
	}
	
	public float getParentWidth() {
		return parent.getWidth();
	}
	
	@Override
	public float getTopYPos() {
		if (yAlign == VerticalAlignment.Center)
			return getYPos() + getHeight() / 2f;
		else if (yAlign == VerticalAlignment.Bottom)
			return getYPos() + getHeight() / 2f;
		else
			return getYPos() + getHeight() / 2f;
	}
	
	@Override
	public float getLeftXPos() {
		if (xAlign == HorizontalAlignment.Center)
			return getXPos() - getWidth() / 2f;
		else if (xAlign == HorizontalAlignment.Left)
			return getXPos() - getWidth() / 2f;
		else
			return getXPos() - getWidth() / 2f;
	}
	
	@Override
	public float getBottomYPos() {
		if (yAlign == VerticalAlignment.Center)
			return getYPos() - getHeight() / 2f;
		else if (yAlign == VerticalAlignment.Bottom)
			return getYPos() - getHeight() / 2f;
		else
			return getYPos() - getHeight() / 2f;
	}
	
	@Override
	public float getRightXPos() {
		if (xAlign == HorizontalAlignment.Center)
			return getXPos() + getWidth() / 2f;
		else if (xAlign == HorizontalAlignment.Left)
			return getXPos() + getWidth() / 2f;
		else
			return getXPos() + getWidth() / 2f;
	}
	
	@Override
	public float getWidth() {
		return width;
	}
	
	@Override
	public float getHeight() {
		return height;
	}
}
