/*
 * Plain settings holder that ConfigManager serializes to and from JSON; only clamp enforces
 * ranges, and only on the three numeric fields.
 */
package zallenix.cqp.client;

public final class CqpConfig {

    public static final int DEFAULT_MAX_DEPTH = 3;
    public static final boolean DEFAULT_SHOW_SMELTING_LIKE = false;
    public static final int DEFAULT_MAX_CHOICES_ICONS = 5;
    public static final float DEFAULT_OVERLAY_SCALE = 1.0F;
    public static final boolean DEFAULT_SHOW_HAVE_NEED = true;

    public int maxDepth = DEFAULT_MAX_DEPTH;
    public boolean showSmeltingLikeRecipes = DEFAULT_SHOW_SMELTING_LIKE;
    public int maxChoicesIcons = DEFAULT_MAX_CHOICES_ICONS;
    public float overlayScale = DEFAULT_OVERLAY_SCALE;
    public boolean showHaveNeed = DEFAULT_SHOW_HAVE_NEED;

    public void clamp() {
        // Ranges are maxDepth 1 to 6 (9 becomes 6, 0 becomes 1), maxChoicesIcons 1 to 10 and
        // overlayScale 0.5 to 2.0.
        this.maxDepth = Math.max(1, Math.min(6, this.maxDepth));
        this.maxChoicesIcons = Math.max(1, Math.min(10, this.maxChoicesIcons));
        this.overlayScale = Math.max(0.5F, Math.min(2.0F, this.overlayScale));
    }
}
