package com.lorvetra.ldjam46;

// Helper interface that enables communication between the game and the activity. Each activity
// should implement this interface. This could be done by handling the request directly or
// the methods could be mapped to an interface of the platform.
public interface IActivityRequestHandler {
    /**
     * Each platform must implement every method here, even as an empty stub where the feature is
     * unavailable.
     */
    void shareScreenshot(String text);
    void signIn();
    void signOut();
    void rateGame();
    void unlockAchievement(String achievementCode);
    void setStepsAchievement(String achievementCode, int steps);
    void submitScore(int highScore);
    void showAchievements();
    void showScore();
    boolean isSignedIn();
    void switchToPortrait();
    void switchToLandscape();
    void GameHostUpdate();
}
