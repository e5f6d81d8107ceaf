/*
 * Marks the current thread during a powered shaft's generated-rotation update when the update
 * neither stops nor reverses the shaft, so that the flicker tally is left unchanged. The HEAD hook
 * sets the thread-local flag and the RETURN hook clears it, so the flag lasts for one call only.
 */
package io.github.evvelio.steamshaftfix.mixin;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlockEntity;

import io.github.evvelio.steamshaftfix.SteamShaftFix;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GeneratingKineticBlockEntity.class, remap = false)
public abstract class GeneratingKineticBlockEntityMixin {

    @Inject(method = "updateGeneratedRotation", at = @At("HEAD"), require = 0)
    private void steam_shaft_fix$markSpeedChange(CallbackInfo ci) {
        GeneratingKineticBlockEntity self = (GeneratingKineticBlockEntity) (Object) this;

        // Other generating block entities, or a disabled setting, never set the flag.
        if (!(SteamShaftFix.noFlickerForPowerChanges && self instanceof PoweredShaftBlockEntity)) {
            return;
        }

        float before = self.getSpeed();
        float after = self.getGeneratedSpeed();
        // Example: a speed change from 16 to 32 sets the flag, but 16 to -16 or 16 to 0 does not,
        // so reversals and stops still count.
        if (before != 0 && after != 0 && Math.signum(before) == Math.signum(after)) {
            SteamShaftFix.CHANGING_SPEED.set(Boolean.TRUE);
        }
    }

    @Inject(method = "updateGeneratedRotation", at = @At("RETURN"), require = 0)
    private void steam_shaft_fix$clear(CallbackInfo ci) {
        // This clears the flag even when HEAD set nothing, so no mark carries into later calls on
        // this thread.
        SteamShaftFix.CHANGING_SPEED.remove();
    }

}
