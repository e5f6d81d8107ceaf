/*
 * Wraps the write to flickerTally inside onSpeedChanged. While the thread-local flag is set, the
 * write is dropped and the tally keeps its old value; otherwise the original write runs unchanged.
 * With require = 0, a missing field write leaves the method unpatched without failing.
 */
package io.github.evvelio.steamshaftfix.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import io.github.evvelio.steamshaftfix.SteamShaftFix;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = KineticBlockEntity.class, remap = false)
public abstract class KineticBlockEntityMixin {

    @WrapOperation(
            method = "onSpeedChanged",
            require = 0,
            at = @At(value = "FIELD",
                    target = "Lcom/simibubi/create/content/kinetics/base/KineticBlockEntity;flickerTally:I",
                    opcode = Opcodes.PUTFIELD)
    )
    private void steam_shaft_fix$skipFlicker(KineticBlockEntity self, int value, Operation<Void> original) {
        // Any non-null value counts as set; only the generated-rotation hook sets it.
        if (SteamShaftFix.CHANGING_SPEED.get() != null) {
            return;
        }
        original.call(self, value);
    }

}
