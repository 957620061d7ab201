/*
 * Client entry point: loads the JSON config first, then registers the overlay's key bindings and
 * tick handler, and logs once both steps have run.
 */
package zallenix.cqp;

import zallenix.cqp.client.ConfigManager;
import zallenix.cqp.client.OverlayController;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CraftingQuickPeekClient implements ClientModInitializer {

	public static final String MOD_ID = "crafting-quick-peek";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitializeClient() {
		ConfigManager.init();
		OverlayController.init();
		LOGGER.info("Crafting Tree Quick Peek initialized");
	}
}
