/*
 * Hooks the head of class_1863's method_20705, which receives the id-to-JSON map, so
 * RecipeJsonRewriter can edit the map's objects in place before the rest of that method reads
 * them.
 */
package com.lanlavia.tacz.mixin;

import com.lanlavia.tacz.recipe.RecipeJsonRewriter;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_1863;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Rewrites TaCZ gun-smith recipe JSON at datapack-load time, before the
 * recipe manager parses the loaded recipe map.
 */
@Mixin(class_1863.class)
public abstract class RecipeManagerMixin {

    /**
     * The full descriptor selects the overload taking a Map, a class_3300 and a class_3695.
     * Injecting at HEAD means the rewrite runs before any of the method's own code touches the
     * map.
     */
    @Inject(method = "method_20705(Ljava/util/Map;Lnet/minecraft/class_3300;Lnet/minecraft/class_3695;)V", at = @At("HEAD"))
    private void taczFix$rewriteRecipes(Map<class_2960, JsonElement> map, class_3300 resourceManager, class_3695 profiler, CallbackInfo ci) {
        RecipeJsonRewriter.rewrite(map);
    }
}
