/*
 * Hooks a handled screen's render pass and its tooltip builder to drive OverlayController. When
 * the hooked method_2380 finishes, the screen finds the slot at the cursor, falling back to
 * field_2787. It then either passes that slot's non-empty stack and tooltip lines to renderOverlay
 * or clears the hover state. Tooltip lines returned by method_51454 get a recipe hint line
 * appended through the controller.
 */
package zallenix.cqp.mixin;

import zallenix.cqp.client.OverlayController;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_465.class)
public abstract class HandledScreenMixin<T extends class_1703> extends class_437 {
	@Shadow protected class_1735 field_2787;

	@Shadow protected abstract class_1735 method_64240(double x, double y);

	@Shadow protected abstract List<class_2561> method_51454(class_1799 stack);

	protected HandledScreenMixin(class_2561 title) {
		super(title);
	}

	@Inject(method = "method_2380", at = @At("TAIL"))
	private void cqp$renderOverlay(class_332 context, int mouseX, int mouseY, CallbackInfo ci) {
		class_1735 hoveredSlot = method_64240(mouseX, mouseY);
		if (hoveredSlot == null) {
			// When no slot is found at the mouse position, the field_2787 slot is used as a
			// fallback.
			hoveredSlot = this.field_2787;
		}
		// The slot must be non-null and pass method_7681; otherwise the hover state is cleared.
		if (hoveredSlot != null && hoveredSlot.method_7681()) {
			class_1799 stack = hoveredSlot.method_7677();
			// An empty stack clears the hover and returns early, so renderOverlay never receives
			// an empty stack.
			if (stack.method_7960()) {
				OverlayController.clearHover();
				return;
			}
			// Calling method_51454 here also runs the RETURN injection below, so the lines passed
			// in already include the recipe hint.
			OverlayController.renderOverlay((class_465)(Object)this, context, stack, mouseX, mouseY, method_51454(stack));
		} else {
			OverlayController.clearHover();
		}
	}

	@Inject(method = "method_51454", at = @At("RETURN"), cancellable = true)
	private void cqp$addRecipeHint(class_1799 stack, CallbackInfoReturnable<List<class_2561>> cir) {
		List<class_2561> base = cir.getReturnValue();
		// A null result or an empty stack leaves the original return value unchanged.
		if (base == null || stack.method_7960()) return;
		// The hint goes into a fresh copy rather than into base, and the copy replaces the return
		// value.
		List<class_2561> decorated = new ArrayList<>(base);
		OverlayController.appendRecipeHintLine(decorated, stack);
		cir.setReturnValue(decorated);
	}
}
