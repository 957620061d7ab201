/*
 * Calls OverlayController.invalidateCaches at the head of three client methods. The first is
 * method_1521, which returns a CompletableFuture<Void>. The other two are alternative world-join
 * targets, so cached overlay data is dropped before those operations run.
 */
package zallenix.cqp.mixin;

import zallenix.cqp.client.OverlayController;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

	@Inject(method = "method_1521", at = @At("HEAD"))
	private void cqp$invalidateOnReload(CallbackInfoReturnable<CompletableFuture<Void>> cir) {
		// Runs at HEAD, before the returned future is produced, so caches are cleared on every
		// call.
		OverlayController.invalidateCaches();
	}

	// Best-effort lifecycle hooks: the world-join method signature differs between versions.
	// Each injection is optional (require = 0) and is skipped when its target is absent.
	@Inject(method = "method_1481", at = @At("HEAD"), require = 0)
	private void cqp$invalidateOnWorldJoin12111(CallbackInfo ci) {
		OverlayController.invalidateCaches();
	}

	@Inject(
		method = "joinWorld(Lnet/minecraft/client/world/ClientWorld;Lnet/minecraft/client/gui/screen/DownloadingTerrainScreen$WorldEntryReason;)V",
		at = @At("HEAD"),
		require = 0
	)
	private void cqp$invalidateOnWorldJoin121(CallbackInfo ci) {
		// This hook matches joinWorld by its full descriptor, which takes a ClientWorld and a
		// WorldEntryReason. If both world-join targets exist, invalidateCaches runs twice for one
		// join.
		OverlayController.invalidateCaches();
	}
}
