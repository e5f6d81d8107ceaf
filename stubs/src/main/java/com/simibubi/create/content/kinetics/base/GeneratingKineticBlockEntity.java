// Stand-in for Create's GeneratingKineticBlockEntity.
package com.simibubi.create.content.kinetics.base;

public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {
    public abstract float getGeneratedSpeed();

    /**
     * Only stores the new speed and reports the change; Create's version also updates the kinetic
     * network.
     */
    public void updateGeneratedRotation() {
        float previousSpeed = speed;
        speed = getGeneratedSpeed();
        onSpeedChanged(previousSpeed);
    }
}
