/*
 * Node of a recipe tree whose Kind is fixed by one of three factories. Item nodes carry an item id
 * and a recipe output count. Choice nodes carry a tag id, an option count and example stacks.
 * Message nodes carry only a label. Children are appended after construction through addChild, and
 * the circular flag can be changed at any time after creation.
 */
package zallenix.cqp.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class RecipeTreeNode {
    public enum Kind {
        ITEM,
        CHOICE,
        MESSAGE
    }

    private final Kind kind;
    private final class_2561 label;
    private final int requiredCount;
    private final class_1799 iconStack;
    private final class_2960 itemId;
    private final class_2960 choiceTagId;
    private final int choiceOptions;
    /**
     * Only item nodes take this from the caller; choice and message nodes always store 1.
     */
    private final int recipeOutputCount;
    /**
     * Empty for item and message nodes; for choice nodes it is an unmodifiable copy.
     */
    private final List<class_1799> choiceExamples;
    /**
     * children() returns this live list, so changes made through it alter the node directly.
     */
    private final List<RecipeTreeNode> children = new ArrayList<>();
    /**
     * Starts false, and only setCircular changes it.
     */
    private boolean circular;

    private RecipeTreeNode(Kind kind,
                           class_2561 label,
                           int requiredCount,
                           class_1799 iconStack,
                           class_2960 itemId,
                           class_2960 choiceTagId,
                           int choiceOptions,
                           int recipeOutputCount,
                           List<class_1799> choiceExamples) {
        this.kind = kind;
        this.label = label;
        this.requiredCount = requiredCount;
        this.iconStack = iconStack;
        this.itemId = itemId;
        this.choiceTagId = choiceTagId;
        this.choiceOptions = choiceOptions;
        this.recipeOutputCount = recipeOutputCount;
        this.choiceExamples = choiceExamples;
    }

    public static RecipeTreeNode item(class_2561 label,
                                      int requiredCount,
                                      class_1799 iconStack,
                                      class_2960 itemId,
                                      int recipeOutputCount) {
        // Item nodes get no choice tag, zero choice options and no examples.
        return new RecipeTreeNode(Kind.ITEM, label, requiredCount, iconStack, itemId, null, 0,
                recipeOutputCount, List.of());
    }

    public static RecipeTreeNode choice(class_2561 label,
                                        int requiredCount,
                                        class_2960 choiceTagId,
                                        int choiceOptions,
                                        List<class_1799> examples) {
        // List.copyOf throws NullPointerException for a null list or element. Otherwise the node
        // keeps its own copy, which later edits to examples do not affect.
        return new RecipeTreeNode(Kind.CHOICE, label, requiredCount, class_1799.field_8037, null, choiceTagId, choiceOptions,
                1, List.copyOf(examples));
    }

    public static RecipeTreeNode message(class_2561 label) {
        // Message nodes need a count of zero, use field_8037 as their icon and report an output
        // count of 1.
        return new RecipeTreeNode(Kind.MESSAGE, label, 0, class_1799.field_8037, null, null, 0, 1, List.of());
    }

    public Kind kind() {
        return kind;
    }

    public class_2561 label() {
        return label;
    }

    public int requiredCount() {
        return requiredCount;
    }

    public class_1799 iconStack() {
        return iconStack;
    }

    public class_2960 itemId() {
        return itemId;
    }

    public class_2960 choiceTagId() {
        return choiceTagId;
    }

    public int choiceOptions() {
        return choiceOptions;
    }

    public int recipeOutputCount() {
        return recipeOutputCount;
    }

    public List<class_1799> choiceExamples() {
        return choiceExamples;
    }

    public List<RecipeTreeNode> children() {
        return children;
    }

    public void addChild(RecipeTreeNode child) {
        // A null child throws NullPointerException with the message "child" and leaves the list
        // unchanged.
        children.add(Objects.requireNonNull(child, "child"));
    }

    public boolean isCircular() {
        return circular;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }
}
