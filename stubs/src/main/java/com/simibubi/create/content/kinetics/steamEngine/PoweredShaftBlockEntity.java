// Stand-in for Create's PoweredShaftBlockEntity.
package com.simibubi.create.content.kinetics.steamEngine;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import net.minecraft.core.BlockPos;

public class PoweredShaftBlockEntity extends GeneratingKineticBlockEntity {
    public float engineEfficiency;
    public int movementDirection = 1;

    /**
     * This stub ignores sourcePos, unlike Create, which records it as the engine position.
     */
    public void update(BlockPos sourcePos, int direction, float efficiency) {
        if (direction != movementDirection || efficiency != engineEfficiency) {
            movementDirection = direction;
            engineEfficiency = efficiency;
            updateGeneratedRotation();
        }
    }

    public float getGeneratedSpeed() {
        return movementDirection * 64 * engineEfficiency;
    }
}
