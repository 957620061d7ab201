/*
 * Finds the recipes whose output matches a target item, ranks them, and pulls outputs and
 * ingredients out of recipe objects for display. getCandidateRecipes gathers recipes from the
 * manager. It then keeps those with an accepted type rank and a matching output from
 * getRecipeOutput, sorts them, collapses repeated smelting-like groups, and caches the list per
 * item id and flag. Most recipe access goes through reflective lookups by method name that return
 * null or an empty value on any failure, so each step falls back to the next strategy instead of
 * throwing. The cache belongs to the manager instance it was built from and is cleared when that
 * instance changes or invalidate is called.
 */
package zallenix.cqp.client;

import zallenix.cqp.CraftingQuickPeekClient;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_10286;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1867;
import net.minecraft.class_1869;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_634;
import net.minecraft.class_7923;
import net.minecraft.class_8786;
import net.minecraft.class_9694;

public final class RecipeResolver {
    /**
     * Cached candidate lists keyed by item id and smelting-like flag; entries stay until the
     * manager changes or invalidate runs, and the same list instance is handed back on every hit.
     */
    private final Map<CandidateCacheKey, List<class_8786<?>>> candidateCache = new LinkedHashMap<>();
    /**
     * The manager instance the cache was filled from, compared by reference in
     * getCandidateRecipes.
     */
    private class_10286 managerIdentity;

    /**
     * Clears both, so the next getCandidateRecipes call rebuilds from whatever manager it finds.
     */
    public void invalidate() {
        candidateCache.clear();
        managerIdentity = null;
    }

    /**
     * Returns null when client.method_1562 yields null, which getCandidateRecipes treats as no
     * recipes.
     */
    public class_10286 getRecipeManager(class_310 client) {
        class_634 networkHandler = client.method_1562();
        if (networkHandler == null) {
            return null;
        }
        return networkHandler.method_64899();
    }

    public List<class_8786<?>> getCandidateRecipes(class_310 client, class_1799 target, boolean includeSmeltingLike) {
        // No world in field_1687, or a target for which method_7960 is true, yields an immutable
        // empty list and leaves the cache untouched.
        if (client.field_1687 == null || target.method_7960()) {
            return List.of();
        }
        class_10286 manager = getRecipeManager(client);
        if (manager == null) {
            return List.of();
        }
        // Reference comparison: a new manager object drops every cached list, even if it holds the
        // same recipes.
        if (manager != managerIdentity) {
            candidateCache.clear();
            managerIdentity = manager;
        }

        class_2960 itemId = class_7923.field_41178.method_10221(target.method_7909());
        // The key uses only the item's registry id, so two targets with the same item but
        // different stack data share one cached list.
        CandidateCacheKey key = new CandidateCacheKey(itemId, includeSmeltingLike);
        // findCandidates runs only on a miss; it never touches candidateCache, so computing inside
        // computeIfAbsent does not modify the map during the call.
        return candidateCache.computeIfAbsent(key,
            ignored -> findCandidates(client, manager, client.field_1687, target.method_7909(), includeSmeltingLike));
    }

    /**
     * Tries three sources in order and returns the first stack for which method_7960 is false: the
     * display output, then method_8116 for class_3955 recipes, then reflective result or craft
     * methods; field_8037 when all fail.
     */
    public class_1799 getRecipeOutput(class_8786<?> recipeEntry, class_1937 world) {
        class_1799 displayOutput = tryDisplayOutput(recipeEntry, world);
        if (!displayOutput.method_7960()) {
            return displayOutput;
        }

        class_1860<?> recipe = recipeEntry.comp_1933();
        // Exceptions from method_8116 are swallowed so a recipe that cannot compute its output
        // falls through to the reflective path.
        try {
            if (recipe instanceof class_3955 craftingRecipe) {
                return craftingRecipe.method_8116(class_9694.field_51631, world.method_30349());
            }
        } catch (Exception ignored) {
        }

        class_1799 reflectiveOutput = tryReflectiveRecipeOutput(recipe, world);
        if (!reflectiveOutput.method_7960()) {
            return reflectiveOutput;
        }

        return class_1799.field_8037;
    }

    /**
     * The first strategy that recognizes the recipe's shape wins even if it adds nothing; only
     * when both the placement and list lookups fail is a single getIngredient tried. Empty
     * ingredients are never added.
     */
    public List<class_1856> getIngredients(class_8786<?> recipeEntry) {
        List<class_1856> result = new ArrayList<>();
        class_1860<?> recipe = recipeEntry.comp_1933();

        if (tryPlacementIngredients(recipe, result)) {
            return result;
        }
        if (tryIngredientList(recipe, result)) {
            return result;
        }

        class_1856 single = castIngredient(invokeNoArg(recipe, "getIngredient"));
        if (single != null && !isIngredientEmpty(single)) {
            result.add(single);
        }
        return result;
    }

    /**
     * Prefers stacks from the ingredient's display, falling back to getMatchingStacks when that
     * yields none; the tag id is looked up separately and may be null.
     */
    public IngredientInfo describeIngredient(class_1856 ingredient, class_1937 world, int maxExamples) {
        class_2960 tagId = tryDisplayTagId(ingredient);
        List<class_1799> rawStacks = tryDisplayStacks(ingredient, world);
        if (rawStacks.isEmpty()) {
            rawStacks = getMatchingStacks(ingredient);
        }

        // Deduplicates by item registry id, keeping the first stack seen, so options keep source
        // order; e.g. stacks of items A, B, A give options for [A, B].
        Map<class_2960, class_1799> deduped = new LinkedHashMap<>();
        for (class_1799 stack : rawStacks) {
            if (stack.method_7960()) {
                continue;
            }
            deduped.putIfAbsent(class_7923.field_41178.method_10221(stack.method_7909()), stack.method_46651(1));
        }

        List<class_1799> options = new ArrayList<>(deduped.values());
        List<class_1799> examples;
        // Example: 5 options with maxExamples 3 gives the first 3 as a subList view over options;
        // maxExamples must not be negative, since subList(0, n) throws for n below zero.
        if (options.size() <= maxExamples) {
            examples = options;
        } else {
            examples = options.subList(0, maxExamples);
        }
        return new IngredientInfo(options, examples, tagId);
    }

    /**
     * Builds the ordered candidate list: filter by typeRank, then by output item, sort, then drop
     * repeated smelting-like groups.
     */
    private List<class_8786<?>> findCandidates(
        class_310 client,
        class_10286 manager,
        class_1937 world,
        class_1792 targetItem,
        boolean includeSmeltingLike
    ) {
        Collection<class_8786<?>> allRecipes = collectAvailableRecipes(client, manager);
        List<ScoredRecipe> scored = new ArrayList<>();

        for (class_8786<?> entry : allRecipes) {
            class_1860<?> recipe = entry.comp_1933();
            class_3956<?> type = recipe.method_17716();

            // A negative rank excludes the recipe; every type other than the four typeRank lists
            // is excluded.
            int rank = typeRank(recipe, type, includeSmeltingLike);
            if (rank < 0) {
                continue;
            }

            // The output is computed for every ranked recipe, so this loop is the costly work the
            // cache avoids repeating.
            class_1799 output = getRecipeOutput(entry, world);
            // Compares items by reference, so the output's count and data do not matter.
            if (output.method_7960() || output.method_7909() != targetItem) {
                continue;
            }

            scored.add(new ScoredRecipe(entry, rank, subtypeRank(recipe)));
        }

        // Example: a class_1869 recipe (rank 0, subtype 0) precedes a class_1867 one (rank 0,
        // subtype 1), which precedes any field_17546 recipe (rank 10); ties fall back to the
        // recipe id string, so the order is the same across calls.
        scored.sort(
            Comparator.comparingInt(ScoredRecipe::rank)
                .thenComparingInt(ScoredRecipe::subtype)
                .thenComparing(candidate -> recipeIdentifier(candidate.entry()).toString())
        );

        List<class_8786<?>> result = new ArrayList<>(scored.size());
        Set<String> seenSmeltingLikeGroups = new HashSet<>();

        for (ScoredRecipe scoredRecipe : scored) {
            class_8786<?> entry = scoredRecipe.entry();
            if (isSmeltingLike(entry.comp_1933().method_17716())) {
                // Collapse equivalent cooking-family entries (smelting/blasting/smoking) that
                // share the same output and the same first ingredient (by tag or expanded item set).
                String dedupeKey = smeltingLikeGroupKey(entry, world, targetItem);
                // Entries arrive already sorted, so within a group the one kept has the lowest
                // rank (field_17546 before field_17547 before field_17548) and later ones are
                // dropped. An empty key means the entry could not be grouped and is always kept.
                if (!dedupeKey.isEmpty() && !seenSmeltingLikeGroups.add(dedupeKey)) {
                    continue;
                }
            }
            result.add(scoredRecipe.entry());
        }

        return result;
    }

    /**
     * Tries the manager's synchronized recipes first; if those are empty and client.method_1576 is
     * non-null, its method_3772().method_8126() list is returned as is, even if empty, without
     * trying values().
     */
    private Collection<class_8786<?>> collectAvailableRecipes(class_310 client, class_10286 manager) {
        Collection<class_8786<?>> synced = tryGetSynchronizedRecipes(manager);
        if (!synced.isEmpty()) {
            return synced;
        }
        if (client.method_1576() != null) {
            return client.method_1576().method_3772().method_8126();
        }
        return fallbackManagerRecipes(manager);
    }

    /**
     * field_17545 returns 0 regardless of the flag; with the flag false every other type returns
     * -1; with it true, field_17546, field_17547 and field_17548 map to 10, 11 and 12. The recipe
     * parameter is not read.
     */
    private int typeRank(class_1860<?> recipe, class_3956<?> type, boolean includeSmeltingLike) {
        if (type == class_3956.field_17545) {
            return 0;
        }
        if (!includeSmeltingLike) {
            return -1;
        }
        if (type == class_3956.field_17546) {
            return 10;
        }
        if (type == class_3956.field_17547) {
            return 11;
        }
        if (type == class_3956.field_17548) {
            return 12;
        }
        return -1;
    }

    /**
     * Tie-breaker within one type rank: class_1869 before class_1867 before anything else.
     */
    private int subtypeRank(class_1860<?> recipe) {
        if (recipe instanceof class_1869) {
            return 0;
        }
        if (recipe instanceof class_1867) {
            return 1;
        }
        return 2;
    }

    private boolean isSmeltingLike(class_3956<?> type) {
        return type == class_3956.field_17546
            || type == class_3956.field_17547
            || type == class_3956.field_17548;
    }

    /**
     * Key is the output id, "::", then either "tag:" plus the tag id or "items:" plus the sorted
     * option ids joined by "|"; e.g. output o with untagged options b and a gives "o::items:a|b".
     * Only the first ingredient counts; an empty string means no ingredients.
     */
    private String smeltingLikeGroupKey(class_8786<?> recipeEntry, class_1937 world, class_1792 outputItem) {
        List<class_1856> ingredients = getIngredients(recipeEntry);
        if (ingredients.isEmpty()) {
            return "";
        }

        class_1856 ingredient = ingredients.getFirst();
        // Integer.MAX_VALUE keeps every option, so the key covers the full item set.
        IngredientInfo info = describeIngredient(ingredient, world, Integer.MAX_VALUE);
        List<String> optionIds = new ArrayList<>();
        for (class_1799 option : info.options()) {
            optionIds.add(class_7923.field_41178.method_10221(option.method_7909()).toString());
        }
        // Sorting makes the key independent of the order in which the ingredient reports its
        // items.
        optionIds.sort(String::compareTo);

        String ingredientKey;
        if (info.tagId() != null) {
            ingredientKey = "tag:" + info.tagId();
        } else {
            ingredientKey = "items:" + String.join("|", optionIds);
        }

        return class_7923.field_41178.method_10221(outputItem) + "::" + ingredientKey;
    }

    /**
     * Walks each display's result and returns method_7972 of the first stack from getFirst for
     * which method_7960 is false; any missing method, null or wrong type yields field_8037.
     */
    private class_1799 tryDisplayOutput(class_8786<?> recipeEntry, class_1937 world) {
        Object recipe = recipeEntry.comp_1933();
        Object displays = invokeNoArg(recipe, "getDisplays");
        if (!(displays instanceof Iterable<?> iterable)) {
            return class_1799.field_8037;
        }

        Object contexts = createDisplayContexts(world);
        if (contexts == null) {
            return class_1799.field_8037;
        }

        for (Object display : iterable) {
            Object resultDisplay = invokeNoArg(display, "result");
            if (resultDisplay == null) {
                continue;
            }
            class_1799 stack = castStack(invokeMethod(resultDisplay, "getFirst", new Class[]{contexts.getClass()}, contexts));
            if (stack != null && !stack.method_7960()) {
                return stack.method_7972();
            }
        }

        return class_1799.field_8037;
    }

    /**
     * First tries a getResult or getResultItem method; failing that, it calls a two-argument craft
     * with a single-stack input wrapping field_8037 and the registry manager from method_30349.
     */
    private class_1799 tryReflectiveRecipeOutput(class_1860<?> recipe, class_1937 world) {
        Object registryManager = world.method_30349();
        class_1799 stack = castStack(invokeBestResultMethod(recipe, registryManager));
        if (stack != null && !stack.method_7960()) {
            return stack.method_7972();
        }

        Object singleInput = createSingleStackInput();
        if (singleInput != null) {
            class_1799 crafted = castStack(invokeCraft(recipe, singleInput, registryManager));
            if (crafted != null && !crafted.method_7960()) {
                return crafted.method_7972();
            }
        }

        return class_1799.field_8037;
    }

    /**
     * Returns true when placement settles the list: a hasNoPlacement of true stops with nothing
     * added, and an iterable getIngredients adds its non-empty entries. Returns false only when
     * there is no placement or its getIngredients is not iterable, letting getIngredients try the
     * next strategy.
     */
    private boolean tryPlacementIngredients(class_1860<?> recipe, List<class_1856> out) {
        Object placement = invokeNoArg(recipe, "getIngredientPlacement");
        if (placement == null) {
            return false;
        }

        Object hasNoPlacementObj = invokeNoArg(placement, "hasNoPlacement");
        if (hasNoPlacementObj instanceof Boolean hasNoPlacement && hasNoPlacement) {
            return true;
        }

        Object ingredientsObj = invokeNoArg(placement, "getIngredients");
        if (ingredientsObj instanceof Iterable<?> ingredients) {
            for (Object element : ingredients) {
                class_1856 ingredient = castIngredient(element);
                if (ingredient != null && !isIngredientEmpty(ingredient)) {
                    out.add(ingredient);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Entries may be ingredients or Optionals wrapping them; empty Optionals and values that are
     * not class_1856 are skipped.
     */
    private boolean tryIngredientList(class_1860<?> recipe, List<class_1856> out) {
        Object ingredientsObj = invokeNoArg(recipe, "getIngredients");
        if (ingredientsObj instanceof Iterable<?> ingredients) {
            for (Object element : ingredients) {
                class_1856 ingredient = unwrapOptionalIngredient(element);
                if (ingredient != null && !isIngredientEmpty(ingredient)) {
                    out.add(ingredient);
                }
            }
            return true;
        }
        return false;
    }

    private class_1856 unwrapOptionalIngredient(Object element) {
        class_1856 direct = castIngredient(element);
        if (direct != null) {
            return direct;
        }

        if (element instanceof Optional<?> optional) {
            return castIngredient(optional.orElse(null));
        }

        return null;
    }

    /**
     * Returns a tag id only when the display's runtime class name contains "TagSlotDisplay" and
     * its tag().id() is a class_2960; any other display gives null, which smeltingLikeGroupKey
     * treats as an untagged item list.
     */
    private class_2960 tryDisplayTagId(class_1856 ingredient) {
        Object display = invokeNoArg(ingredient, "toDisplay");
        if (display == null) {
            return null;
        }
        if (!display.getClass().getName().contains("TagSlotDisplay")) {
            return null;
        }

        Object tagKey = invokeNoArg(display, "tag");
        Object id = invokeNoArg(tagKey, "id");
        return id instanceof class_2960 identifier ? identifier : null;
    }

    private List<class_1799> tryDisplayStacks(class_1856 ingredient, class_1937 world) {
        Object display = invokeNoArg(ingredient, "toDisplay");
        if (display == null) {
            return List.of();
        }

        Object contexts = createDisplayContexts(world);
        if (contexts == null) {
            return List.of();
        }

        Object stacksObj = invokeMethod(display, "getStacks", new Class[]{contexts.getClass()}, contexts);
        if (!(stacksObj instanceof List<?> list)) {
            return List.of();
        }

        List<class_1799> stacks = new ArrayList<>();
        for (Object element : list) {
            class_1799 stack = castStack(element);
            if (stack != null) {
                stacks.add(stack);
            }
        }
        return stacks;
    }

    /**
     * Accepts either an array or an Iterable from getMatchingStacks, keeping only class_1799
     * elements; anything else gives an empty list.
     */
    private List<class_1799> getMatchingStacks(class_1856 ingredient) {
        Object raw = invokeNoArg(ingredient, "getMatchingStacks");
        if (raw == null) {
            return List.of();
        }

        List<class_1799> result = new ArrayList<>();
        if (raw.getClass().isArray()) {
            int len = Array.getLength(raw);
            for (int i = 0; i < len; i++) {
                class_1799 stack = castStack(Array.get(raw, i));
                if (stack != null) {
                    result.add(stack);
                }
            }
            return result;
        }

        if (raw instanceof Iterable<?> iterable) {
            for (Object element : iterable) {
                class_1799 stack = castStack(element);
                if (stack != null) {
                    result.add(stack);
                }
            }
        }
        return result;
    }

    /**
     * Uses the ingredient's own isEmpty when it returns a Boolean; otherwise an ingredient with no
     * matching stacks counts as empty.
     */
    private boolean isIngredientEmpty(class_1856 ingredient) {
        Object empty = invokeNoArg(ingredient, "isEmpty");
        if (empty instanceof Boolean isEmpty) {
            return isEmpty;
        }
        return getMatchingStacks(ingredient).isEmpty();
    }

    /**
     * Reads getSynchronizedRecipes().recipes() and keeps only class_8786 elements; an empty result
     * makes collectAvailableRecipes move on to the other sources.
     */
    private Collection<class_8786<?>> tryGetSynchronizedRecipes(class_10286 manager) {
        Object sync = invokeNoArg(manager, "getSynchronizedRecipes");
        if (sync == null) {
            return List.of();
        }
        Object recipes = invokeNoArg(sync, "recipes");
        if (recipes instanceof Collection<?> collection) {
            List<class_8786<?>> result = new ArrayList<>();
            for (Object element : collection) {
                if (element instanceof class_8786<?> recipeEntry) {
                    result.add(recipeEntry);
                }
            }
            return result;
        }
        return List.of();
    }

    private Collection<class_8786<?>> fallbackManagerRecipes(class_10286 manager) {
        Object values = invokeNoArg(manager, "values");
        if (values instanceof Collection<?> collection) {
            List<class_8786<?>> result = new ArrayList<>();
            for (Object element : collection) {
                if (element instanceof class_8786<?> recipeEntry) {
                    result.add(recipeEntry);
                }
            }
            return result;
        }
        return List.of();
    }

    /**
     * Uses comp_1932 directly when it is a class_2960, else its getValue(); otherwise it builds an
     * id under MOD_ID from the unsigned hash, e.g. hashCode -1 gives "unknown_4294967295".
     */
    private class_2960 recipeIdentifier(class_8786<?> entry) {
        Object raw = entry.comp_1932();
        if (raw instanceof class_2960 identifier) {
            return identifier;
        }

        Object value = invokeNoArg(raw, "getValue");
        if (value instanceof class_2960 valueId) {
            return valueId;
        }

        return class_2960.method_60655(CraftingQuickPeekClient.MOD_ID, "unknown_" + Integer.toUnsignedString(raw.hashCode()));
    }

    /**
     * The class is looked up by name on every call; any failure returns null, which makes both
     * display-based paths return their empty fallbacks.
     */
    private Object createDisplayContexts(class_1937 world) {
        try {
            Class<?> contextsClass = Class.forName("net.minecraft.recipe.display.SlotDisplayContexts");
            Method createParameters = contextsClass.getMethod("createParameters", class_1937.class);
            return createParameters.invoke(null, world);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The input wraps field_8037 and serves only to probe craft methods that require an input
     * argument.
     */
    private Object createSingleStackInput() {
        try {
            Class<?> inputClass = Class.forName("net.minecraft.recipe.input.SingleStackRecipeInput");
            return inputClass.getConstructor(class_1799.class).newInstance(class_1799.field_8037);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Takes the first public method named getResult or getResultItem that either has one parameter
     * accepting the registry manager or has none; a method that throws is skipped and the search
     * goes on. getMethods order is unspecified, so with several matches which one runs is not
     * fixed.
     */
    private Object invokeBestResultMethod(Object recipe, Object registryManager) {
        for (var method : recipe.getClass().getMethods()) {
            if (!method.getName().equals("getResult") && !method.getName().equals("getResultItem")) {
                continue;
            }
            try {
                if (method.getParameterCount() == 1
                    && method.getParameterTypes()[0].isInstance(registryManager)) {
                    return method.invoke(recipe, registryManager);
                }
                if (method.getParameterCount() == 0) {
                    return method.invoke(recipe);
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Only two-parameter craft methods whose parameters accept the input and the registry manager,
     * in that order, are tried; the first that returns without throwing wins, even if it returns
     * null.
     */
    private Object invokeCraft(Object recipe, Object input, Object registryManager) {
        for (var method : recipe.getClass().getMethods()) {
            if (!method.getName().equals("craft") || method.getParameterCount() != 2) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (!params[0].isInstance(input) || !params[1].isInstance(registryManager)) {
                continue;
            }
            try {
                return method.invoke(recipe, input, registryManager);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Looks up public methods only, by exact name with no parameters; a null target, a missing
     * method or a thrown exception all give null, so callers cannot tell these apart from a real
     * null result.
     */
    private Object invokeNoArg(Object target, String methodName) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Same contract as invokeNoArg, with parameter types matched exactly by getMethod.
     */
    private Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object... args) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName, paramTypes);
            return method.invoke(target, args);
        } catch (Exception ignored) {
            return null;
        }
    }

    private class_1799 castStack(Object value) {
        return value instanceof class_1799 stack ? stack : null;
    }

    private class_1856 castIngredient(Object value) {
        return value instanceof class_1856 ingredient ? ingredient : null;
    }

    /**
     * Whether smelting-like types were allowed is part of the key, so one item can have two cached
     * lists.
     */
    private record CandidateCacheKey(class_2960 itemId, boolean includeSmeltingLike) {
    }

    /**
     * rank comes from typeRank and subtype from subtypeRank; both sort ascending.
     */
    private record ScoredRecipe(class_8786<?> entry, int rank, int subtype) {
    }

    /**
     * options holds every deduplicated stack, examples is a prefix of it capped at maxExamples,
     * and tagId is the display tag or null.
     */
    public record IngredientInfo(
        List<class_1799> options,
        List<class_1799> examples,
        class_2960 tagId
    ) {
    }
}
