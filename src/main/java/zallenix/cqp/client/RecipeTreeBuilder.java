/*
 * Turns a hovered stack into a recipe view: it asks the resolver for candidate recipes, picks one
 * through the selection store, and builds a nested ingredient tree plus a slot layout for crafting
 * recipes or for the three furnace-like recipe types. The tree is built depth-first by
 * appendChildren, which merges identical ingredients, turns multi-option ingredients into choice
 * leaves, and follows single-item ingredients into their own selected recipe until the depth
 * budget runs out or an item repeats on its path. Built trees are cached, but the key covers only
 * the root recipe, so selections stored later for deeper items show up only after invalidateCaches
 * clears the cache. Several ingredient and recipe-id lookups go through reflection by method name,
 * with fallbacks when the method is missing or throws.
 */
package zallenix.cqp.client;

import zallenix.cqp.CraftingQuickPeekClient;
import zallenix.cqp.client.model.RecipeFurnaceLayout;
import zallenix.cqp.client.model.RecipeGridLayout;
import zallenix.cqp.client.model.RecipeTreeNode;
import zallenix.cqp.client.model.RecipeTreeView;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_10286;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1869;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

/**
 * Builds recipe trees and crafting/furnace layouts for a hovered stack, caching built trees.
 */
public final class RecipeTreeBuilder {

    /**
     * Shared by every lookup below; its own caches are cleared together with treeCache in
     * invalidateCaches.
     */
    private final RecipeResolver resolver = new RecipeResolver();
    /**
     * Grows with each distinct key and is emptied only by invalidateCaches.
     */
    private final Map<TreeCacheKey, RecipeTreeNode> treeCache = new HashMap<>();

    public void invalidateCaches() {
        treeCache.clear();
        resolver.invalidate();
    }

    public class_10286 getRecipeManager(class_310 client) {
        return resolver.getRecipeManager(client);
    }

    /**
     * Returns false for an empty stack or when no world is loaded, without consulting the
     * resolver.
     */
    public boolean hasAnyRecipe(class_310 client, class_1799 stack, CqpConfig config) {
        if (stack.method_7960() || client.field_1687 == null) return false;
        return !resolveCandidates(client, stack, config).isEmpty();
    }

    /**
     * Only the tree is cached; the grid and furnace layouts are rebuilt on every call, and either
     * may be null when the selected recipe is not of the matching kind.
     */
    public RecipeTreeView buildTreeView(class_310 client, class_1799 hovered, CqpConfig config, RecipeSelectionStore selectionStore) {
        if (client.field_1687 == null || hovered.method_7960()) {
            return RecipeTreeView.noRecipe(class_2561.method_43471("text.crafting-quick-peek.no_recipe"));
        }
        List<class_8786<?>> candidates = resolveCandidates(client, hovered, config);
        if (candidates.isEmpty()) {
            return RecipeTreeView.noRecipe(class_2561.method_43471("text.crafting-quick-peek.no_recipe"));
        }

        // The registry id of the hovered item serves both as the selection-store key and as part
        // of the cache key.
        class_2960 hoveredId = class_7923.field_41178.method_10221(hovered.method_7909());
        int selectedIndex = resolveSelectedIndex(hoveredId, candidates, selectionStore);
        class_8786<?> selected = candidates.get(selectedIndex);
        RecipeGridLayout gridLayout = buildGridLayout(client, selected, config.maxChoicesIcons);
        RecipeFurnaceLayout furnaceLayout = buildFurnaceLayout(client, selected, config.maxChoicesIcons);

        // maxDepth is part of the key, so changing it builds a fresh tree, while a different
        // maxChoicesIcons reuses a tree built with the old value.
        TreeCacheKey key = new TreeCacheKey(hoveredId, recipeIdentifier(selected), config.maxDepth);
        RecipeTreeNode root = treeCache.computeIfAbsent(key, ignored ->
                buildTree(client, hovered, selected, selectionStore, config.maxDepth, config.maxChoicesIcons));
        return new RecipeTreeView(root, gridLayout, furnaceLayout, selected,
                selected.comp_1933().method_17716(), candidates, selectedIndex, null);
    }

    /**
     * Advances the stored choice to the next candidate with wrap-around, e.g. with 3 candidates
     * and current index 2, (2 + 1) % 3 = 0 selects the first again; with zero or one candidate
     * nothing is stored.
     */
    public void cycleRecipeSelection(class_310 client, class_1799 hovered, CqpConfig config, RecipeSelectionStore selectionStore) {
        if (client.field_1687 == null || hovered.method_7960()) return;
        List<class_8786<?>> candidates = resolveCandidates(client, hovered, config);
        if (candidates.size() <= 1) return;

        class_2960 id = class_7923.field_41178.method_10221(hovered.method_7909());
        int current = resolveSelectedIndex(id, candidates, selectionStore);
        selectionStore.setSelected(id, recipeIdentifier(candidates.get((current + 1) % candidates.size())));
    }

    /**
     * The root shows the recipe's output, or a single copy of the hovered stack when the output is
     * empty; its quantity is 1 and the output count, floored at 1, is passed separately. With
     * maxDepth 1 only the root is returned; with maxDepth 3 children and grandchildren are added.
     */
    private RecipeTreeNode buildTree(class_310 client, class_1799 hovered, class_8786<?> selected,
            RecipeSelectionStore selectionStore, int maxDepth, int maxIcons) {
        class_1937 world = client.field_1687;
        class_1799 output = resolver.getRecipeOutput(selected, world);
        class_1799 rootStack = output.method_7960() ? hovered.method_46651(1) : output.method_7972();
        class_2960 rootId = class_7923.field_41178.method_10221(rootStack.method_7909());
        RecipeTreeNode root = RecipeTreeNode.item(rootStack.method_7964(), 1, rootStack.method_46651(1), rootId,
                Math.max(1, rootStack.method_7947()));
        if (maxDepth > 1) {
            // The path starts as an immutable set holding the root id; appendChildren copies it
            // before adding to it.
            appendChildren(client, world, root, selected, selectionStore, maxDepth - 1, maxIcons, Set.of(rootId));
        }
        return root;
    }

    // path holds the item ids on the way from the root, used to flag circular recipes
    private void appendChildren(class_310 client, class_1937 world, RecipeTreeNode parent, class_8786<?> recipe,
            RecipeSelectionStore selectionStore, int remainingDepth, int maxIcons, Set<class_2960> path) {
        if (remainingDepth <= 0) return;

        // The LinkedHashMap keeps groups in the order their first ingredient appeared in the
        // recipe.
        Map<String, GroupedIngredient> groups = groupIngredients(resolver.getIngredients(recipe), world, maxIcons);
        for (GroupedIngredient grouped : groups.values()) {
            if (grouped.options.isEmpty()) continue;

            // Ingredients with several possible items become choice leaves labelled by tag or by
            // option count, and are never expanded further.
            if (grouped.options.size() > 1) {
                class_2561 label = grouped.tagId != null
                        ? class_2561.method_43470("#" + grouped.tagId)
                        : class_2561.method_43469("text.crafting-quick-peek.any_of", grouped.options.size());
                parent.addChild(RecipeTreeNode.choice(label, grouped.count, grouped.tagId, grouped.options.size(),
                        grouped.examples));
                continue;
            }

            // A single-option ingredient is shown as a one-item copy, and grouped.count carries
            // how many recipe slots need it.
            class_1799 optionStack = grouped.options.getFirst().method_46651(1);
            class_2960 childId = class_7923.field_41178.method_10221(optionStack.method_7909());
            // An item already on the path from the root is marked circular and is not looked up or
            // expanded, which stops endless recursion on loops such as A needs B needs A.
            boolean circular = path.contains(childId);
            class_8786<?> childRecipe = null;
            int childOutputCount = 1;
            if (!circular && remainingDepth > 0) {
                // Child lookups follow the global smelting setting, while the root lookup in
                // resolveCandidates always includes smelting-like recipes.
                List<class_8786<?>> candidates = resolver.getCandidateRecipes(client, optionStack,
                        ConfigManager.get().showSmeltingLikeRecipes);
                if (!candidates.isEmpty()) {
                    // This may write a default choice for the child item into the store as a side
                    // effect.
                    int childIndex = resolveSelectedIndex(childId, candidates, selectionStore);
                    childRecipe = candidates.get(childIndex);
                    class_1799 childOutput = resolver.getRecipeOutput(childRecipe, world);
                    // The child's output count comes from its own recipe and stays 1 when no
                    // recipe was found or the output is empty.
                    if (!childOutput.method_7960()) childOutputCount = Math.max(1, childOutput.method_7947());
                }
            }

            RecipeTreeNode child = RecipeTreeNode.item(optionStack.method_7964(), grouped.count, optionStack,
                    childId, childOutputCount);
            child.setCircular(circular);
            parent.addChild(child);
            // Each child recurses with its own copy of the path, so only ancestors count as
            // circular; two siblings needing the same item are both expanded normally.
            if (childRecipe != null && remainingDepth > 1) {
                Set<class_2960> nextPath = new HashSet<>(path);
                nextPath.add(childId);
                appendChildren(client, world, child, childRecipe, selectionStore, remainingDepth - 1, maxIcons, nextPath);
            }
        }
    }

    /**
     * Returns the index of the stored recipe when it is still among the candidates; otherwise it
     * stores the first candidate's id, replacing any stale choice, and returns 0. Candidates must
     * be non-empty, since getFirst throws on an empty list.
     */
    private int resolveSelectedIndex(class_2960 hoveredId, List<class_8786<?>> candidates, RecipeSelectionStore store) {
        class_2960 chosenId = store.getSelected(hoveredId);
        if (chosenId != null) {
            for (int i = 0; i < candidates.size(); i++) {
                if (recipeIdentifier(candidates.get(i)).equals(chosenId)) return i;
            }
        }
        store.setSelected(hoveredId, recipeIdentifier(candidates.getFirst()));
        return 0;
    }

    // Identical ingredients are merged into one entry with a count
    private Map<String, GroupedIngredient> groupIngredients(List<class_1856> ingredients, class_1937 world, int maxIcons) {
        Map<String, GroupedIngredient> grouped = new LinkedHashMap<>();
        for (class_1856 ingredient : ingredients) {
            RecipeResolver.IngredientInfo info = resolver.describeIngredient(ingredient, world, maxIcons);
            if (info.options().isEmpty()) continue;
            String key = buildIngredientKey(info);
            GroupedIngredient existing = grouped.get(key);
            if (existing == null) {
                grouped.put(key, new GroupedIngredient(1, info.options(), info.examples(), info.tagId()));
            } else {
                existing.count++;
            }
        }
        return grouped;
    }

    /**
     * Returns null unless the recipe is a crafting recipe and a world is loaded. Shaped recipes
     * keep their positions; all others are packed into slots 0 to 8 in ingredient order.
     */
    private RecipeGridLayout buildGridLayout(class_310 client, class_8786<?> recipe, int maxIcons) {
        if (!(recipe.comp_1933() instanceof class_3955 craftingRecipe) || client.field_1687 == null) {
            return null;
        }
        class_1799 output = resolver.getRecipeOutput(recipe, client.field_1687);
        RecipeGridLayout layout = new RecipeGridLayout(output.method_7960() ? class_1799.field_8037 : output.method_7972());

        if (recipe.comp_1933() instanceof class_1869 shaped) {
            applyShapedLayout(layout, shaped, client.field_1687, maxIcons);
            return layout;
        }

        List<class_1856> ingredients = resolveCraftingIngredients(craftingRecipe);
        int slot = 0;
        for (class_1856 ingredient : ingredients) {
            // Empty ingredients are skipped without consuming a slot, and anything past the ninth
            // non-empty ingredient is dropped.
            if (isIngredientEmpty(ingredient)) continue;
            layout.setSlot(slot++, toGridEntry(ingredient, client.field_1687, maxIcons));
            if (slot >= 9) break;
        }
        return layout;
    }

    /**
     * Returns null for other recipe types, when no world is loaded, when every ingredient is
     * empty, or when the first non-empty ingredient has no options.
     */
    private RecipeFurnaceLayout buildFurnaceLayout(class_310 client, class_8786<?> recipe, int maxIcons) {
        class_3956<?> type = recipe.comp_1933().method_17716();
        if ((type != class_3956.field_17546 && type != class_3956.field_17547 && type != class_3956.field_17548) || client.field_1687 == null) {
            return null;
        }

        class_1856 ingredient = null;
        for (class_1856 next : resolver.getIngredients(recipe)) {
            if (!isIngredientEmpty(next)) { ingredient = next; break; }
        }
        if (ingredient == null) return null;

        RecipeGridLayout.GridEntry input = toGridEntry(ingredient, client.field_1687, maxIcons);
        if (input == null) return null;

        class_1799 output = resolver.getRecipeOutput(recipe, client.field_1687);
        return new RecipeFurnaceLayout(input, output.method_7960() ? class_1799.field_8037 : output.method_7972(), type);
    }

    /**
     * The width is clamped to 1..3 and at most width * 3 raw entries are read, then each is mapped
     * from row-major recipe order onto the 3x3 grid; e.g. width 2, i = 3 gives row 1, column 1,
     * slot 4.
     */
    private void applyShapedLayout(RecipeGridLayout layout, class_1869 recipe, class_1937 world, int maxIcons) {
        int width = Math.max(1, Math.min(3, recipe.method_8150()));
        List<?> raw = recipe.method_61693();
        int limit = Math.min(raw.size(), width * 3);

        for (int i = 0; i < limit; i++) {
            class_1856 ingredient = unwrapIngredientEntry(raw.get(i));
            if (isIngredientEmpty(ingredient)) continue;
            int row = i / width;
            if (row >= 3) break;
            layout.setSlot(row * 3 + (i % width), toGridEntry(ingredient, world, maxIcons));
        }
    }

    /**
     * Shows the first example if any, else the first option; the item id is set only when exactly
     * one item fits. Returns null for an ingredient with no options, which callers pass straight
     * to setSlot or check.
     */
    private RecipeGridLayout.GridEntry toGridEntry(class_1856 ingredient, class_1937 world, int maxIcons) {
        RecipeResolver.IngredientInfo info = resolver.describeIngredient(ingredient, world, maxIcons);
        if (info.options().isEmpty()) return null;
        class_1799 display = info.examples().isEmpty() ? info.options().getFirst() : info.examples().getFirst();
        class_2960 itemId = info.options().size() == 1
                ? class_7923.field_41178.method_10221(info.options().getFirst().method_7909()) : null;
        return new RecipeGridLayout.GridEntry(display.method_46651(1), itemId, info.options().size(), info.tagId());
    }

    /**
     * When the placement lookup reports success its list is used as is, even if empty; only
     * otherwise is getIngredients tried.
     */
    private List<class_1856> resolveCraftingIngredients(class_3955 recipe) {
        List<class_1856> out = new ArrayList<>();
        if (tryPlacementIngredients(recipe, out)) return out;

        Object raw = invokeNoArg(recipe, "getIngredients");
        if (raw instanceof Iterable<?> iterable) {
            for (Object entry : iterable) {
                class_1856 ingredient = unwrapIngredientEntry(entry);
                if (!isIngredientEmpty(ingredient)) out.add(ingredient);
            }
        }
        return out;
    }

    /**
     * Returns true both when the placement reports no placement, leaving out untouched, and after
     * collecting its ingredients; a missing method, a null placement, a non-iterable result or any
     * exception yields false.
     */
    private boolean tryPlacementIngredients(class_1860<?> recipe, List<class_1856> out) {
        try {
            var getIngredientPlacement = recipe.getClass().getMethod("getIngredientPlacement");
            Object placement = getIngredientPlacement.invoke(recipe);
            if (placement == null) return false;

            var hasNoPlacement = placement.getClass().getMethod("hasNoPlacement");
            Object noPlacement = hasNoPlacement.invoke(placement);
            if (noPlacement instanceof Boolean flag && flag) return true;

            var getIngredients = placement.getClass().getMethod("getIngredients");
            Object ingredients = getIngredients.invoke(placement);
            if (!(ingredients instanceof Iterable<?> iterable)) return false;

            for (Object entry : iterable) {
                class_1856 ingredient = unwrapIngredientEntry(entry);
                if (!isIngredientEmpty(ingredient)) out.add(ingredient);
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Accepts a bare ingredient or an Optional wrapping one; anything else, including an empty
     * Optional, becomes null, which isIngredientEmpty treats as empty.
     */
    private class_1856 unwrapIngredientEntry(Object entry) {
        if (entry instanceof class_1856 ingredient) return ingredient;
        if (entry instanceof Optional<?> optional) {
            Object inner = optional.orElse(null);
            if (inner instanceof class_1856 fromOptional) return fromOptional;
        }
        return null;
    }

    // Tries isEmpty() first, then falls back to an empty getMatchingStacks() array
    private boolean isIngredientEmpty(class_1856 ingredient) {
        if (ingredient == null) return true;
        try {
            Method isEmpty = ingredient.getClass().getMethod("isEmpty");
            Object value = isEmpty.invoke(ingredient);
            if (value instanceof Boolean flag) return flag;
        } catch (Exception ignored) {
        }
        Object stacks = invokeNoArg(ingredient, "getMatchingStacks");
        if (stacks != null && stacks.getClass().isArray()) {
            return Array.getLength(stacks) == 0;
        }
        return false;
    }

    /**
     * Uses the entry's id directly, else the value behind a key via getValue, and as a last resort
     * builds an id in the mod namespace from the hash code, so every recipe gets some identifier
     * for selection and cache keys.
     */
    private class_2960 recipeIdentifier(class_8786<?> entry) {
        Object raw = entry.comp_1932();
        if (raw instanceof class_2960 identifier) return identifier;
        try {
            Method getValue = raw.getClass().getMethod("getValue");
            Object value = getValue.invoke(raw);
            if (value instanceof class_2960 fromKey) return fromKey;
        } catch (Exception ignored) {
        }
        return class_2960.method_60655(CraftingQuickPeekClient.MOD_ID, "unknown_" + Integer.toUnsignedString(raw.hashCode()));
    }

    /**
     * Returns null for a null target, a missing method or any thrown exception, so callers cannot
     * tell failure from a method that returned null.
     */
    private Object invokeNoArg(Object target, String methodName) {
        if (target == null) return null;
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Tag keys win over item keys; multi-item options are sorted before joining so the same set in
     * any order merges, e.g. options [b, a] give "choice:a|b".
     */
    private String buildIngredientKey(RecipeResolver.IngredientInfo info) {
        if (info.tagId() != null) return "tag:" + info.tagId();
        if (info.options().size() == 1) {
            return "item:" + class_7923.field_41178.method_10221(info.options().getFirst().method_7909());
        }
        List<String> ids = new ArrayList<>(info.options().size());
        for (class_1799 option : info.options()) {
            ids.add(class_7923.field_41178.method_10221(option.method_7909()).toString());
        }
        ids.sort(String::compareTo);
        return "choice:" + String.join("|", ids);
    }

    /**
     * config is not consulted here; smelting-like recipes are always included for the hovered
     * item.
     */
    private List<class_8786<?>> resolveCandidates(class_310 client, class_1799 hovered, CqpConfig config) {
        return resolver.getCandidateRecipes(client, hovered, true);
    }

    /**
     * Record equality on all three fields decides tree cache hits.
     */
    private record TreeCacheKey(class_2960 hoveredId, class_2960 recipeId, int maxDepth) {}

    /**
     * count starts at 1 and is raised for each duplicate, while options, examples and tagId come
     * from the first occurrence.
     */
    private static final class GroupedIngredient {
        int count;
        final List<class_1799> options;
        final List<class_1799> examples;
        final class_2960 tagId;

        private GroupedIngredient(int count, List<class_1799> options, List<class_1799> examples, class_2960 tagId) {
            this.count = count;
            this.options = options;
            this.examples = examples;
            this.tagId = tagId;
        }
    }
}
