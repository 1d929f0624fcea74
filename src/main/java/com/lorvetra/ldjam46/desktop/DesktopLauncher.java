/*
 * Starts the game on the desktop through LWJGL3, either fullscreen in the primary display's
 * current mode or in a 1280x720 window, and hands itself to the game as the platform request
 * handler. Sign-in, achievements, scores and sharing do nothing here, or print a console note, and
 * isSignedIn always reports false. The orientation switches swap the stored window size and resize
 * the window, but only while windowed.
 */
package com.lorvetra.ldjam46.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorvetra.ldjam46.IActivityRequestHandler;
import com.lorvetra.ldjam46.LdJam46;

public class DesktopLauncher implements IActivityRequestHandler {
	private static int screenWidth = 1280;
	private static int screenHeight = 720;
	/**
	 * While this is true, the window size fields only matter if it is switched off, and both
	 * orientation switches do nothing.
	 */
	private static boolean fullscreen = true;

	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		Graphics.DisplayMode primaryMode = Lwjgl3ApplicationConfiguration.getDisplayMode();

		if (fullscreen) {
			config.setFullscreenMode(primaryMode);
		} else {
			config.setWindowedMode(screenWidth, screenHeight);
		}
		new Lwjgl3Application(new LdJam46(new DesktopLauncher(), -1), config);
	}

	@Override
	public void GameHostUpdate() {

	}

	@Override public void signIn() { }
	@Override public void signOut() { }
	@Override public void rateGame() { }
	@Override public void unlockAchievement(String id) { }
	@Override public void setStepsAchievement(String id, int value) { }
	@Override public void submitScore(int highScore) { }
	@Override public void showAchievements() { }
	@Override public void showScore() {
		System.out.println("Leaderboards not implemented in desktop version");
	}
	@Override public boolean isSignedIn() { return false; }

	@Override
	public void shareScreenshot(String uri) {
		System.out.println("Sharing of screenshot not implemented on desktop version");
	}

	@Override public void switchToPortrait() {
		// Swaps only when the window is wider than tall, so 1280x720 becomes 720x1280 and a second
		// call leaves it unchanged.
		if (!fullscreen && screenWidth > screenHeight) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;

			Gdx.graphics.setWindowedMode(screenWidth, screenHeight);
		}
	}

	@Override public void switchToLandscape() {
		// The mirror of switchToPortrait: swaps only a taller-than-wide window back, so 720x1280
		// becomes 1280x720.
		if (!fullscreen && screenWidth < screenHeight) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;

			Gdx.graphics.setWindowedMode(screenWidth, screenHeight);
		}
	}
}
