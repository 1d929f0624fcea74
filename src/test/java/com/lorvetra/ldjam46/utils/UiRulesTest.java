/*
 * Checks UI alignment, edge positions, button release detection, left-hand mirroring, the
 * checksummed high score and Utils' geometry helpers. Each box is 100 × 50, with offsets 10 and
 * 20, against a 1920 × 1080 parent screen.
 */
package com.lorvetra.ldjam46.utils;

import com.badlogic.gdx.Gdx;
import com.lorvetra.ldjam46.GameHarness;
import com.lorvetra.ldjam46.utils.UI.EmptyUiObject;
import com.lorvetra.ldjam46.utils.UI.IUIObject.HorizontalAlignment;
import com.lorvetra.ldjam46.utils.UI.IUIObject.VerticalAlignment;
import com.lorvetra.ldjam46.utils.UI.TextRenderObject;
import com.lorvetra.ldjam46.utils.UI.UIRenderer;
import com.lorvetra.ldjam46.utils.UI.UIScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules the HUD, the menu and the saved high score rest on.
 */
class UiRulesTest {
    private static final UIScreen SCREEN = new UIScreen(1920f, 1080f);

    private static EmptyUiObject box(HorizontalAlignment x, VerticalAlignment y) {
        // Offsets are 10 in x and 20 in y, size 100 wide by 50 high, with the screen as parent.
        return new EmptyUiObject(10, 20, 100, 50, x, y, SCREEN);
    }

    @Test
    void alignmentsPlaceTheCentreFromTheParentsEdgesOrCentre() {
        // Left: 10 + 50 = 60. Center: 960 + 10 = 970. Right: 1920 − 10 − 50 = 1860. Top: 1080 − 20
        // − 25 = 1035. Center: 540 + 20 = 560. Bottom: 20 + 25 = 45.
        assertEquals(60, box(HorizontalAlignment.Left, VerticalAlignment.Top).getXPos());
        assertEquals(970, box(HorizontalAlignment.Center, VerticalAlignment.Top).getXPos());
        assertEquals(1860, box(HorizontalAlignment.Right, VerticalAlignment.Top).getXPos());
        assertEquals(1035, box(HorizontalAlignment.Left, VerticalAlignment.Top).getYPos());
        assertEquals(560, box(HorizontalAlignment.Left, VerticalAlignment.Center).getYPos());
        assertEquals(45, box(HorizontalAlignment.Left, VerticalAlignment.Bottom).getYPos());
    }

    @Test
    void edgesLieHalfTheSizeFromTheCentreWhateverTheAlignment() {
        EmptyUiObject topLeft = box(HorizontalAlignment.Left, VerticalAlignment.Top);
        EmptyUiObject bottomRight = box(HorizontalAlignment.Right, VerticalAlignment.Bottom);
        // The top-left centre (60, 1035) gives left 10, right 110, top 1060 and bottom 1010. The
        // bottom-right centre (1860, 45) gives 1810, 1910, 70 and 20.
        assertEquals(10, topLeft.getLeftXPos());
        assertEquals(110, topLeft.getRightXPos());
        assertEquals(1060, topLeft.getTopYPos());
        assertEquals(1010, topLeft.getBottomYPos());
        assertEquals(1810, bottomRight.getLeftXPos());
        assertEquals(1910, bottomRight.getRightXPos());
        assertEquals(70, bottomRight.getTopYPos());
        assertEquals(20, bottomRight.getBottomYPos());
    }

    @Test
    void aButtonCountsOnlyOnTheReleaseFrameAndInsideItsBounds() {
        UIRenderer renderer = new UIRenderer(null, false);
        renderer.setDesignScreen(SCREEN, 960, 540);
        EmptyUiObject button = box(HorizontalAlignment.Left, VerticalAlignment.Bottom);
        renderer.addButton(button);

        // A touch followed by a release between two renders forms a press. The button is reported
        // only on the frame of the release, not while held and not on the frame after.
        GameHarness.touch(true);
        renderer.setInputPoint(30, 22.5f);
        renderer.render(0.1f);
        assertNull(renderer.buttonReleased());
        GameHarness.touch(false);
        renderer.render(0.1f);
        assertSame(button, renderer.buttonReleased());
        renderer.render(0.1f);
        assertNull(renderer.buttonReleased());

        GameHarness.touch(true);
        // A press at x 5 followed by a release reports no button.
        renderer.setInputPoint(5, 22.5f);
        renderer.render(0.1f);
        GameHarness.touch(false);
        renderer.render(0.1f);
        assertNull(renderer.buttonReleased());
    }

    @Test
    void leftHandModeMirrorsASharedParentOnlyOnce() {
        // The true flag turns on left-hand mode.
        UIRenderer renderer = new UIRenderer(null, true);
        EmptyUiObject parent = box(HorizontalAlignment.Left, VerticalAlignment.Top);
        TextRenderObject first = new TextRenderObject(0, 0, 10, 10, HorizontalAlignment.Left, VerticalAlignment.Top, parent, "", null, null, false, 8);
        TextRenderObject second = new TextRenderObject(0, 0, 10, 10, HorizontalAlignment.Center, VerticalAlignment.Top, parent, "", null, null, false, 8);

        renderer.addRenderObject(first);
        renderer.addRenderObject(second);

        // Left flips to Right and Center stays Center. The parent, shared by both children, flips
        // once to Right; flipping it a second time would have returned it to Left.
        assertEquals(HorizontalAlignment.Right, GameHarness.get(first, "xAlign"));
        assertEquals(HorizontalAlignment.Center, GameHarness.get(second, "xAlign"));
        assertEquals(HorizontalAlignment.Right, GameHarness.get(parent, "xAlign"));
    }

    @Test
    void aChangedHighScoreFailsItsChecksumAndReadsZero() {
        // Starts from empty preferences, so the score reads 0.
        GameHarness.clearPreferences();
        assertEquals(0, FileUtils.getSavedHighScore());
        FileUtils.saveHighScore(500);
        assertEquals(500, FileUtils.getSavedHighScore());

        // Writing the score directly leaves the stored checksum unchanged, so the read falls back
        // to 0.
        Gdx.app.getPreferences(Constants.PREFERENCES_NAME).putInteger(Constants.PREFERENCES_HIGHSCORE_ID, 900);
        assertEquals(0, FileUtils.getSavedHighScore());
    }

    @Test
    void buttonPressedExcludesTheEdges() {
        // The rejected points x 10, x 60, y 100 and y 80 sit on the box's edges, while (20, 90)
        // lies inside.
        assertTrue(Utils.buttonPressed(10, 100, 50, 20, 20, 90));
        assertFalse(Utils.buttonPressed(10, 100, 50, 20, 10, 90));
        assertFalse(Utils.buttonPressed(10, 100, 50, 20, 60, 90));
        assertFalse(Utils.buttonPressed(10, 100, 50, 20, 20, 100));
        assertFalse(Utils.buttonPressed(10, 100, 50, 20, 20, 80));
    }

    @Test
    void pointInRectangleHoldsInsidePointsAndNoOthers() {
        assertTrue(Utils.pointInRectangle(50, 25, 0, 0, 100, 50, 0));
        // Turned by a quarter turn, the rectangle takes in (−25, 50), while (150, 25) lies beyond
        // the unrotated one.
        assertTrue(Utils.pointInRectangle(-25, 50, 0, 0, 100, 50, (float) Math.PI / 2));
        assertFalse(Utils.pointInRectangle(150, 25, 0, 0, 100, 50, 0));
    }
}
