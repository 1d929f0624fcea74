/*
 * Advances every Particle entity each frame: it fades the sprite as the entity's Timer runs, moves
 * it by its velocity times the world delta, and deletes it once it leaves the play rectangle.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.badlogic.gdx.Gdx;
import com.lorvetra.ldjam46.Assets;
import com.lorvetra.ldjam46.components.Particle;
import com.lorvetra.ldjam46.components.Spatial;
import com.lorvetra.ldjam46.components.Timer;
import com.lorvetra.ldjam46.components.Transform;
import com.lorvetra.ldjam46.components.Velocity;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.Utils;

public class ParticleControlSystem  extends BaseEntitySystem
{
    private ComponentMapper<Velocity> vm;
    private ComponentMapper<Transform> tm;
    private ComponentMapper<Spatial> sm;
    private ComponentMapper<Timer> timerMapper;

    public ParticleControlSystem()
    {
        super(Aspect.all(Particle.class));
    }

    @Override
    protected void processSystem()
    {
        IntBag entities = subscription.getEntities();
        int[] ids = entities.getData();
        for (int i = 0; i < entities.size(); i++)
        {
            int entity = ids[i];
            Velocity velocity = vm.get(entity);
            Transform transform = tm.get(entity);
            Spatial s = sm.get(entity);
            Timer t = timerMapper.get(entity);

            // Alpha is 1 minus the eased fraction time/duration, so at time 0 the sprite is fully
            // opaque and it fades as that fraction grows; sprites whose usesAlpha is false keep
            // their alpha.
            float timeLeftRatio = Utils.easeIn(t.getTime() / t.getDuration());
            if(s.usesAlpha())
                s.setAlpha(1f - timeLeftRatio);

            float dx = world.delta * velocity.xVelocity;
            float dy = world.delta * velocity.yVelocity;
            transform.setPosition(transform.getX() + dx, transform.getY() + dy);

            if(outsideGameArea(transform))
                world.delete(entity);
        }
    }

    private boolean outsideGameArea(Transform transform)
    {
        float xPos = transform.getX();
        float yPos = transform.getY();

        // In portrait mode the limits switch: the x limit comes from GAME_AREA_HEIGHT and the y
        // limit from the live window height; the lower limit on both axes is 0.
        float width = Assets.PORTRAIT_MODE ? Constants.GAME_AREA_HEIGHT : Constants.GAME_AREA_WIDTH;
        float height = Assets.PORTRAIT_MODE ? Gdx.graphics.getHeight() : Constants.GAME_AREA_HEIGHT;

        return xPos < 0 || xPos > width || yPos < 0 || yPos > height;
    }
}
