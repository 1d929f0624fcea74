/*
 * Artemis component holding up to four libGDX sounds, a playing flag and a lifecycle state that
 * starts at Default. getSound picks among three of the sounds by that state, while the second
 * sound is read directly.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class SoundEffect extends Component {

    public enum State {
        Created,
        Active,
        Ending,
        Destroyed,
        Default
    }

    public State getCurrentState() {
        return currentState;
    }

    private State currentState = State.Default;
    private boolean isPlaying;
    private com.badlogic.gdx.audio.Sound sound;
    private com.badlogic.gdx.audio.Sound sound2;
    private com.badlogic.gdx.audio.Sound destroyedSound;
    private com.badlogic.gdx.audio.Sound endingSound;

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Only stores the flag; it neither starts nor stops any audio.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setCurrentState(State state) {
        this.currentState = state;
    }

    /**
     * Destroyed returns destroyedSound and Ending returns endingSound. Created, Active and Default
     * all return the main sound. For example, after setCurrentState(Ending) this yields whatever
     * setEndingSound stored, which may be null.
     */
    public com.badlogic.gdx.audio.Sound getSound() {
        if(currentState == State.Destroyed) {
            return destroyedSound;
        }
        if(currentState == State.Ending) {
            return endingSound;
        }
        return sound;
    }

    public void setSound(com.badlogic.gdx.audio.Sound sound) {
        this.sound = sound;
    }

    /**
     * Unlike getSound, this returns the second sound whatever the current state.
     */
    public com.badlogic.gdx.audio.Sound getSound2() {
        return sound2;
    }

    public void setSound2(com.badlogic.gdx.audio.Sound sound2) {
        this.sound2 = sound2;
    }

    public void setDestroyedSound(com.badlogic.gdx.audio.Sound destroyedSound) {
        this.destroyedSound = destroyedSound;
    }

    public void setEndingSound(com.badlogic.gdx.audio.Sound endingSound) {
        this.endingSound = endingSound;
    }
}
