package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1792;

class HintTest {

    @Test
    void anItemWithARecipeEndsItsTooltipWithTheHintAndOneWithoutGetsNone() {
        Game game = new Game("hint", 480);
        class_1792 coal = Game.item("coal"), stick = Game.item("stick"), torch = Game.item("torch");
        game.recipe("torch", Game.column(Game.stack(torch, 4), coal, stick));
        game.give(0, torch, 1);
        game.give(1, coal, 1);

        assertEquals(List.of("Torch", "", "Hold Left Alt to view the recipe"), game.hover(0));
        assertEquals(List.of("Coal"), game.hover(1));
    }
}
