/*
 * Checks the config file the mod writes and reads, and what each flag does to a stub engine. The
 * flags are static and shared between tests, so each test sets them before it runs.
 */
package io.github.evvelio.steamshaftfix;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class SteamShaftFixTest {

    @Test
    public void startWritesConfigThatReadsOnlyTrueAsTrue() throws Exception {
        Path file = Path.of("config/steam_shaft_fix.properties");
        Files.deleteIfExists(file);
        new SteamShaftFix();
        assertTrue(Files.readString(file).contains("keepDirection=true\nnoFlickerForPowerChanges=true"));

        // "yes" is expected to be rewritten as false and "TRUE" as true. Loading again with a
        // directory where the file should be is then expected to put both flags back to true, even
        // though keepDirection was just false.
        Path dir = Files.createTempDirectory(null);
        file = Files.writeString(dir.resolve(file.getFileName()), "keepDirection=yes\nnoFlickerForPowerChanges=TRUE");
        SteamShaftFix.loadConfig(dir);
        assertTrue(Files.readString(file).contains("keepDirection=false\nnoFlickerForPowerChanges=true"));
        Files.delete(file);
        Files.createDirectory(file);
        SteamShaftFix.loadConfig(dir);
        assertTrue(SteamShaftFix.keepDirection && SteamShaftFix.noFlickerForPowerChanges);
    }

    @Test
    public void powerChangeIsFlickerOnlyWhenOff() {
        SteamShaftFix.noFlickerForPowerChanges = true;
        // The ticks move the speed to -32, then -64, then 0, so the stub counts 3 changes, and one
        // fewer is expected with the flag on. The last speed is zero whatever keepDirection is.
        assertEquals(2, Example.run("0.5", "1", "0").shaft.getFlickerScore());
        SteamShaftFix.noFlickerForPowerChanges = false;
        assertEquals(3, Example.run("0.5", "1", "0").shaft.getFlickerScore());
    }

    @Test
    public void unpoweredEngineKeepsDirectionWhenOn() {
        SteamShaftFix.keepDirection = true;
        assertEquals(-1, Example.run("0.5", "0").shaft.movementDirection);
        SteamShaftFix.keepDirection = false;
        // With the flag off, the stub tick sends direction 1 whenever efficiency is zero.
        assertEquals(1, Example.run("0.5", "0").shaft.movementDirection);
    }
}
