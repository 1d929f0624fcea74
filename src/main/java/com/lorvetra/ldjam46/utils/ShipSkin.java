/*
 * Groups the two texture regions, the tint color, the unlock flag and the collision circles for
 * one selectable skin, all as plain public fields.
 */
package com.lorvetra.ldjam46.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

public class ShipSkin {

    public TextureRegion inGameRegion;
    public TextureRegion settingsRegion;
    public Color color;
    public boolean unlocked;
    public List<Circle> collisionArea;

    /**
     * The passed references are kept as they are and the list is not copied, so later changes made
     * by the caller show through.
     */
    public ShipSkin(TextureRegion inGameRegion, TextureRegion settingsRegion, Color color, boolean unlocked, List<Circle> collisionArea){
        this.inGameRegion = inGameRegion;
        this.settingsRegion = settingsRegion;
        this.color = color;
        this.unlocked = unlocked;
        this.collisionArea = collisionArea;
    }
}
