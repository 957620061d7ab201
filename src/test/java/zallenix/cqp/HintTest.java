/*
 * Checks the tooltip hint. A torch, which the torch recipe makes, gets a blank line and the Left
 * Alt hint after its name. Coal, which no recipe here makes, shows only its name.
 */
package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class HintTest {

    @Test
    void anItemWithARecipeEndsItsTooltipWithTheHintAndOneWithoutGetsNone() {
        Game game = new Game("hint", 480);
        game.torches();
        game.give(1, game.coal, 1);

        assertEquals(List.of("Torch", "", "Hold Left Alt to view the recipe"), game.hover(0));
        assertEquals(List.of("Coal"), game.hover(1));
    }
}
