/*
 * Consumes one-shot event entities: each entity carrying an Event component is passed to the
 * shared EventHandler during the system's pass and then deleted, so an event is handled in the
 * frame it is seen and is not picked up again afterwards.
 */
package com.lorvetra.ldjam46.systems;

import com.artemis.Aspect;
import com.artemis.BaseEntitySystem;
import com.artemis.ComponentMapper;
import com.artemis.utils.IntBag;
import com.lorvetra.ldjam46.EventHandler;
import com.lorvetra.ldjam46.components.Event;

public class EventSystem extends BaseEntitySystem
{
    private EventHandler eventHandler;

    public EventSystem(EventHandler eventHandler)
    {
        super(Aspect.all(Event.class));
        this.eventHandler = eventHandler;
    }

    private ComponentMapper<Event> eventComponentMapper;

    @Override
    protected void initialize ()
    {
        eventComponentMapper = world.getMapper(Event.class);
    }

    private void process (int entityId)
    {
        Event event = eventComponentMapper.get(entityId);

        eventHandler.handleEvent(event);
        // Deleting after handling makes the entity itself the message; keeping it would deliver
        // the same event again next frame.
        world.delete(entityId);
    }

    @Override
    protected final void processSystem ()
    {
        IntBag actives = subscription.getEntities();
        int[] ids = actives.getData();

        for (int i = 0, s = actives.size(); s > i; i++)
        {
            process(ids[i]);
        }
    }
}
