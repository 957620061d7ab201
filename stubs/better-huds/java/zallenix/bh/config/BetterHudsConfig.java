// Stand-in for the HUD mod's config: one entry per widget, enabled by default.
package zallenix.bh.config;

import java.util.HashMap;
import java.util.Map;

public final class BetterHudsConfig {

    private final Map<String, WidgetConfig> widgets = new HashMap<>();

    public WidgetConfig getOrCreateWidgetConfig(String id) {
        return widgets.computeIfAbsent(id, ignored -> new WidgetConfig());
    }

    public static final class WidgetConfig {
        public boolean enabled = true;
    }
}
