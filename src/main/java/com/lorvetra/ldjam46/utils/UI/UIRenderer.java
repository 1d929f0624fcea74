/*
 * Drives registered UI elements once per frame: render(delta) slides the design screen during a
 * transition, advances animations, draws visible objects scaled to the screen, then records touch
 * release. setDesignScreen must run first, as it sets the scale factors and the root that
 * transitions move. setInputPoint maps a touch to design coordinates and presses an AnimatedImage;
 * buttonReleased, called after render, reports the button under that point on release.
 */
package com.lorvetra.ldjam46.utils.UI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvetra.ldjam46.utils.UI.IUIObject.HorizontalAlignment;
import com.lorvetra.ldjam46.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UIRenderer {
	private float xFactor;
	private float yFactor;
	private float invXFactor;
	private float invYFactor;
	private List<UIRenderObject> renderObjects;
	private List<UIAnimatedObject> animatedObjects;
	private SpriteBatch batch;
	private List<IUIObject> buttons;

	public enum AnimateTo {
		LEFT, RIGHT, TOP, BOTTOM
	}

	private AnimateTo animateDirection;
	private float animationDuration = 0f;
	private UIScreen designScreen;
	private float currentAnimationTime;
	private boolean animating;

	private float touchX;
	private float touchY;
	private boolean touchedLastFrame;
	private boolean touchReleased;

	private boolean leftHandMode;
	private List<EmptyUiObject> alignmentChanged;

	public UIRenderer(SpriteBatch batch, boolean leftHandMode) {
		this.renderObjects = new ArrayList<>();
		this.animatedObjects = new ArrayList<>();
		this.buttons = new ArrayList<>();
		this.batch = batch;
		this.leftHandMode = leftHandMode;
		alignmentChanged = new ArrayList<>();
	}

	public void setDesignScreen(UIScreen designScreen, float screenWidth, float screenHeight) {
		// A 1280x720 design on a 1920x1080 screen gives factors of 1.5 for drawing and inverse
		// factors of about 0.667 for mapping touches back.
		xFactor = screenWidth / designScreen.getWidth();
		yFactor = screenHeight / designScreen.getHeight();
		invXFactor = designScreen.getWidth() / screenWidth;
		invYFactor = designScreen.getHeight() / screenHeight;
		this.designScreen = designScreen;
	}

	public void startAnimation(AnimateTo direction, float duration) {
		animateDirection = direction;
		animationDuration = duration;
		currentAnimationTime = 0f;
		animating = true;
	}

	public void resetAnimation() {
		designScreen.setXPos(designScreen.getWidth() / 2f);
		designScreen.setYPos(designScreen.getHeight() / 2f);
	}

	public boolean isAnimating() {
		return animating;
	}

	public void addRenderObject(UIRenderObject renderObject) {
		renderObjects.add(renderObject);
		if (leftHandMode) {
			if (renderObject instanceof EmptyUiObject) {
				// Mirror horizontal alignment of the element and all its parents, once per element
				EmptyUiObject euo = (EmptyUiObject) renderObject;
				// Walks up from the element swapping Left and Right, so shared parents flip only
				// once; the walk stops at an already mirrored ancestor or a non-EmptyUiObject
				// parent.
				while (euo != null && !alignmentChanged.contains(euo)) {
					if (euo.xAlign == HorizontalAlignment.Left) {
						euo.xAlign = HorizontalAlignment.Right;
						alignmentChanged.add(euo);
					} else if (euo.xAlign == HorizontalAlignment.Right) {
						euo.xAlign = HorizontalAlignment.Left;
						alignmentChanged.add(euo);
					}
					if (euo.parent instanceof EmptyUiObject) {
						euo = (EmptyUiObject) euo.parent;
					} else {
						euo = null;
					}
				}
			}
		}
	}

	public void addAnimatedObject(UIAnimatedObject animatedObject) {
		animatedObjects.add(animatedObject);
	}

	public void addButton(IUIObject button) {
		buttons.add(button);
	}

	public void removeButton(IUIObject button) {
		buttons.remove(button);
	}

	public void render(float delta) {
		// A duration of 0 or an elapsed timer ends the transition and clears animating on this
		// call.
		if (animationDuration > 0f && currentAnimationTime < animationDuration) {
			currentAnimationTime += delta;
			float xDiff = designScreen.getWidth() / (animationDuration);
			float yDiff = designScreen.getHeight() / (animationDuration);
			float positionFactor = Utils.easeOut(currentAnimationTime / animationDuration);
			switch (animateDirection) {
			case LEFT:
				// LEFT is eased and absolute: the root centre moves left from half a width, so
				// width 800 with factor 0.25 gives 200.
				float newPos = designScreen.getWidth() * (0.5f - positionFactor);
				designScreen.setXPos(newPos);
				break;
			case RIGHT:
				// The other directions move linearly, about one width or height in total: width
				// 800 over 0.5 s moves about 26.7 per 1/60 s frame.
				designScreen.setXPos(designScreen.getXPos() + xDiff * delta);
				break;
			case TOP:
				designScreen.setYPos(designScreen.getYPos() + yDiff * delta);
				break;
			case BOTTOM:
				designScreen.setYPos(designScreen.getYPos() - yDiff * delta);
				break;
			}
		} else {
			animating = false;
		}

		for (int i = 0; i < animatedObjects.size(); i++) {
			animatedObjects.get(i).updateAnimation(delta);
		}

		for (int i = 0; i < renderObjects.size(); i++) {
			if (renderObjects.get(i).isVisible()) {
				renderObjects.get(i).render(batch, xFactor, yFactor);
			}
		}
		
		// touchReleased is true only on the frame where the touch goes from down to up, so
		// buttonReleased must be called between this render and the next.
		touchReleased = false;
		if (touchedLastFrame && !Gdx.input.isTouched()) {
			touchReleased = true;
		}
		touchedLastFrame = Gdx.input.isTouched();
	}

	public IUIObject buttonReleased() {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttonPressed(buttons.get(i), touchX, touchY) && touchReleased) {
				if (buttons.get(i) instanceof AnimatedImage) {
					AnimatedImage ai = (AnimatedImage) buttons.get(i);
					ai.setPressed(false);
				}
				return buttons.get(i);
			}
		}
		return null;
	}

	public void setInputPoint (float touchX, float touchY) {
		// Screen coordinates become design coordinates; invXFactor stays 0 until setDesignScreen
		// runs.
		this.touchX = touchX * invXFactor;
		this.touchY = touchY * invYFactor;
		
		for (int i = 0; i < buttons.size(); i++) {
			// Only the first AnimatedImage hit is pressed, and other button types do not stop the
			// search. AnimatedImage clears its pressed flag after each animation update, so this
			// must be called every frame to keep it pressed.
			if (buttonPressed(buttons.get(i), this.touchX, this.touchY)) {
				if (buttons.get(i) instanceof AnimatedImage) {
					AnimatedImage ai = (AnimatedImage) buttons.get(i);
					ai.setPressed(true);
					break;
				}
			}
		}
	}

	public float getXYFactorRatio() {
		// Screen 2560x1080 on a 1280x720 design gives 2/1.5, about 1.33.
		return xFactor / yFactor;
	}

	private boolean buttonPressed(IUIObject button, float touchX, float touchY) {
		float xPos = button.getXPos();
		float yPos = button.getYPos();
		float width = button.getWidth();
		float height = button.getHeight();
		// Bounds are strict around the centre: a button at 100,100 sized 40x20 accepts x in
		// (80,120) and y in (90,110), edges excluded.
		return touchX > xPos - width / 2f && touchX < xPos + width / 2f && touchY > yPos - height / 2f
				&& touchY < yPos + height / 2f;
	}
}
