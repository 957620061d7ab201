/*
 * Draws a recipe preview panel next to a tooltip in one of three modes: a 3×3 crafting grid, a
 * furnace input/output strip, or an indented list of tree rows. Each mode can add have/need lines
 * built from collectInventoryCounts. render flattens rows, measures the panel, picks a spot beside
 * the tooltip, then calls renderScaled, which draws in unscaled coordinates inside a pushed,
 * translated and scaled matrix. measure and the draw methods must agree on every height and width
 * step, because the panel box is drawn before its content. Matrix calls go through reflection that
 * tries several method names and signatures, and every exit of renderScaled pops what it pushed.
 */
package zallenix.cqp.client.render;

import zallenix.cqp.client.CqpConfig;
import zallenix.cqp.client.model.RecipeFurnaceLayout;
import zallenix.cqp.client.model.RecipeGridLayout;
import zallenix.cqp.client.model.RecipeTreeNode;
import zallenix.cqp.client.model.RecipeTreeView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3956;
import net.minecraft.class_465;
import net.minecraft.class_7923;

public final class OverlayRenderer {
    /**
     * Panel fill colour. The outline call at y 0 uses TOP_ACCENT_COLOR, and the other three edges
     * use BORDER_COLOR.
     */
    private static final int BACKGROUND_COLOR = 0xE0121721;
    /**
     * Also used for the divider above each have/need section and for the furnace box outline.
     */
    private static final int BORDER_COLOR = 0xFF2C3E52;
    private static final int TOP_ACCENT_COLOR = 0xFF76D4FF;
    private static final int HEADER_COLOR = 0xFFF1F5FA;
    private static final int SECONDARY_COLOR = 0xFFBFD0DE;
    private static final int MESSAGE_COLOR = 0xFFFFA0A0;
    /**
     * Used for every "x" count text: tree rows, choice rows, and grid and furnace outputs.
     */
    private static final int ITEM_COUNT_COLOR = 0xFFFFD580;
    /**
     * Colour of the circular marker drawn on tree rows whose node isCircular.
     */
    private static final int LOOP_COLOR = 0xFFFF7F7F;

    // Slot colours
    private static final int SLOT_BG = 0xFF1B2431;
    /**
     * Outline colour that drawSlotBackground draws around each 18 px slot.
     */
    private static final int SLOT_BORDER = 0xFF5CA9CE;

    // Furnace layout colours
    private static final int FURNACE_ACCENT = 0xFF7FC7E9;

    /**
     * Serves as the per-depth indent of tree rows and as the gap between the tooltip edge and the
     * panel.
     */
    private static final int INDENT       = 14;
    /**
     * Height of each tree row and each have/need line; measure adds the same amount per row.
     */
    private static final int ROW_HEIGHT   = 18;
    private static final int H_PADDING    = 8;
    private static final int V_PADDING    = 6;
    /**
     * Size of a slot box and the step between choice example icons; icons are drawn 1 px inside a
     * slot.
     */
    private static final int SLOT_SIZE    = 18;
    /**
     * z value passed to the translate in renderScaled; the two-argument translate fallbacks drop
     * it.
     */
    private static final float TOOLTIP_Z_LAYER = 400.0F;

    public void render(class_465<?> screen, class_332 context, RecipeTreeView view,
                       int tooltipX, int tooltipY, int tooltipWidth, int tooltipHeight,
                       CqpConfig config) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        // config.overlayScale changes only the on-screen size; all layout below is planned
        // unscaled.
        float scale = config.overlayScale;

        // Pre-compute rows using unscaled pixel coordinates (for layout planning).
        List<Row> rows = view.gridLayout() == null && view.furnaceLayout() == null
                ? flattenRows(view) : List.of();
        // rows stays empty in grid and furnace modes, which draw only their layout; measure reads
        // rows only in tree mode.
        OverlayMetrics metrics = measure(textRenderer, view, rows, config);

        // Scaled panel size, used to place the panel on screen.
        int scaledWidth  = Math.round(metrics.width  * scale);
        int scaledHeight = Math.round(metrics.height * scale);

        // The panel goes right of the tooltip when it fits. Example: tooltipX 100 and width 120
        // give 234, so a 180 px panel would end at 414. If screen.field_22789 is 400, that passes
        // the 396 limit, so the panel goes left at max(4, 100 - 14 - 180) = 4.
        int preferredRightX = tooltipX + tooltipWidth + INDENT;
        boolean placeRight = preferredRightX + scaledWidth <= screen.field_22789 - 4;
        int overlayX = placeRight
                ? preferredRightX
                : Math.max(4, tooltipX - INDENT - scaledWidth);
        // Example: tooltipY 300, field_22790 320 and height 100 clamp to 216. The outer max keeps
        // the upper bound at least 4 when the panel is taller than the space.
        int overlayY = clamp(tooltipY, 4, Math.max(4, screen.field_22790 - scaledHeight - 4));

        // Only placement uses the scaled size; renderScaled works from the unscaled measure.
        renderScaled(context, textRenderer, view, rows, overlayX, overlayY, scale, config);
    }

    /**
     * Draws the panel and all content inside a matrix transform that applies
     * {@code scale} around the top-left corner at ({@code x, y}).
     * All pixel coordinates below are in "unscaled" space; the matrix multiplies them
     * by {@code scale} so the rendered result is {@code scale}× larger.
     */
    private void renderScaled(class_332 context, class_327 textRenderer,
                              RecipeTreeView view, List<Row> rows,
                              int x, int y, float scale, CqpConfig config) {
        // Gathered once per call and shared by every have/need section below.
        Map<class_2960, Integer> inventoryCounts = collectInventoryCounts();
        // Held as Object so the matrix helpers can look up its methods by name.
        Object matrices = context.method_51448();
        // Every return below calls matrixPop to balance this push, and any new exit path must do
        // the same.
        matrixPush(matrices);
        matrixTranslate(matrices, x, y, TOOLTIP_Z_LAYER);
        matrixScale(matrices, scale, scale);

        // Same inputs as in render, so this gives the same size, here used unscaled for the panel
        // box.
        OverlayMetrics metrics = measure(textRenderer, view, rows, config);

        // ── Panel ──────────────────────────────────────────────────────────────
        // Everything from here on is in unscaled coordinates (0,0 = panel top-left).
        context.method_25294(0, 0, metrics.width, metrics.height, BACKGROUND_COLOR);
        // Outline edges sit at y 0, y height - 1, x 0 and x width - 1.
        context.method_51738(0, metrics.width - 1, 0, TOP_ACCENT_COLOR);
        context.method_51738(0, metrics.width - 1, metrics.height - 1, BORDER_COLOR);
        context.method_51742(0, 0, metrics.height - 1, BORDER_COLOR);
        context.method_51742(metrics.width - 1, 0, metrics.height - 1, BORDER_COLOR);
        // A second line at y 1, just under the accent edge.
        context.method_51738(0, metrics.width - 1, 1, 0x8044A8D8);

        // yCursor is the next free y in panel space. Each section advances it by exactly the
        // height that measure reserves for it.
        int yCursor = V_PADDING;

        // Without a tree only the fallback message is drawn; measure sizes this case as one 12 px
        // line.
        if (!view.hasTree()) {
            context.method_27535(textRenderer, view.fallbackMessage(), H_PADDING, yCursor, MESSAGE_COLOR);
            matrixPop(matrices);
            return;
        }

        // ── Rich sub-header ────────────────────────────────────────────────────
        context.method_27535(textRenderer, view.root().label(), H_PADDING, yCursor, HEADER_COLOR);
        // The header advances 11 px and then 13 px, and the divider adds 4 more.
        yCursor += 11;
        String recipeInfo = recipeTypeName(view.recipeType());
        // With several candidates the position is appended; for example, selectedIndex 1 of 3
        // gives "  (2/3, R)". measure builds the same string, and the two must stay identical for
        // the width to fit.
        if (view.candidates().size() > 1) {
            recipeInfo += "  (" + (view.selectedIndex() + 1) + "/" + view.candidates().size() + ", R)";
        }
        context.method_25303(textRenderer, recipeInfo, H_PADDING, yCursor, SECONDARY_COLOR);
        yCursor += 13;

        // ── Divider ────────────────────────────────────────────────────────────
        context.method_51738(H_PADDING, metrics.width - H_PADDING - 1, yCursor, 0xFF4A89B0);
        yCursor += 4;

        // ── Content ────────────────────────────────────────────────────────────
        if (view.gridLayout() != null) {
            // Grid mode draws the grid and optionally its have/need list, then pops and returns,
            // so no tree rows are drawn for a grid.
            yCursor = renderCraftingGrid(context, textRenderer, view.gridLayout(), yCursor);
            if (config.showHaveNeed) {
                yCursor = renderGridHaveNeed(
                        context,
                        textRenderer,
                        view.gridLayout(),
                        inventoryCounts,
                        metrics.width,
                        yCursor);
            }
            matrixPop(matrices);
            return;
        }

        // Furnace mode mirrors grid mode and is reached only when there is no grid layout.
        if (view.furnaceLayout() != null) {
            yCursor = renderFurnaceLayout(context, textRenderer, view.furnaceLayout(), yCursor);
            if (config.showHaveNeed) {
                yCursor = renderFurnaceHaveNeed(
                        context,
                        textRenderer,
                        view.furnaceLayout(),
                        inventoryCounts,
                        metrics.width,
                        yCursor);
            }
            matrixPop(matrices);
            return;
        }

        // Totals are per item id across all leaves, so a leaf row shows the combined need for its
        // item, not only its own share.
        Map<class_2960, Integer> neededCounts = collectLeafNeeds(view.root());
        for (Row row : rows) {
            // rowY keeps this row's top while yCursor moves on to the next row.
            int rowY = yCursor;
            yCursor += ROW_HEIGHT;
            RecipeTreeNode node = row.node;
            // Depth 0 rows (the root's children) start at H_PADDING, and each deeper level adds 14
            // px.
            int xOffset = H_PADDING + row.depth * INDENT;

            // Message rows show only their label, 4 px down.
            if (node.kind() == RecipeTreeNode.Kind.MESSAGE) {
                context.method_27535(textRenderer, node.label(), xOffset, rowY + 4, MESSAGE_COLOR);
                continue;
            }

            // Choice rows put the label on top, the example icons from rowY + 9 at 18 px steps,
            // and the required count after the last icon.
            if (node.kind() == RecipeTreeNode.Kind.CHOICE) {
                context.method_27535(textRenderer, node.label(), xOffset, rowY + 1, SECONDARY_COLOR);
                int iconsX = xOffset;
                int iconsY = rowY + 9;
                for (class_1799 example : node.choiceExamples()) {
                    context.method_51427(example, iconsX, iconsY);
                    iconsX += SLOT_SIZE;
                }
                context.method_51439(
                        textRenderer,
                        class_2561.method_43470("x" + node.requiredCount()).method_27692(class_124.field_1065),
                        iconsX + 2,
                        rowY + 11,
                        ITEM_COUNT_COLOR,
                        false);
                continue;
            }

            // Item rows draw the icon, the label 19 px from the icon start, then the "x" count 4
            // px after the label's measured width.
            context.method_51427(node.iconStack(), xOffset, rowY + 1);

            int textX = xOffset + 19;
            context.method_27535(textRenderer, node.label(), textX, rowY + 2, 0xFFFFFFFF);
            int countX = textX + textRenderer.method_27525(node.label()) + 4;
            context.method_51439(
                    textRenderer,
                    class_2561.method_43470("x" + node.requiredCount()).method_27692(class_124.field_1065),
                    countX,
                    rowY + 2,
                    ITEM_COUNT_COLOR,
                    false);

            // The circular marker starts 24 px past the count's start, on the label's line.
            if (node.isCircular()) {
                int loopX = countX + 24;
                context.method_51439(
                        textRenderer,
                        class_2561.method_43471("text.crafting-quick-peek.circular_short"),
                        loopX,
                        rowY + 2,
                        LOOP_COLOR,
                        false);
            }

            // Have/need appears only on leaf rows that have an item id, on a second line at rowY +
            // 10 sharing the marker's x.
            boolean leaf = node.children().isEmpty();
            if (config.showHaveNeed && leaf && node.itemId() != null) {
                int need = neededCounts.getOrDefault(node.itemId(), 0);
                int have = inventoryCounts.getOrDefault(node.itemId(), 0);
                // Green when have covers need, grey when some but not enough, red when none; for
                // example, need 3 with have 2 is grey.
                int color = have >= need
                        ? 0xFF66CC66
                        : have > 0
                        ? 0xFF9A9A9A
                        : 0xFFDD6666;
                String haveNeed = "  " + class_2561.method_43469("text.crafting-quick-peek.have_need_compact", have, need).getString();
                int haveNeedX = countX + 24;
                context.method_51433(textRenderer, haveNeed, haveNeedX, rowY + 10, color, false);
            }
        }

        matrixPop(matrices);
    }

    /**
     * Draws nine slots, an arrow and the output slot from yCursor, and returns yCursor + 58, the
     * same SLOT_SIZE * 3 + 4 that measure reserves.
     */
    private int renderCraftingGrid(class_332 context, class_327 textRenderer,
                                   RecipeGridLayout layout, int yCursor) {
        int gridX = H_PADDING;
        int gridY = yCursor;

        // 3×3 ingredient grid
        for (int i = 0; i < 9; i++) {
            // Slots fill row by row: i 5 is column 2, row 1, so x = 8 + 36 = 44 and y = gridY +
            // 18.
            int slotX = gridX + (i % 3) * SLOT_SIZE;
            int slotY = gridY + (i / 3) * SLOT_SIZE;
            drawSlotBackground(context, slotX, slotY);
            // A null entry leaves the slot box empty.
            RecipeGridLayout.GridEntry entry = layout.getSlot(i);
            if (entry != null) {
                context.method_51427(entry.displayStack(), slotX + 1, slotY + 1);
                // Badge: "#" for tag-based ingredients, otherwise the number of choices
                if (entry.choiceCount() > 1) {
                    // A badge appears only when there is more than one choice: "#" when the entry
                    // has a tagId, otherwise the choice count.
                    String marker = entry.tagId() != null ? "#" : String.valueOf(entry.choiceCount());
                    context.method_51433(textRenderer, marker,
                            slotX + 2, slotY + 10, SECONDARY_COLOR, false);
                }
            }
        }

        // ">" label between grid and output
        int arrowX = gridX + SLOT_SIZE * 3 + 9;
        // The arrow sits at x 8 + 54 + 9 = 71, beside the middle row; the output slot follows 12
        // px later at x 83 on that row.
        int arrowY = gridY + SLOT_SIZE + 3;
        context.method_25303(textRenderer, ">", arrowX, arrowY, SECONDARY_COLOR);

        // Output slot
        int outputX = arrowX + 12;
        int outputY = gridY + SLOT_SIZE;
        drawSlotBackground(context, outputX, outputY);
        // When method_7960 is true, the output icon and count are skipped, leaving an empty slot
        // box.
        if (!layout.output().method_7960()) {
            context.method_51427(layout.output(), outputX + 1, outputY + 1);
            context.method_51439(textRenderer,
                    class_2561.method_43470("x" + layout.output().method_7947())
                            .method_27692(class_124.field_1065),
                    outputX + SLOT_SIZE + 2, outputY + 5, ITEM_COUNT_COLOR, false);
        }

        return gridY + SLOT_SIZE * 3 + 4;
    }

    /**
     * Lists each distinct grid item once, with its slot count and inventory count, below a
     * divider. It returns yCursor unchanged when no slot has an item id, and measure treats that
     * case the same way.
     */
    private int renderGridHaveNeed(class_332 context, class_327 textRenderer,
                                   RecipeGridLayout layout,
                                   Map<class_2960, Integer> inventoryCounts,
                                   int width, int yCursor) {
        Map<class_2960, IngredientNeed> needs = collectGridNeeds(layout);
        if (needs.isEmpty()) {
            return yCursor;
        }

        context.method_51738(H_PADDING, width - H_PADDING - 1, yCursor, BORDER_COLOR);
        yCursor += 4;
        for (Map.Entry<class_2960, IngredientNeed> entry : needs.entrySet()) {
            IngredientNeed need = entry.getValue();
            // An item missing from the inventory map counts as 0.
            int have = inventoryCounts.getOrDefault(entry.getKey(), 0);
            int color = have >= need.needCount
                    ? 0xFF66CC66
                    : have > 0
                    ? 0xFF9A9A9A
                    : 0xFFDD6666;
            // Text is drawn 20 px right of the icon and 5 px down; measure adds the same 20 px.
            context.method_51427(need.displayStack, H_PADDING, yCursor + 1);
            String line = need.displayStack.method_7964().getString()
                    + "  "
                    + class_2561.method_43469("text.crafting-quick-peek.have_need_compact", have, need.needCount)
                    .getString();
            context.method_51433(textRenderer, line,
                    H_PADDING + 20, yCursor + 5, color, false);
            yCursor += ROW_HEIGHT;
        }
        return yCursor;
    }

    /**
     * Draws a 124 × 46 box starting 2 px below yCursor, holding the input slot, bar and output
     * slot. It returns panelBottom + 2, i.e. yCursor + 50, as measure reserves.
     */
    private int renderFurnaceLayout(class_332 context, class_327 textRenderer,
                                    RecipeFurnaceLayout layout, int yCursor) {
        int baseX = H_PADDING;
        int baseY = yCursor + 2;
        int panelLeft = baseX;
        int panelTop = baseY;
        int panelRight = baseX + 124;
        int panelBottom = baseY + 46;
        context.method_25294(panelLeft, panelTop, panelRight, panelBottom, 0x5A1E2B39);
        context.method_51738(panelLeft, panelRight - 1, panelTop, BORDER_COLOR);
        context.method_51738(panelLeft, panelRight - 1, panelBottom - 1, BORDER_COLOR);
        context.method_51742(panelLeft, panelTop, panelBottom - 1, BORDER_COLOR);
        context.method_51742(panelRight - 1, panelTop, panelBottom - 1, BORDER_COLOR);

        // inputX is 18, so the bar starts at 18 + 18 + 16 = 52, the output slot at 86 and its
        // count text at 106; the box's right edge is at 132.
        int inputX = baseX + 10;
        int inputY = baseY + 14;
        drawSlotBackground(context, inputX, inputY);
        context.method_51427(layout.input().displayStack(), inputX + 1, inputY + 1);

        // Arrow progress bar
        int barLeft = inputX + SLOT_SIZE + 16;
        int barY = inputY + 8;
        // The track is 24 px wide and its first 15 px are a fixed FURNACE_ACCENT fill. A 2 × 1
        // mark sits 1 px past the track's end.
        context.method_25294(barLeft, barY, barLeft + 24, barY + 3, 0xFF38566B);
        context.method_25294(barLeft, barY, barLeft + 15, barY + 3, FURNACE_ACCENT);
        context.method_25294(barLeft + 25, barY + 1, barLeft + 27, barY + 2, SECONDARY_COLOR);

        int outputX = barLeft + 34;
        int outputY = inputY;
        drawSlotBackground(context, outputX, outputY);
        if (!layout.output().method_7960()) {
            context.method_51427(layout.output(), outputX + 1, outputY + 1);
            context.method_51439(textRenderer,
                    class_2561.method_43470("x" + layout.output().method_7947())
                            .method_27692(class_124.field_1065),
                    outputX + SLOT_SIZE + 2, outputY + 5, ITEM_COUNT_COLOR, false);
        }
        return panelBottom + 2;
    }

    /**
     * Shows the single input with a fixed need of 1. It returns yCursor unchanged when the input
     * has no item id, the same condition measure checks.
     */
    private int renderFurnaceHaveNeed(class_332 context, class_327 textRenderer,
                                      RecipeFurnaceLayout layout,
                                      Map<class_2960, Integer> inventoryCounts,
                                      int width, int yCursor) {
        var input = layout.input();
        if (input.itemId() == null) {
            return yCursor;
        }
        context.method_51738(H_PADDING, width - H_PADDING - 1, yCursor, BORDER_COLOR);
        yCursor += 4;

        int have = inventoryCounts.getOrDefault(input.itemId(), 0);
        int need = 1;
        int color = have >= need
                ? 0xFF66CC66
                : have > 0
                ? 0xFF9A9A9A
                : 0xFFDD6666;
        context.method_51427(input.displayStack(), H_PADDING, yCursor + 1);
        String line = input.displayStack().method_7964().getString()
                + "  "
                + class_2561.method_43469("text.crafting-quick-peek.have_need_compact", have, need).getString();
        context.method_51433(textRenderer, line, H_PADDING + 20, yCursor + 5, color, false);
        return yCursor + ROW_HEIGHT;
    }

    /**
     * Computes the unscaled panel size, branching in the same order as renderScaled: fallback,
     * grid, furnace, then tree rows. Width starts at 180 and height at the two 6 px paddings.
     */
    private OverlayMetrics measure(class_327 textRenderer, RecipeTreeView view, List<Row> rows, CqpConfig config) {
        int width = 180;
        int height = V_PADDING * 2;

        if (!view.hasTree()) {
            // Example: a 200 px message gives width max(180, 216) = 216 and height 12 + 12 = 24.
            width = Math.max(width, textRenderer.method_27525(view.fallbackMessage()) + H_PADDING * 2);
            height += 12;
            return new OverlayMetrics(width, height);
        }

        // Rich header: root label at y+6, recipe type sub-line at y+17, divider at y+30
        width = Math.max(width, textRenderer.method_27525(view.root().label()) + H_PADDING * 2);
        String recipeInfo = recipeTypeName(view.recipeType());
        if (view.candidates().size() > 1) {
            recipeInfo += "  (" + (view.selectedIndex() + 1) + "/" + view.candidates().size() + ", R)";
        }
        width = Math.max(width, textRenderer.method_1727(recipeInfo) + H_PADDING * 2);
        height += 11 + 13 + 5; // root line + recipeType line + gap + divider

        if (view.gridLayout() != null) {
            // Grid height 58 matches renderCraftingGrid's advance, and width is at least 174.
            width = Math.max(width, 174);
            height += SLOT_SIZE * 3 + 4;
            if (config.showHaveNeed) {
                Map<class_2960, IngredientNeed> needs = collectGridNeeds(view.gridLayout());
                if (!needs.isEmpty()) {
                    // 4 px for the divider gap plus 18 per distinct item; for example, 3 items add
                    // 58.
                    height += 4 + (needs.size() * ROW_HEIGHT);
                    for (IngredientNeed need : needs.values()) {
                        // Width is measured with have 0, since the real count is read only while
                        // drawing.
                        String line = need.displayStack.method_7964().getString()
                                + "  "
                                + class_2561.method_43469("text.crafting-quick-peek.have_need_compact",
                                        0,
                                        need.needCount)
                                .getString();
                        width = Math.max(width, H_PADDING + 20 + textRenderer.method_1727(line) + H_PADDING);
                    }
                }
            }
            return new OverlayMetrics(width, height);
        }

        if (view.furnaceLayout() != null) {
            // 50 matches renderFurnaceLayout's advance; 140 covers the box's 132 px right edge.
            width = Math.max(width, 140);
            height += 50;
            if (config.showHaveNeed && view.furnaceLayout().input().itemId() != null) {
                // 22 is the 4 px divider gap plus one 18 px row, matching renderFurnaceHaveNeed.
                height += ROW_HEIGHT + 4;
                String line = view.furnaceLayout().input().displayStack().method_7964().getString()
                        + "  "
                        + class_2561.method_43469("text.crafting-quick-peek.have_need_compact", 0, 1).getString();
                width = Math.max(width, H_PADDING + 20 + textRenderer.method_1727(line) + H_PADDING);
            }
            return new OverlayMetrics(width, height);
        }

        for (Row row : rows) {
            RecipeTreeNode node = row.node;
            int indentWidth = H_PADDING + row.depth * INDENT;
            int rowWidth;

            if (node.kind() == RecipeTreeNode.Kind.CHOICE) {
                int labelWidth = textRenderer.method_27525(node.label());
                // Choice rows take the wider of the label and the icons plus 40 px for the count;
                // with no examples the icons still count as one slot.
                int iconsWidth = Math.max(SLOT_SIZE, node.choiceExamples().size() * SLOT_SIZE);
                rowWidth = indentWidth + Math.max(labelWidth, iconsWidth + 40) + H_PADDING;
            } else if (node.kind() == RecipeTreeNode.Kind.MESSAGE) {
                rowWidth = indentWidth + textRenderer.method_27525(node.label()) + H_PADDING;
            } else {
                // Item rows reserve the 18 px icon, 1 px, the label and 120 px for count, marker
                // and have/need. For example, depth 1 and a 50 px label give 22 + 19 + 50 + 120 +
                // 8 = 219.
                rowWidth = indentWidth + SLOT_SIZE + 1 + textRenderer.method_27525(node.label()) + 120 + H_PADDING;
            }
            width = Math.max(width, rowWidth);
            height += ROW_HEIGHT;
        }
        return new OverlayMetrics(width, height);
    }

    /**
     * Returns the tree as a depth-first, pre-order list of rows without the root, or an empty list
     * when there is no tree.
     */
    private List<Row> flattenRows(RecipeTreeView view) {
        if (!view.hasTree()) {
            return List.of();
        }
        List<Row> rows = new ArrayList<>();
        flattenNode(view.root(), 0, rows, true);
        return rows;
    }

    /**
     * With skipRoot the node itself is left out and its children keep the same depth, so the
     * root's children land at depth 0.
     */
    private void flattenNode(RecipeTreeNode node, int depth, List<Row> out, boolean skipRoot) {
        if (!skipRoot) {
            out.add(new Row(node, depth));
        }
        for (RecipeTreeNode child : node.children()) {
            flattenNode(child, depth + (skipRoot ? 0 : 1), out, false);
        }
    }

    /**
     * Fills an 18 px box with SLOT_BG and draws its four edges in SLOT_BORDER.
     */
    private void drawSlotBackground(class_332 context, int x, int y) {
        context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BG);
        context.method_51738(x, x + SLOT_SIZE - 1, y, SLOT_BORDER);
        context.method_51738(x, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BORDER);
        context.method_51742(x, y, y + SLOT_SIZE - 1, SLOT_BORDER);
        context.method_51742(x + SLOT_SIZE - 1, y, y + SLOT_SIZE - 1, SLOT_BORDER);
    }

    /**
     * Sums method_7947 of every non-empty stack over all method_5439 slots, keyed by the
     * class_2960 that class_7923.field_41178 gives for method_7909, so one item spread over
     * several slots adds up. Returns an empty map when client.field_1724 is null.
     */
    private Map<class_2960, Integer> collectInventoryCounts() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return Map.of();
        }
        class_1661 inventory = client.field_1724.method_31548();
        Map<class_2960, Integer> counts = new HashMap<>();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) {
                continue;
            }
            class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
            counts.merge(itemId, stack.method_7947(), Integer::sum);
        }
        return counts;
    }

    /**
     * Counts one per slot for each item id, whatever the stack size. The LinkedHashMap keeps
     * first-seen order, so the have/need list follows slot order, and the first slot's
     * displayStack stands for the item.
     */
    private Map<class_2960, IngredientNeed> collectGridNeeds(RecipeGridLayout layout) {
        Map<class_2960, IngredientNeed> needs = new LinkedHashMap<>();
        for (RecipeGridLayout.GridEntry entry : layout.slots()) {
            if (entry == null || entry.itemId() == null) {
                continue;
            }
            IngredientNeed existing = needs.get(entry.itemId());
            if (existing == null) {
                needs.put(entry.itemId(), new IngredientNeed(entry.displayStack(), 1));
            } else {
                existing.needCount++;
            }
        }
        return needs;
    }

    /**
     * Returns an empty map for a null root; otherwise walks down from the root, needing 1 unit of
     * it.
     */
    private Map<class_2960, Integer> collectLeafNeeds(RecipeTreeNode root) {
        if (root == null) {
            return Map.of();
        }
        Map<class_2960, Integer> needs = new HashMap<>();
        collectLeafNeedsRecursive(root, 1, needs, true);
        return needs;
    }

    /**
     * Nodes other than ITEM, such as CHOICE and MESSAGE, add nothing, and neither does anything
     * below them. A leaf adds neededUnits to its id, unless it is the root. An inner node runs
     * ceil(neededUnits / recipeOutputCount) crafts and asks each item child for crafts ×
     * requiredCount. Example: 1 unit of an item made 4 at a time is 1 craft, so a child needing 3
     * per craft gets 3; if that child is made 2 at a time, it runs 2 crafts.
     */
    private void collectLeafNeedsRecursive(RecipeTreeNode node, int neededUnits, Map<class_2960, Integer> needs, boolean isRoot) {
        if (node.kind() != RecipeTreeNode.Kind.ITEM) {
            return;
        }
        if (node.children().isEmpty()) {
            if (!isRoot && node.itemId() != null) {
                needs.merge(node.itemId(), neededUnits, Integer::sum);
            }
            return;
        }

        // Math.max keeps a zero or negative output count from dividing by zero.
        int crafts = ceilDiv(neededUnits, Math.max(1, node.recipeOutputCount()));
        for (RecipeTreeNode child : node.children()) {
            if (child.kind() != RecipeTreeNode.Kind.ITEM) {
                continue;
            }
            // A required count below 1 is treated as 1.
            int childNeededUnits = crafts * Math.max(1, child.requiredCount());
            collectLeafNeedsRecursive(child, childNeededUnits, needs, false);
        }
    }

    /**
     * Four recipe types, compared by identity, map to translated names; any other type falls back
     * to its toString.
     */
    private String recipeTypeName(class_3956<?> recipeType) {
        if (recipeType == class_3956.field_17545) {
            return class_2561.method_43471("text.crafting-quick-peek.recipe_type.crafting").getString();
        }
        if (recipeType == class_3956.field_17546) {
            return class_2561.method_43471("text.crafting-quick-peek.recipe_type.smelting").getString();
        }
        if (recipeType == class_3956.field_17547) {
            return class_2561.method_43471("text.crafting-quick-peek.recipe_type.blasting").getString();
        }
        if (recipeType == class_3956.field_17548) {
            return class_2561.method_43471("text.crafting-quick-peek.recipe_type.smoking").getString();
        }
        return recipeType.toString();
    }

    /**
     * Tries pushMatrix, then push; if neither works the call does nothing.
     */
    private void matrixPush(Object matrices) {
        if (invokeNoArg(matrices, "pushMatrix")) {
            return;
        }
        invokeNoArg(matrices, "push");
    }

    /**
     * Tries names in the same order as matrixPush, so the pop matches the push on the same target.
     */
    private void matrixPop(Object matrices) {
        if (invokeNoArg(matrices, "popMatrix")) {
            return;
        }
        invokeNoArg(matrices, "pop");
    }

    /**
     * Tries a three-argument translate with floats, then doubles, then two-argument float and
     * double forms, which drop z.
     */
    private void matrixTranslate(Object matrices, int x, int y, float z) {
        if (invokeMethod(matrices, "translate", new Class<?>[]{float.class, float.class, float.class}, (float) x, (float) y, z)) {
            return;
        }
        if (invokeMethod(matrices, "translate", new Class<?>[]{double.class, double.class, double.class}, (double) x, (double) y, (double) z)) {
            return;
        }
        if (invokeMethod(matrices, "translate", new Class<?>[]{float.class, float.class}, (float) x, (float) y)) {
            return;
        }
        invokeMethod(matrices, "translate", new Class<?>[]{double.class, double.class}, (double) x, (double) y);
    }

    /** Applies an XY scale to the current matrix stack. */
    private void matrixScale(Object matrices, float x, float y) {
        // Tries the two-argument scale first; the three-argument fallback keeps z at 1.
        if (invokeMethod(matrices, "scale", new Class<?>[]{float.class, float.class}, x, y)) {
            return;
        }
        invokeMethod(matrices, "scale", new Class<?>[]{float.class, float.class, float.class}, x, y, 1.0f);
    }

    /**
     * getMethod finds only public methods. Returns false for a null target, a missing method, or
     * any exception from the call itself, which is swallowed.
     */
    private boolean invokeNoArg(Object target, String methodName) {
        if (target == null) {
            return false;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            method.invoke(target);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Works like invokeNoArg but matches an exact parameter list. Primitive entries in
     * parameterTypes match only methods declared with those primitives, and invoke unboxes the
     * boxed args.
     */
    private boolean invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object... args) {
        if (target == null) {
            return false;
        }
        try {
            Method method = target.getClass().getMethod(methodName, parameterTypes);
            method.invoke(target, args);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * If min exceeds max, min wins.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Rounds up for a non-negative numerator and a positive denominator: ceilDiv(7, 4) = (7 + 3) /
     * 4 = 2.
     */
    private static int ceilDiv(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }

    /**
     * One flattened tree line: the node and its indent depth.
     */
    private record Row(RecipeTreeNode node, int depth) {
    }

    /**
     * Panel size in unscaled pixels.
     */
    private record OverlayMetrics(int width, int height) {
    }

    /**
     * Mutable per-item tally built by collectGridNeeds; needCount goes up for each further slot
     * with the same id.
     */
    private static final class IngredientNeed {
        private final class_1799 displayStack;
        private int needCount;

        private IngredientNeed(class_1799 displayStack, int needCount) {
            this.displayStack = displayStack;
            this.needCount = needCount;
        }
    }
}
