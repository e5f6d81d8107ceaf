// Stand-in for Create's KineticBlockEntity.
package com.simibubi.create.content.kinetics.base;

public class KineticBlockEntity {
    protected float speed;
    protected int flickerTally;

    public float getSpeed() {
        return speed;
    }

    public int getFlickerScore() {
        return flickerTally;
    }

    public void onSpeedChanged(float previousSpeed) {
        if (speed != previousSpeed) {
            flickerTally++;
        }
    }
}
