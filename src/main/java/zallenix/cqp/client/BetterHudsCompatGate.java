/*
 * Decides whether the overlay may show when the Better Huds mod is loaded, by reading through
 * reflection the enabled flag of that mod's widget config for WIDGET_ID. The answer is cached for
 * 300 ms so per-frame and per-tick callers do not repeat the reflective lookup, and invalidate
 * forces the next call to re-read. Any failure in the lookup counts as enabled and is logged once.
 */
package zallenix.cqp.client;

import zallenix.cqp.CraftingQuickPeekClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;

public final class BetterHudsCompatGate {

    public static final String WIDGET_ID = "cqp_overlay_control";

    private static final long REFRESH_INTERVAL_MS = 300L;
    /**
     * Checked once at class load; without the mod every call returns true and no reflection runs.
     */
    private static final boolean BETTER_HUDS_PRESENT = FabricLoader.getInstance().isModLoaded("better-huds");

    private static long nextRefreshAtMs;
    private static Boolean cachedEnabled;
    private static boolean warned;

    private BetterHudsCompatGate() {
    }

    public static boolean isOverlayEnabled() {
        if (!BETTER_HUDS_PRESENT) {
            return true;
        }

        long now = System.currentTimeMillis();
        // Example: a refresh at 1000 ms serves the cached value until 1300 ms.
        if (cachedEnabled != null && now < nextRefreshAtMs) {
            return cachedEnabled;
        }

        refresh(now);
        return cachedEnabled == null || cachedEnabled;
    }

    public static void invalidate() {
        cachedEnabled = null;
        nextRefreshAtMs = 0L;
    }

    private static void refresh(long now) {
        nextRefreshAtMs = now + REFRESH_INTERVAL_MS;

        try {
            Class<?> clientClass = Class.forName("zallenix.bh.client.BetterHudsClient");
            Method hudSystemMethod = clientClass.getMethod("hudSystem");
            Object hudSystem = hudSystemMethod.invoke(null);
            if (hudSystem == null) {
                cachedEnabled = true;
                return;
            }

            Method configMethod = hudSystem.getClass().getMethod("config");
            Object config = configMethod.invoke(hudSystem);
            Method getWidgetConfigMethod = config.getClass().getMethod("getOrCreateWidgetConfig", String.class);
            Object widgetConfig = getWidgetConfigMethod.invoke(config, WIDGET_ID);
            Field enabledField = widgetConfig.getClass().getField("enabled");
            cachedEnabled = enabledField.getBoolean(widgetConfig);
        } catch (Throwable throwable) {
            cachedEnabled = true;
            if (!warned) {
                warned = true;
                CraftingQuickPeekClient.LOGGER.warn("Better Huds compatibility check failed. Falling back to enabled state.", throwable);
            }
        }
    }
}
