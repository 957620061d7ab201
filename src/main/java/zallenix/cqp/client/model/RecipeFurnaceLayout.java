/*
 * Immutable pairing of one grid entry input with a class_1799 output and a class_3956 recipe type.
 */
package zallenix.cqp.client.model;

import net.minecraft.class_1799;
import net.minecraft.class_3956;

public record RecipeFurnaceLayout(
        RecipeGridLayout.GridEntry input,
        class_1799 output,
        class_3956<?> recipeType
) {
}
