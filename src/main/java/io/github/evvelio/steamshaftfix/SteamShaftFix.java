/*
 * Mod entry point that, when constructed, loads two boolean settings from a properties file in the
 * config directory and writes them back, so the file lists both keys with their current values. It
 * then checks that Create still declares the methods the mixins patch, and only logs a warning if
 * not. The mixins read the static flags and the thread-local on each call, and the constructor
 * sets the flags once at load time.
 */
package io.github.evvelio.steamshaftfix;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SteamShaftFix.MOD_ID)
public class SteamShaftFix {

    public static final String MOD_ID = "steam_shaft_fix";
    public static final Logger LOGGER = LoggerFactory.getLogger("Steam Engine Shaft Fix");

    /**
     * These defaults hold only until loadConfig runs, which overwrites both flags from the file.
     */
    public static boolean keepDirection = true;
    public static boolean noFlickerForPowerChanges = true;

    /**
     * Lets the patched onSpeedChanged know that the speed change comes from the
     * engine and should not count towards the flicker limit.
     */
    public static final ThreadLocal<Boolean> CHANGING_SPEED = new ThreadLocal<>();

    public SteamShaftFix() {
        loadConfig(FMLPaths.CONFIGDIR.get());
        checkTargets();
    }

    /** Warn early if a Create update moved or renamed the patched methods. */
    private static void checkTargets() {
        try {
            ClassLoader loader = SteamShaftFix.class.getClassLoader();
            // Passing false loads the class without running Create's static initializers, so only
            // the method's presence is tested.
            Class.forName("com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity", false, loader)
                    .getDeclaredMethod("tick");
            Class.forName("com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity", false, loader)
                    .getDeclaredMethod("updateGeneratedRotation");
            Class.forName("com.simibubi.create.content.kinetics.base.KineticBlockEntity", false, loader)
                    .getDeclaredMethod("onSpeedChanged", float.class);
        } catch (ReflectiveOperationException | LinkageError e) {
            // LinkageError covers a Create class that is missing or fails to link; in every case
            // loading continues with only this warning.
            LOGGER.warn("This Create version changed the steam engine code; the fix may be inactive ({})", e.toString());
        }
    }

    static void loadConfig(Path configDir) {
        Path file = configDir.resolve(MOD_ID + ".properties");
        Properties props = new Properties();

        // With no file, props stays empty and both flags fall back to true; after a read error,
        // keys that were not loaded also fall back to true.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                props.load(reader);
            } catch (IOException e) {
                LOGGER.warn("Could not read {}, using defaults", file, e);
            }
        }

        // parseBoolean returns true only for "true", ignoring case, so a value such as "yes" or
        // "1" becomes false.
        keepDirection = Boolean.parseBoolean(props.getProperty("keepDirection", "true"));
        noFlickerForPowerChanges = Boolean.parseBoolean(props.getProperty("noFlickerForPowerChanges", "true"));

        // Stores the parsed values, so "yes" is saved back as "false" and any missing key is
        // added.
        props.setProperty("keepDirection", Boolean.toString(keepDirection));
        props.setProperty("noFlickerForPowerChanges", Boolean.toString(noFlickerForPowerChanges));

        try {
            // A write failure is only logged, and the flags already loaded stay in effect.
            Files.createDirectories(configDir);
            try (Writer writer = Files.newBufferedWriter(file)) {
                props.store(writer, "Steam Engine Shaft Fix. keepDirection: engines without power keep their "
                        + "direction. noFlickerForPowerChanges: boiler power changes don't count towards the shaft "
                        + "flicker limit.");
            }
        } catch (IOException e) {
            LOGGER.warn("Could not write {}", file, e);
        }
    }

}
