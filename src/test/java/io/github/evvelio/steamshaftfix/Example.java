/*
 * Builds one engine facing -1, then sets its efficiency from each argument in turn and ticks it,
 * printing the shaft's speed, direction and flicker count after each tick. The tests call run
 * directly and check the shaft of the engine it returns.
 */
package io.github.evvelio.steamshaftfix;

import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;

/** Starts the mod, then ticks an engine facing -1 at each power level given. */
public class Example {

    public static void main(String[] args) {
        new SteamShaftFix();
        run(args);
    }

    static SteamEngineBlockEntity run(String... powers) {
        SteamEngineBlockEntity engine = new SteamEngineBlockEntity();
        engine.direction = -1;
        for (String power : powers) {
            // An argument that is not a number throws NumberFormatException and ends the run.
            engine.efficiency = Float.parseFloat(power);
            engine.tick();
            System.out.println(power + ": speed " + engine.shaft.getSpeed() + ", direction "
                    + engine.shaft.movementDirection + ", flicker " + engine.shaft.getFlickerScore());
        }
        return engine;
    }
}
