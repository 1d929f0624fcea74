/*
 * Pooled Artemis component describing a particle burst. It holds a particle count, a speed factor,
 * a duration and which ParticleType to use, all set through plain getters and setters.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.PooledComponent;

public class ParticlesSpawnInfo extends PooledComponent {

    /**
     * Kinds of particle burst a spawn request can name.
     */
    public enum ParticleType {
        Player,
        Player1,
        Player2,
        Player3,
        Player4,
        Basic,
        Hawk,
        Avoiding,
        Charge,
        Missile,
        Hedgehog,
        Spike,
        Swarm
    }

    private int numberOfParticles;
    private float speedFactor;
    private float duration;
    private ParticleType particleType;

    @Override
    public void reset() {
        // Returns the numeric fields to zero so a pooled instance starts from a blank count, speed
        // factor and duration.
        numberOfParticles = 0;
        speedFactor = 0;
        duration = 0;
    }

    public int getNumberOfParticles() {
        return numberOfParticles;
    }

    public void setNumberOfParticles(int numberOfParticles) {
        this.numberOfParticles = numberOfParticles;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public ParticleType getParticleType() {
        return particleType;
    }

    public void setParticleType(ParticleType particleType) {
        this.particleType = particleType;
    }
}
