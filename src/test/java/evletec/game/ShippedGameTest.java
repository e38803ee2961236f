/*
 * Copies the game that ships beside the program into the tests' working folder and plays it the
 * way a first start would. One click at the middle of the 800 by 480 pane starts the game and
 * shows its title slide with two answers. The first answer must lead to a slide driven by the
 * Puzzle0 plugin, which also loads that plugin's dialog entry.
 */
package evletec.game;

import static org.junit.jupiter.api.Assertions.*;

import evletec.basic.Slider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

/** The default game that ships in the run folder */
class ShippedGameTest {

    @Test
    void firstClickPlaysTheShippedGameAndItsAnswerLeadsToThePuzzle() throws Exception {
        // the tests' working folder is target/run: the run folder's game is copied into it
        TestGames.deleteGames();
        // Resolves the shipped games folder two levels above the working folder; the copy goes
        // into SlideOptions.PATH of the working folder itself.
        Path shipped = Paths.get("../..", SlideOptions.PATH);
        Files.createDirectories(Paths.get(SlideOptions.PATH));
        for (Path file : Files.newDirectoryStream(shipped)) {
            // REPLACE_EXISTING lets a rerun overwrite files left by an earlier run instead of
            // failing.
            Files.copy(file, Paths.get(SlideOptions.PATH).resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
        SlideGame game = new SlideGame(true);
        SlideGamePane pane = TestGames.pane(game);
        TestGames.click(game, 400, 240);
        Slider slider = pane.getSlider();
        assertEquals("Xmas Puzzle Strike", evletec.basic.DialogUtil.getDialog(slider.getCurrentSlide().getTitle()));
        assertEquals(2, pane.buttons.size());
        // the first answer: "Help Santa"
        TestGames.click(game, 97, 480 - 2 * 22 + 5);
        assertEquals("plugins.Puzzle0", slider.getCurrentSlide().getPlugin().getClass().getName());
        assertNotNull(evletec.basic.DialogUtil.getDialog("ZS8CJAL1BszlKbm0ZdXznyK1H"));
        // Disposing the window keeps it from outliving the test.
        javax.swing.SwingUtilities.getWindowAncestor(game).dispose();
    }
}
