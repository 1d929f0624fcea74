/*
 * Per-frame hook; UIRenderer passes each frame's delta time to updateAnimation.
 */
package com.lorvetra.ldjam46.utils.UI;

public interface UIAnimatedObject {
	public enum AnimationType {
		Wobbly, None
	}

	void updateAnimation(float tpf);
}
