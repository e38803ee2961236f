package plugins;

import static org.junit.jupiter.api.Assertions.*;

import evletec.basic.GameThreadListener;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;
import evletec.game.SlideGame;
import evletec.game.TestGames;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import plugins.puzzle.PuzzleCard;
import plugins.puzzle.PuzzleLevelCondition;
import plugins.puzzle.PuzzleTicker;

/** The puzzles in the player: started by a click, the figure led to its keys and the door, the next click moves on */
class PuzzleTest {

    SlideGame game;
    SlidePlugin puzzle;

    @AfterEach
    void close() throws Exception {
        if (game != null) {
            javax.swing.SwingUtilities.getWindowAncestor(game).dispose();
        }
    }

    Object field(String name) throws Exception {
        Field f = puzzle.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(puzzle);
    }

    @SuppressWarnings("unchecked")
    ArrayList<PuzzleCard> cards() throws Exception {
        // puzzlecards is private, so the name must match the field.
        return (ArrayList<PuzzleCard>) field("puzzlecards");
    }

    PuzzleCard card(int objectType) throws Exception {
        for (PuzzleCard c : cards()) {
            if (c.getObjectType() == objectType) {
                return c;
            }
        }
        // null means no card of that object type is on the board.
        return null;
    }

    /** a click on the card, where the player shows it */
    void click(PuzzleCard card) throws Exception {
        // The first pixel scanned that hits the card is its top left. The 5-pixel offset lands the
        // click inside the card rather than on its edge.
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 480; y++) {
                if (card.isHit(x, y)) {
                    TestGames.click(game, x + 5, y + 5);
                    return;
                }
            }
        }
        fail("card not shown");
    }

    /** the mover is put beside the card (as swaps would bring it), then swapped with it by two clicks */
    void lead(PuzzleCard player, PuzzleCard target) throws Exception {
        PuzzleCard beside = null;
        for (PuzzleCard c : cards()) {
            // The card found is an empty card (type 0) one step away from the target. If there are
            // several, the last one found is kept.
            if (c.getObjectType() == 0 && Math.abs(c.getPosX() - target.getPosX()) + Math.abs(c.getPosY() - target.getPosY()) == 1) {
                beside = c;
            }
        }
        // A player that is not yet beside the target swaps with that empty card through the
        // private changeCards, just as moves would bring it there.
        if (beside != player && Math.abs(player.getPosX() - target.getPosX()) + Math.abs(player.getPosY() - target.getPosY()) != 1) {
            Method change = puzzle.getClass().getDeclaredMethod("changeCards", PuzzleCard.class, PuzzleCard.class);
            change.setAccessible(true);
            change.invoke(puzzle, player, beside);
        }
        // Clicks are ignored while cards are still falling, so the test waits first.
        assertTrue(settled());
        click(player);
        click(target);
        assertTrue(settled());
    }

    /** the puzzle takes clicks again, or has ended (the rows that the refill makes fall on for a while) */
    boolean settled() throws Exception {
        // The wait lasts up to 90 seconds, because refilled rows can take long to fall.
        return TestGames.waitFor(90, () -> {
            try {
                return !(Boolean) field("mousedisabled") || (Boolean) field("gamestop");
            } catch (Exception ex) {
                return false;
            }
        });
    }

    /** plays the puzzle to its door, keys first; with won set, the level's conditions are caught before */
    void play(SlidePlugin plugin, boolean won, String expected) throws Exception {
        Slider slider = TestGames.pluginGame(plugin, "win", "loss");
        game = TestGames.play(slider);
        slider = TestGames.pane(game).getSlider();
        puzzle = slider.getCurrentSlide().getPlugin();
        TestGames.click(game, 400, 240);
        assertFalse(cards().isEmpty());
        ArrayList<PuzzleCard> keys = new ArrayList<PuzzleCard>();
        for (PuzzleCard c : cards()) {
            if (c.getObjectType() == PuzzleCard.OBJ_KEY) {
                keys.add(c);
            }
        }
        // Sorting by type in descending order puts -98 before -99, so the door's key is led first.
        keys.sort(Comparator.comparingInt(PuzzleCard::getType).reversed());
        // as their code says: the figure fetches the first key (-99), the door the second (-98)
        for (PuzzleCard key : keys) {
            lead(card(key.getType() == -98 ? PuzzleCard.OBJ_DOOR : PuzzleCard.OBJ_PLAYER), key);
        }
        if (won) {
            for (Object condition : (ArrayList<?>) field("conditions")) {
                PuzzleLevelCondition plc = (PuzzleLevelCondition) condition;
                // Raising each caught amount to its maximum meets every level condition before the
                // door is reached.
                plc.setCatchTypeAmount(plc.getCatchTypeMax());
            }
        }
        lead(card(PuzzleCard.OBJ_PLAYER), card(PuzzleCard.OBJ_DOOR));
        // Reaching the door ends the game.
        assertTrue((Boolean) field("gamestop"));
        // The points are read from the target before the click, for comparison with what the
        // slider gets.
        int points = (Integer) slider.getCurrentSlide().getPlugin().getTarget().getValues()[1];
        TestGames.click(game, 400, 240);
        assertEquals(expected, slider.getCurrentSlide().getUID());
        assertEquals(points, slider.getPoints());
    }

    @Test
    void puzzle0IsWon() throws Exception {
        play(new Puzzle0(), true, "win");
    }

    @Test
    void puzzle1IsLost() throws Exception {
        play(new Puzzle1(), false, "loss");
    }

    @Test
    void puzzle2IsLostAfterItsKey() throws Exception {
        play(new Puzzle2(), false, "loss");
    }

    @Test
    void puzzle3IsWonAfterBothKeys() throws Exception {
        play(new Puzzle3(), true, "win");
    }

    @Test
    void puzzle4IsLostAfterBothKeys() throws Exception {
        play(new Puzzle4(), false, "loss");
    }

    /** a board made by generate, with a type of its own on each card: it has no move */
    void boardWithoutMove(SlidePlugin p, Runnable generate) throws Exception {
        puzzle = p;
        // The plugin gets an empty Slider in its slider field before generate runs, without a
        // loaded game.
        Field slider = p.getClass().getDeclaredField("slider");
        slider.setAccessible(true);
        slider.set(p, new Slider());
        generate.run();
        // The plugin is taken off the game thread, so only the test's timeElapsed calls step it.
        evletec.basic.GameThread.removeGameThreadListener((GameThreadListener) p);
        alike();
    }

    /** the cards at the given x, y (in pairs) get one type, the others a type of their own */
    void alike(int... xy) throws Exception {
        for (PuzzleCard c : cards()) {
            // Every card first gets 100 + x + 10 * y, for example 123 at x 3, y 2. The listed
            // cards then get 1, which never equals those values.
            c.setType(100 + c.getPosX() + 10 * c.getPosY());
            for (int i = 0; i < xy.length; i += 2) {
                if (c.getPosX() == xy[i] && c.getPosY() == xy[i + 1]) {
                    c.setType(1);
                }
            }
        }
    }

    /** two alike two apart in a row make a move, and two alike on either diagonal */
    void boardHasItsMoves(SlidePlugin p, Runnable generate, BooleanSupplier canMoveCard) throws Exception {
        boardWithoutMove(p, generate);
        assertFalse(canMoveCard.getAsBoolean());
        // x 0 and 2 of the last row: moving x 1 out of the way makes them neighbours
        alike(0, 5, 2, 5);
        assertTrue(canMoveCard.getAsBoolean());
        // The cards at x 3, y 2 and x 4, y 3 lie on a \ diagonal; the next pair lies on a /
        // diagonal.
        alike(3, 2, 4, 3);
        assertTrue(canMoveCard.getAsBoolean(), "\\ diagonal");
        alike(4, 2, 3, 3);
        assertTrue(canMoveCard.getAsBoolean(), "/ diagonal");
    }

    @Test
    void canMoveCardFindsTheMovesOfAWideBoard() throws Exception {
        Puzzle0 puzzle0 = new Puzzle0();
        boardHasItsMoves(puzzle0, () -> puzzle0.generatePuzzle(50, 55, 7, 6, 51, 51, 5, 5, 8, null), puzzle0::canMoveCard);
        Puzzle1 puzzle1 = new Puzzle1();
        boardHasItsMoves(puzzle1, () -> puzzle1.generatePuzzle(50, 55, 7, 6, 51, 51, 5, 5, 8, null), puzzle1::canMoveCard);
        Puzzle2 puzzle2 = new Puzzle2();
        boardHasItsMoves(puzzle2, () -> puzzle2.generatePuzzle(50, 55, 8, 7, 51, 51, 5, 5, 8, null), puzzle2::canMoveCard);
        Puzzle3 puzzle3 = new Puzzle3();
        boardHasItsMoves(puzzle3, () -> puzzle3.generatePuzzle(50, 55, 9, 8, 51, 51, 5, 5, 10, null), puzzle3::canMoveCard);
        Puzzle4 puzzle4 = new Puzzle4();
        boardHasItsMoves(puzzle4, () -> puzzle4.generatePuzzle(50, 55, 11, 8, 51, 51, 5, 5, 12, null), puzzle4::canMoveCard);
    }

    /** a board without move, while the puzzle plays a step: it ends as at the door, by its conditions, its target carries the points */
    void endsWithoutMove(SlidePlugin p, Runnable generate, String expected) throws Exception {
        boardWithoutMove(p, generate);
        // The targets are made here so the test can check which one the puzzle chose: win 7, loss
        // 3.
        SlideTarget win = new SlideTarget("w", "win", "updateSlide", new Object[]{"w", 7, "win"});
        SlideTarget loss = new SlideTarget("l", "loss", "updateSlide", new Object[]{"l", 3, "loss"});
        p.setTarget(win);
        p.setTarget(loss);
        Field mousedisabled = p.getClass().getDeclaredField("mousedisabled");
        mousedisabled.setAccessible(true);
        // mousedisabled is set as while a step plays, so timeElapsed checks the board for moves.
        mousedisabled.set(p, true);
        // At most three steps are allowed for the puzzle to find that no move is left.
        for (int i = 0; i < 3 && !(Boolean) field("gamestop"); i++) {
            ((GameThreadListener) p).timeElapsed(10);
        }
        assertTrue((Boolean) field("gamestop"));
        SlideTarget target = expected.equals("win") ? win : loss;
        // The class name in the message tells which puzzle failed.
        assertSame(target, p.getTarget(), p.getClass().getSimpleName());
        // The chosen target no longer carries the points it was made with; it carries the puzzle's
        // own.
        assertNotEquals(expected.equals("win") ? 7 : 3, target.getValues()[1]);
    }

    @Test
    void noMoveLeftEndsThePuzzle() throws Exception {
        // Puzzle0 has no conditions: each of its ends is won
        Puzzle0 puzzle0 = new Puzzle0();
        endsWithoutMove(puzzle0, () -> puzzle0.generatePuzzle(50, 55, 6, 6, 51, 51, 5, 5, 8, null), "win");
        Puzzle1 puzzle1 = new Puzzle1();
        endsWithoutMove(puzzle1, () -> puzzle1.generatePuzzle(50, 55, 7, 6, 51, 51, 5, 5, 8, null), "loss");
        Puzzle2 puzzle2 = new Puzzle2();
        endsWithoutMove(puzzle2, () -> puzzle2.generatePuzzle(50, 55, 8, 7, 51, 51, 5, 5, 8, null), "loss");
        Puzzle3 puzzle3 = new Puzzle3();
        endsWithoutMove(puzzle3, () -> puzzle3.generatePuzzle(50, 55, 9, 8, 51, 51, 5, 5, 10, null), "loss");
        Puzzle4 puzzle4 = new Puzzle4();
        endsWithoutMove(puzzle4, () -> puzzle4.generatePuzzle(50, 55, 11, 8, 51, 51, 5, 5, 12, null), "loss");
    }

    @Test
    void conditionAndTickerRules() throws Exception {
        PuzzleLevelCondition condition = new PuzzleLevelCondition("1", 1, 2);
        assertFalse(condition.conditionReleased());
        condition.setCatchTypeAmount(3);
        // An amount of 3 releases a condition made with 1, 2; the initial amount does not.
        assertTrue(condition.conditionReleased());
        PuzzleTicker ticker = new PuzzleTicker(0);
        // A ticker made with 0 is released while its time is still 0.
        assertTrue(ticker.timeConditionReleased());
        Thread.sleep(1100);
        ticker.stop();
        // After 1.1 seconds the time is 1 and the condition is no longer released.
        assertEquals(1, ticker.getTime());
        assertFalse(ticker.timeConditionReleased());
        Thread.sleep(1000);
        // A stopped ticker no longer counts.
        assertEquals(1, ticker.getTime());
    }
}
