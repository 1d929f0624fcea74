/*
 * Plays looping-style ambient sounds for caterpillars, bees, birds and rain, driven by which Sound
 * entities exist in each frame. A per-type counter records whether that sound has been started, so
 * it is started once when the first entity of its type shows up rather than once per entity. Each
 * frame's flags note which types were seen, and any type with no entity left is stopped and its
 * counter reset, so it can start again later. Bird sounds are also replayed on a countdown while
 * birds remain.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.components.Sound;
import com.lorvetra.ldjam46.utils.Constants;

public class SoundSystem extends BaseEntitySystem {
    private ComponentMapper<Sound> soundComponentMapper;

    private Assets assets;

    /**
     * Counters persist between frames; a value above zero means the sound was already started and
     * must not be started again.
     */
    private int numberOfCaterpillarSoundsPlaying = 0;
    private int numberOfBeeSoundsPlaying = 0;
    private int numberOfBirdSoundsPlaying = 0;
    private int numberOfRainSoundsPlaying = 0;

    /**
     * Counts down while bird entities exist; when it reaches zero the bird sound is played again
     * and the countdown restarts.
     */
    private float timeToPlayBirdSound = Constants.BIRD_TIME_BETWEEN_SOUNDS;

    public SoundSystem(Assets assets) {
        super(Aspect.all(Sound.class));
        this.assets = assets;
    }

    @Override
    protected void processSystem() {
        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();

        boolean caterpillarPlaying = false;
        boolean beePlaying = false;
        boolean birdPlaying = false;
        boolean rainPlaying = false;

        for (int i = 0; i < entities.size(); i++) {
            int entity = ids[i];
            Sound sound = soundComponentMapper.get(entity);

            if(sound.soundType == Sound.SoundType.Caterpillar) {
                // Only the first caterpillar entity in a frame where the sound has not been
                // started plays it, at volume 0.15; more entities just keep it marked as playing.
                if(numberOfCaterpillarSoundsPlaying < 1) {
                    assets.caterpillarSound.play(0.15f);
                    numberOfCaterpillarSoundsPlaying++;
                }
                caterpillarPlaying = true;
            }

            if(sound.soundType == Sound.SoundType.Bee) {
                if(numberOfBeeSoundsPlaying < 1) {
                    assets.beeSound.play(0.25f);
                    numberOfBeeSoundsPlaying++;
                }
                beePlaying = true;
            }

            if(sound.soundType == Sound.SoundType.Bird) {

                // Counts down once a frame, on the first bird sound, however many there are.
                if (!birdPlaying) timeToPlayBirdSound -= world.getDelta();

                // Plays if no bird sound has been started yet or if the countdown has run out, so
                // birds are heard again at fixed intervals while any remain.
                if(numberOfBirdSoundsPlaying < 1 || timeToPlayBirdSound <= 0.0f) {
                    assets.birdSound.play(0.5f);
                    numberOfBirdSoundsPlaying++;
                    timeToPlayBirdSound = Constants.BIRD_TIME_BETWEEN_SOUNDS;
                }
                birdPlaying = true;
            }

            if(sound.soundType == Sound.SoundType.Rain) {
                if(numberOfRainSoundsPlaying < 1) {
                    // Rain plays at the default volume, unlike the other types, which pass an
                    // explicit one.
                    assets.rainSound.play();
                    numberOfRainSoundsPlaying++;
                }
                rainPlaying = true;
            }


        }

        if(!caterpillarPlaying) {
            assets.caterpillarSound.stop();
            numberOfCaterpillarSoundsPlaying = 0;
        }

        if(!beePlaying) {
            assets.beeSound.stop();
            numberOfBeeSoundsPlaying = 0;
        }

        // The bird countdown is not reset here, only the counter, so a new bird plays at once and
        // the countdown continues from its old value.
        if(!birdPlaying) {
            assets.birdSound.stop();
            numberOfBirdSoundsPlaying = 0;
        }

        if(!rainPlaying) {
            assets.rainSound.stop();
            numberOfRainSoundsPlaying = 0;
        }
    }
}
