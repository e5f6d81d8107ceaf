/*
 * Changes what a steam engine's tick hands to its powered shaft: when keepDirection is set and
 * efficiency is zero, the shaft gets its own current direction back. The zero efficiency still
 * passes through, so the shaft stops without turning round.
 */
package io.github.evvelio.steamshaftfix.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;

import io.github.evvelio.steamshaftfix.SteamShaftFix;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * remap = false keeps the target names exactly as written, and require = 0 lets the mixin apply
 * without error if the wrapped call is not found.
 */
@Mixin(value = SteamEngineBlockEntity.class, remap = false)
public abstract class SteamEngineBlockEntityMixin {

    /** While keepDirection is on, an engine without power leaves its shaft's direction as it is. */
    @WrapOperation(
            method = "tick",
            require = 0,
            at = @At(value = "INVOKE",
                    target = "Lcom/simibubi/create/content/kinetics/steamEngine/PoweredShaftBlockEntity;update(Lnet/minecraft/core/BlockPos;IF)V")
    )
    private void steam_shaft_fix$keepDirection(PoweredShaftBlockEntity shaft, BlockPos sourcePos, int direction,
            float efficiency, Operation<Void> original) {
        if (SteamShaftFix.keepDirection && efficiency == 0) {
            direction = shaft.movementDirection;
        }
        original.call(shaft, sourcePos, direction, efficiency);
    }

}
