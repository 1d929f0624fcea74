/*
 * Advances every Timer by the world delta and acts when it nears or reaches its duration. Shortly
 * before the end, an entity meant to be deleted plays its SoundEffect once and is marked
 * Destroyed, and at the end it is either deleted or only loses its Timer.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.badlogic.gdx.audio.Sound;
import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.components.SoundEffect;
import com.lorvetra.ldjam46.components.Timer;

public class TimerSystem extends BaseEntitySystem {
	
	private ComponentMapper<Timer> mTime;
	private ComponentMapper<SoundEffect> soundEffectComponentMapper;

	public TimerSystem() {
		super(Aspect.all(Timer.class));
	}
	
	@Override
	protected void initialize() {
		mTime = world.getMapper(Timer.class);
		soundEffectComponentMapper = world.getMapper(SoundEffect.class);
	}
	
	private void process(int e) {
		Timer t = mTime.get(e);

		t.updateTime(world.delta);

		// Triggers once time is past duration minus 0.4: with a duration of 2 this fires after
		// 1.6, and the Destroyed state check keeps it from replaying on later frames.
		if (t.getTime() > t.getDuration() - 0.4f && t.deleteWhenTimeIsUp()) {
			SoundEffect soundEffect = soundEffectComponentMapper.get(e);
			if (soundEffect != null && soundEffect.getCurrentState() != SoundEffect.State.Destroyed) {
				soundEffect.setCurrentState(SoundEffect.State.Destroyed);
				Sound soundDestroyed = soundEffect.getSound();
				if (soundDestroyed != null) {
					soundDestroyed.play(Assets.SOUND_EFFECTS_VOLUME);
					soundEffect.setPlaying(true);
				}
			}
		}

		// Entities flagged for deletion are removed entirely, and others keep existing with just
		// the Timer taken off, which also drops them from this system's aspect.
		if (t.getTime() >= t.getDuration()) {
            if(t.deleteWhenTimeIsUp())
                world.delete(e);
            else
                mTime.remove(e);
		}
	}

	@Override
	protected final void processSystem() {
		IntBag actives = subscription.getEntities();
		int[] ids = actives.getData();
		// artemis-odb applies deletions and component removals after the system has run, so the id
		// array stays valid for the whole loop.
		for (int i = 0, s = actives.size(); s > i; i++) {
			process(ids[i]);
		}
	}

}
