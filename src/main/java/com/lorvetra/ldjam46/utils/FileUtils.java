/*
 * Stores the settings and a checksummed high score in one libGDX Preferences store, named by
 * Constants.PREFERENCES_NAME. Each setter writes one key and flushes straight away, and each
 * getter reads its key with a default for when the key is absent. The high score is saved next to
 * a salted hash of its decimal text. getSavedHighScore recomputes that hash and returns the score
 * only when the two match, and 0 otherwise.
 */
package com.lorvetra.ldjam46.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class FileUtils {
    private static Preferences prefs;

    static {
        // This runs when the class is first used, so the running libGDX application must already
        // have set up Gdx.app by then.
        prefs = Gdx.app.getPreferences(Constants.PREFERENCES_NAME);
    }

    public static String calculateCheckSum(String string, String salt){
        String checkSum = "";

        String s = string + salt;
        int prime = 182779;
        long hashNumber = 3;

        char[] characters = s.toCharArray();
        for (char c:characters) {
            // A polynomial rolling hash that starts at 3. For a score of 7, the character '7'
            // (code 55) gives 3 × 182779 + 55 = 548392, and each salt character is then folded in
            // the same way. The long wraps silently on overflow.
            hashNumber = prime * hashNumber + (int) c;
        }

        // Long.toHexString prints the bits as unsigned, so a wrapped negative hash becomes 16 hex
        // digits.
        checkSum = Long.toHexString(hashNumber);
        return checkSum;
    }

    public static int getSavedHighScore(){
        int highscore = prefs.getInteger(Constants.PREFERENCES_HIGHSCORE_ID, 0);

        String checksum = prefs.getString(Constants.PREFERENCES_HIGHSCORE_CHECKSUM_ID, "");
        if(checksum == ""){
            // No check sum saved. Should provide high score 0.
            return 0;
        }

        // A stored score whose checksum no longer matches, because the score changed without its
        // checksum or SAVE_SALT changed, makes this return 0.
        String newCheckSum = calculateCheckSum(highscore + "", Constants.SAVE_SALT);

        if(newCheckSum.equals(checksum)){
           return highscore;
        }else{
            return 0;
        }
    }

    public static void saveHighScore(int highscore){
        prefs.putInteger(Constants.PREFERENCES_HIGHSCORE_ID, highscore);
        String checksum = calculateCheckSum(highscore + "", Constants.SAVE_SALT);
        // Both keys are put before a single flush, and the checksum comes from the same int, so
        // the pair is written together.
        prefs.putString(Constants.PREFERENCES_HIGHSCORE_CHECKSUM_ID, checksum);
        prefs.flush();
    }

    public static void saveSoundVolume(float volume){
        prefs.putFloat(Constants.PREFERENCES_SOUND_VOLUME, volume);
        prefs.flush();
    }

    public static void saveVibration(boolean on){
        prefs.putBoolean(Constants.PREFERENCES_VIBRATION, on);
        prefs.flush();
    }

    public static boolean getSavedVibration(){
        return prefs.getBoolean(Constants.PREFERENCES_VIBRATION, true);
    }

    public static void saveScreenshake(boolean on){
        prefs.putBoolean(Constants.PREFERENCES_SCREENSHAKE, on);
        prefs.flush();
    }

    public static boolean getSavedScreenshake(){
        return prefs.getBoolean(Constants.PREFERENCES_SCREENSHAKE, true);
    }

    public static void saveLeftHandMode(boolean on){
        prefs.putBoolean(Constants.PREFERENCES_LEFT_HAND_MODE, on);
        prefs.flush();
    }

    public static boolean getSavedLeftHandMode(){
        return prefs.getBoolean(Constants.PREFERENCES_LEFT_HAND_MODE, false);
    }

    public static void saveLandscapeMode(boolean on){
        prefs.putBoolean(Constants.PREFERENCES_LANDSCAPE_MODE, on);
        prefs.flush();
    }

    public static boolean getSavedLandscapeMode(){
        return prefs.getBoolean(Constants.PREFERENCES_LANDSCAPE_MODE, false);
    }

    public static void saveSelectedShip(int shipIndex){
        prefs.putInteger(Constants.PREFERENCES_SELECTED_SHIP, shipIndex);
        prefs.flush();
    }


    /**
     * Index 0 holds the sound volume and index 1 the music volume; the defaults are
     * MAX_SOUND_VOLUME (1) and MAX_MUSIC_VOLUME (0.6).
     */
    public static float[] getSavedVolumes(){
        float[] volumes = new float[2];
        volumes[0] = prefs.getFloat(Constants.PREFERENCES_SOUND_VOLUME, Constants.MAX_SOUND_VOLUME);
        volumes[1] = prefs.getFloat(Constants.PREFERENCES_MUSIC_VOLUME, Constants.MAX_MUSIC_VOLUME);
        return volumes;
    }

    public static void saveMusicVolume(float volume){
        prefs.putFloat(Constants.PREFERENCES_MUSIC_VOLUME, volume);
        prefs.flush();
    }

    public static void saveScreenShotShared(boolean shared){
        prefs.putBoolean(Constants.PREFERENCES_SCREENSHOT_SHARED, shared);
        prefs.flush();
    }

    public static boolean getSavedScreenShotShared(){
        return prefs.getBoolean(Constants.PREFERENCES_SCREENSHOT_SHARED, false);
    }
}
