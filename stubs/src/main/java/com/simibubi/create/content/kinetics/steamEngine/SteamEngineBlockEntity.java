// Stand-in for Create's SteamEngineBlockEntity.
package com.simibubi.create.content.kinetics.steamEngine;

import net.minecraft.core.BlockPos;

public class SteamEngineBlockEntity {
    public final PoweredShaftBlockEntity shaft = new PoweredShaftBlockEntity();
    public int direction = 1;
    public float efficiency;

    /**
     * Efficiency comes from a public field here; Create's engine works it out from its boiler.
     */
    public void tick() {
        shaft.update(new BlockPos(), efficiency == 0 ? 1 : direction, efficiency);
    }
}
