package com.lorvetra.ldjam46.utils.UI;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvetra.ldjam46.utils.Utils;

/**
 * Sprite element that wobbles by rotation and grows while pressed. render draws at the size last
 * set by updateAnimation, so until updateAnimation has run once the drawn size is zero.
 */
public class AnimatedImage extends EmptyUiObject implements UIRenderObject, UIAnimatedObject {
	private Sprite sprite;
	private boolean isVisible;
	private float rotation;
	private AnimationType animationType;
	private float animationTime;
	private int animationState;
	private int loops;
	private int numberOfLoops;
	private float pauseTime;
	private float pauseTimeLeft;
	private float xCenterOffset;

	// Pressed animation, as of current only for AnimatedImage
	private float pressedTime, animatedWidth, animatedHeight;
	private float pressedAnimationTime;
	private float sizeIncrease;
	private boolean isPressed;

	// Controls animation properties
	// TODO: Make these user editable
	private float animationPeriod;
	private float wobblyAnimationFactor;
	private float brakeFactor;
	private float currentBrakeValue;

	private boolean useYfactorForXPos;

	/**
	 * @param x             The x position of the element, in relation to the parent specified using alignment parameters.
	 * @param y             The y position of the element, in relation to the parent specified using alignment parameters.
	 * @param width         Desired width of the element.
	 * @param height        Desired height of the element.
	 * @param xAlign        Horizontal parent alignment, whether the element should be aligned to the left, center or right of the parent.
	 * @param yAlign        Vertical parent alignment, whether the element should be aligned to the top, center or bottom of the parent.
	 * @param parent        The parent element that will be used when calculating x, y and final position.
	 * @param sprite        The sprite that will be animated.
	 * @param animationType Controls the animation of the sprite, currently the supported types are Wobbly and None.
	 * @param xCenterOffset Controls the center point of the rotation, controlled from outside of the class in cases where this value needs to be animated.
	 */
	public AnimatedImage(float x, float y, float width, float height, HorizontalAlignment xAlign,
						 VerticalAlignment yAlign, IUIObject parent, Sprite sprite,
						 AnimationType animationType, float xCenterOffset) {
		super(x, y, width, height, xAlign, yAlign, parent);

		// Setup lightly configurable fields
		animationPeriod = 0.25f;     // Animation duration period in seconds, basically controls how fast the animation can be
		wobblyAnimationFactor = 5f;  // Controls the maximum rotation during animation, in degrees
		brakeFactor = 1f / 12f;      // The higher the value the more abrupt the end of the animation will be
		currentBrakeValue = 0f;
		loops = 0;                   // Keeps track of number of finished animation loops, can be removed if removing the pause between loops
		numberOfLoops = 5;           // If yielding x loops before pause, basically controls how many times the animation will loop before pausing
		pauseTime = 2f;              // If yielding a pause, this controls how long to pause before starting the next animation loop
		pauseTimeLeft = 0f;          // Counts down the time left of the pause, set to 0 if animation is currently animating
		pressedAnimationTime = 0.03f;
		sizeIncrease = 0.1f;
		useYfactorForXPos = false;

		// Follows "physics", for instance an animation that is a wobbly one will start with a neutral position, decelerate
		// to a  right turn, decelerate until high speed middle then accelerate to high speed to the left, then decelerate
		// to the middle left position, then accelerate to the end position (the neutral position)
		// This means that the animationState variable will have the following values (first state, animating to second state):
		// 0 -> few degrees to the right, 1 -> few degrees to the left, 2 -> no rotation, all done
		// If the animation has paused in the middle of it it will start over again from 0

		this.animationType = animationType; // The animation type, currently only wobbly or no animation
		isVisible = true;                   // True if element should be visible on the screen
		// Starting at half a period makes the first swing begin halfway through, not at one
		// extreme.
		animationTime = 0.5f * animationPeriod;   // What length in step we are currently in, a counter
		animationState = 2;                 // 0 -> few degrees to the right, 1 -> few degrees to the left, 2 -> no rotation, all done
		// With pauseTime 2 this gives a 1 second rest before the first wobble, because the state
		// also starts at 2 (at rest).
		this.pauseTimeLeft = pauseTime / 2f; // Start with half a pause before the first loop

		this.sprite = sprite;                 // The sprite that will be animated
		this.xCenterOffset = xCenterOffset; // Allows for outside control of x offset of the center rotation
	}

	/**
	 * @param x               The x position of the element, in relation to the parent specified using alignment parameters.
	 * @param y               The y position of the element, in relation to the parent specified using alignment parameters.
	 * @param width           Desired width of the element.
	 * @param height          Desired height of the element.
	 * @param xAlign          Horizontal parent alignment, whether the element should be aligned to the left, center or right of the parent.
	 * @param yAlign          Vertical parent alignment, whether the element should be aligned to the top, center or bottom of the parent.
	 * @param parent          The parent element that will be used when calculating x, y and final position.
	 * @param sprite          The sprite that will be animated.
	 * @param animationType   Controls the animation of the sprite, currently the supported types are Wobbly and None.
	 * @param xCenterOffset   Controls the center point of the rotation, controlled from outside of the class in cases where this value needs to be animated.
	 * @param useYfactorForXPos Stored with the element; not used when rendering
	 */
	public AnimatedImage(float x, float y, float width, float height, HorizontalAlignment xAlign,
						 VerticalAlignment yAlign, IUIObject parent, Sprite sprite,
						 AnimationType animationType, float xCenterOffset, boolean useYfactorForXPos) {
		// Same setup as the other constructor, and also stores useYfactorForXPos.
		super(x, y, width, height, xAlign, yAlign, parent);

		// Setup lightly configurable fields
		animationPeriod = 0.25f;     // Animation duration period in seconds, basically controls how fast the animation can be
		wobblyAnimationFactor = 5f;  // Controls the maximum rotation during animation, in degrees
		brakeFactor = 1f / 12f;      // The higher the value the more abrupt the end of the animation will be
		currentBrakeValue = 0f;
		loops = 0;                   // Keeps track of number of finished animation loops, can be removed if removing the pause between loops
		numberOfLoops = 5;           // If yielding x loops before pause, basically controls how many times the animation will loop before pausing
		pauseTime = 2f;              // If yielding a pause, this controls how long to pause before starting the next animation loop
		pauseTimeLeft = 0f;          // Counts down the time left of the pause, set to 0 if animation is currently animating
		pressedAnimationTime = 0.03f;
		sizeIncrease = 0.1f;

		// Follows "physics", for instance an animation that is a wobbly one will start with a neutral position, decelerate
		// to a  right turn, decelerate until high speed middle then accelerate to high speed to the left, then decelerate
		// to the middle left position, then accelerate to the end position (the neutral position)
		// This means that the animationState variable will have the following values (first state, animating to second state):
		// 0 -> few degrees to the right, 1 -> few degrees to the left, 2 -> no rotation, all done
		// If the animation has paused in the middle of it it will start over again from 0

		this.animationType = animationType; // The animation type, currently only wobbly or no animation
		isVisible = true;                   // True if element should be visible on the screen
		animationTime = 0.5f * animationPeriod;   // What length in step we are currently in, a counter
		animationState = 2;                 // 0 -> few degrees to the right, 1 -> few degrees to the left, 2 -> no rotation, all done
		this.pauseTimeLeft = pauseTime / 2f; // Start with half a pause before the first loop

		this.sprite = sprite;                 // The sprite that will be animated
		this.xCenterOffset = xCenterOffset; // Allows for outside control of x offset of the center rotation
		this.useYfactorForXPos = useYfactorForXPos;
	}

	@Override
	public void render(SpriteBatch batch, float xFactor, float yFactor) {
		// Width and height are both scaled by yFactor so the aspect ratio holds on any screen,
		// while the position uses xFactor.
		float width = animatedWidth * yFactor;
		float height = animatedHeight * yFactor;
		float xPos = getXPos() * xFactor;
		float yPos = getYPos() * yFactor;
		sprite.setSize(width, height);
		sprite.setCenter(xPos, yPos);
		// The origin is relative to the sprite's corner, so subtracting xCenterOffset moves the
		// rotation pivot left of center. The offset is not scaled by the factors.
		sprite.setOrigin(width/2f - xCenterOffset, height/2f);
		sprite.setRotation(rotation);
		sprite.draw(batch);
	}

	@Override
	public boolean isVisible() {
		// Visibility chains upward: a hidden render-object parent hides this element too.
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
	
	/**
	 * The flag is cleared at the end of every updateAnimation, so it has to be set again each
	 * frame to keep the grown size.
	 */
	public void setPressed(boolean pressed) {
		isPressed = pressed;
	}
	
	public boolean isPressed() {
		return isPressed;
	}

	// Controls when we change state in the animation
	private void updateAnimationState() {

		// For this to work the animation needs be at steps of 1, 2, 3 ... state
		if (animationTime / animationPeriod >= 1f) {
			// State 2 (at rest) is never left here. States 0 and 1 alternate through %2 (0 to 1, 1
			// to 0), and each swing counts as one loop.
			if (animationState < 2) {
				animationState = (animationState + 1) % 2;
				animationTime = 0f;
				loops++;
			}
		}
	}

	@Override
	public void updateAnimation(float tpf) {

		switch (animationType) {
		case Wobbly:

			updateAnimationState();

			// Since animationTime is used as a counter and is increased instead of set
			// Increase the rotation so that it ends up near the animationFactor set before
			// Using easeInOut makes for an easier to read code and gives a managed transformation
			// and keeps the same amount of time per resulting rotation
			float easeValue = Utils.easeInOut(animationTime / animationPeriod) * 2f - 1f;

			switch (animationState) {
			case 0:
				// currentBrakeValue lowers the amplitude while a pause runs. State 1 mirrors this
				// swing.
				rotation = (easeValue) * (wobblyAnimationFactor - currentBrakeValue);
				break;
			case 1:
				rotation = (easeValue) * -(wobblyAnimationFactor - currentBrakeValue);
				break;
			case 2:
				rotation = 0f;
				break;
			}
			break;
		case None:
			break;
		}

		// The pause is re-armed on every update while loops equals numberOfLoops. The next swing's
		// increment moves loops past it.
		if (loops == numberOfLoops) {
			pauseTimeLeft = pauseTime;
		}

		animationTime += tpf;
		if (pauseTimeLeft > 0f) {
			pauseTimeLeft -= tpf;
			// The brake grows per call, not per second. With 1/12 and a 5 degree factor, about 60
			// updates force the rest state, so the wind-down length depends on frame rate.
			currentBrakeValue += brakeFactor;
			if (currentBrakeValue > wobblyAnimationFactor) {
				animationState = 2;
			}
		}
		else if (animationState == 2 || loops > numberOfLoops) {
			pauseTimeLeft = 0f;
			animationState = 0;
			animationTime = 0.5f * animationPeriod;
			loops = 0;
			currentBrakeValue = 0f;
		}
		
		// Growth is linear up to sizeIncrease over pressedAnimationTime, then held. For example,
		// width 100 at pressedTime 0.015 gives 105, and the width approaches 110.
		if (isPressed) {
			if (pressedTime < pressedAnimationTime) {
				animatedWidth = getWidth() + ((getWidth() * (pressedTime / pressedAnimationTime)) * sizeIncrease);
				animatedHeight = getHeight() + ((getHeight() * (pressedTime / pressedAnimationTime)) * sizeIncrease);
				pressedTime += tpf;
			}
		}
		else {
			pressedTime = 0f;
			animatedWidth = getWidth();
			animatedHeight = getHeight();
		}
		// Cleared every update, so a press lasts one frame unless it is set again. Releasing
		// restores the base size on the next update.
		isPressed = false;
	}
}
