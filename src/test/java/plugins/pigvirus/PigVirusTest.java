package plugins.pigvirus;

import static org.junit.jupiter.api.Assertions.*;

import evletec.basic.GameThread;
import evletec.basic.SlidePlugin;
import evletec.basic.Slider;
import evletec.game.SlideGame;
import evletec.game.TestGames;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import plugins.BacteriumStrikesBack;
import plugins.EbergencyRoom;
import plugins.SchwarzkittelKlinik;

/** The glass-virus levels in the player: the board comes by itself, clicks play, the next click moves on */
class PigVirusTest {

    SlideGame game;

    @AfterEach
    void close() {
        if (game != null) {
            // Each game opens its own window; disposing it keeps one test's frame from outliving
            // it.
            javax.swing.SwingUtilities.getWindowAncestor(game).dispose();
        }
    }

    static Object field(PigVirus level, String name) throws Exception {
        Field f = PigVirus.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(level);
    }

    void click(Card card) throws Exception {
        TestGames.click(game, card.anchorX + card.w / 2, card.anchorY + card.h / 2);
    }

    /** clicks on two glasses that are no neighbours count as a click each time, until the level is over */
    void playToTheEnd(SlidePlugin plugin) throws Exception {
        Slider slider = TestGames.pluginGame(plugin, "win");
        // The level must end with these 10 points plus what it earned, so the start is not zero.
        slider.setPoints(10);
        game = TestGames.play(slider);
        Slider loaded = TestGames.pane(game).getSlider();
        PigVirus level = (PigVirus) loaded.getCurrentSlide().getPlugin();
        // The board is built after the game starts, so clicks must wait until the cards exist.
        assertTrue(TestGames.waitFor(10, () -> !level.cardsNull()));
        while (!level.isLevelover()) {
            int clicks = (Integer) field(level, "clicks");
            Card[] cards = (Card[]) field(level, "cards");
            // The first and last cards are never neighbours on these boards, so the swap fails and
            // only a click is counted.
            click(cards[0]);
            click(cards[cards.length - 1]);
            // The next pair must wait until this click is counted, or the clicks of two rounds
            // would overlap.
            assertTrue(TestGames.waitFor(10, () -> {
                try {
                    return (Integer) field(level, "clicks") > clicks;
                } catch (Exception ex) {
                    return false;
                }
            }));
        }
        assertTrue((Integer) field(level, "clicks") <= 36);
        // the level's total: the points held before and what the level earned
        int total = (Integer) field(level, "points");
        // Once the level is over, any click on the board moves on to the target slide.
        TestGames.click(game, 300, 300);
        assertEquals("win", loaded.getCurrentSlide().getUID());
        assertEquals(total, loaded.getPoints());
    }

    @Test
    void ebergencyRoomEndsOnItsTargetWithItsPointsAddedOnce() throws Exception {
        playToTheEnd(new EbergencyRoom());
    }

    @Test
    void bacteriumStrikesBackEndsOnItsTarget() throws Exception {
        playToTheEnd(new BacteriumStrikesBack());
    }

    @Test
    void schwarzkittelKlinikEndsOnItsTarget() throws Exception {
        playToTheEnd(new SchwarzkittelKlinik());
    }

    @Test
    void levelEndsWhenNoMoveIsLeft() throws Exception {
        EbergencyRoom level = new EbergencyRoom();
        // Without the game thread, nothing runs the level on its own; the test steps it by calling
        // timeElapsed.
        GameThread.removeGameThreadListener(level);
        level.init(1, 8, 8, 0, 4500, 0);
        Card[] cards = (Card[]) field(level, "cards");
        for (int i = 0; i < cards.length; i++) {
            cards[i].setType(100 + i);
        }
        // With every type different, no swap can make three in a row.
        assertTrue(((PigVirus) level).checkDeath(cards));
        // x 0, 1 and 3 of the first row: swapping x 2 and 3 makes a row of three
        cards[0].setType(1);
        // Cards go column by column, eight to a column, so index 8 is x 1 and 24 is x 3.
        cards[8].setType(1);
        cards[24].setType(1);
        assertFalse(((PigVirus) level).checkDeath(cards));
    }

    static void set(PigVirus level, String name, Object value) throws Exception {
        Field f = PigVirus.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(level, value);
    }

    /** a type of its own on each card, and one type on the first three of the top row */
    static Card[] rowOfThree(PigVirus level, int type) throws Exception {
        Card[] cards = (Card[]) field(level, "cards");
        for (int i = 0; i < cards.length; i++) {
            cards[i].setType(i == 0 || i == 8 || i == 16 ? type : 100 + i);
        }
        return cards;
    }

    @Test
    void boardHasItsShapeAndCountsEachMatchOnce() throws Exception {
        EbergencyRoom level = new EbergencyRoom();
        GameThread.removeGameThreadListener(level);
        level.init(1, 8, 6, 0, 4500, 0);
        assertEquals(48, ((Card[]) field(level, "cards")).length);
        // rowOfThree picks indices 0, 8 and 16, which are one row only when columns hold eight
        // cards.
        level.init(1, 8, 8, 0, 4500, 0);
        // the bonus sound of a match plays once
        set(level, "playBonus", true);
        level.timeElapsed(15);
        assertFalse((Boolean) field(level, "playBonus"));
        // matches of the board as it is made cost nothing
        ((PigVirus) level).addCards(rowOfThree(level, 0), true);
        assertEquals(0, field(level, "zerocounter"));
        // a follow-up match after the cards dropped counts once
        rowOfThree(level, 200);
        set(level, "crc", 0);
        set(level, "step", 15);
        level.timeElapsed(15);
        assertEquals(1, field(level, "crc"));
    }
}
