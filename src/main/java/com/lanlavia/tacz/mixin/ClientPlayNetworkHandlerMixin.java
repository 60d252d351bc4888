/*
 * Injects at the end of method_11106 on class_634, takes the class_2788 packet argument and writes
 * one info line with a count read through the client's field_1687. Nothing is changed, so the hook
 * only observes.
 */
package com.lanlavia.tacz.mixin;

import com.lanlavia.tacz.TaczFix;

import net.minecraft.class_2788;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Logs the total recipe count after the client's recipe sync finishes. */
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {

    @Inject(method = "method_11106", at = @At("TAIL"))
    private void onAfterRecipeSync(class_2788 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // When field_1687 is null the count is skipped and no line is logged.
        if (client.field_1687 != null) {
            int recipeCount = client.field_1687.method_8433().method_8126().size();
            TaczFix.LOGGER.info("Client synced recipes. Total recipes found: {}", recipeCount);
        }
    }
}
