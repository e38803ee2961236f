/*
 * Tests the player against a small adventure that TestGames builds and saves the way the editor
 * does. Before each test, the game is loaded from a fresh temporary folder, and the pane is
 * reached through reflection. The tests feed clicks and keys through the event thread. They check
 * the slide, the points and the bag, and they read private fields where the player keeps state the
 * tests need. After each test the shared static frame is disposed, so the next test starts with a
 * new window.
 */
package evletec.game;

import static org.junit.jupiter.api.Assertions.*;

import evletec.basic.GameThread;
import evletec.basic.MediaManager;
import evletec.basic.Slider;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The player as SlideGame joins it, on a game saved as the editor saves it */
class SlideGameTest {

    /**
     * The temporary folder of the current test, relative to the working folder.
     */
    String dir;
    SlideGame game;
    SlideGamePane pane;

    /**
     * The folder name is the game's title with its space replaced, so "Test Game" is loaded from
     * "Test_Game".
     */
    @BeforeEach
    void start() throws Exception {
        dir = TestGames.tempDir();
        String path = TestGames.save(TestGames.adventure(), dir + "/games");
        game = new SlideGame(true);
        game.load(path, "Test_Game");
        pane = TestGames.pane(game);
    }

    /**
     * SlideGame.jf is static, so it must be disposed here, or the frames of earlier tests would
     * stay open.
     */
    @AfterEach
    void close() {
        SlideGame.jf.dispose();
    }

    /** two frames, as the game thread paints them (the popup menu places its items on the second) */
    static void paint(SlideGamePane pane) {
        // Code that synchronizes on GameThread.class cannot run while these frames are painted.
        synchronized (GameThread.class) {
            for (int i = 0; i < 2; i++) {
                pane.paint(new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB).createGraphics());
            }
        }
    }

    /** a click on the item of the object's action menu */
    void choose(String command) throws Exception {
        paint(pane);
        // The action menu is private, so reflection is the only way to learn where its items are
        // placed.
        Field f = SlideGamePane.class.getDeclaredField("jpm_actions");
        f.setAccessible(true);
        GamePopupMenu menu = (GamePopupMenu) f.get(pane);
        int i = 0;
        // If the command is missing, the search runs past the end of the list and get throws.
        while (!menu.menuItems.get(i).getCommand().equals(command)) {
            i++;
        }
        // Item i is clicked 20 + 20·i pixels below the menu's top, so the second item (i = 1) is
        // at menu.y + 40.
        TestGames.click(game, menu.x + 12, menu.y + 20 + i * 20);
    }

    @Test
    void loadedGameShowsItsFirstSlide() {
        Slider slider = pane.getSlider();
        assertSame(slider.getSlide("start_uid"), slider.getCurrentSlide());
        // The start slide has one answer button and one object, the key.
        assertEquals(1, pane.buttons.size());
        assertEquals(1, pane.objects.size());
        // The frame's title is "SlideGame: " followed by the game's title.
        assertEquals("SlideGame: Test Game", SlideGame.jf.getTitle());
    }

    @Test
    void answerMovesToItsSlideWithItsPoints() throws Exception {
        // The answer's target carries {go_uid, 5, room_uid}, so this click moves to room_uid and
        // adds 5 points.
        TestGames.click(game, 97, 465);
        assertSame(pane.getSlider().getSlide("room_uid"), pane.getSlider().getCurrentSlide());
        assertEquals(5, pane.getPoints());
        assertTrue(pane.getSlider().getVisitedSlides().contains(pane.getSlider().getSlide("start_uid")));
    }

    @Test
    void objectIsPickedUpAndDroppedThroughItsMenu() throws Exception {
        Slider slider = pane.getSlider();
        // The point 320, 220 lies inside the key's box, which spans x 300 to 340 and y 200 to 240,
        // so the click opens the key's action menu.
        TestGames.click(game, 320, 220);
        choose("pick up");
        assertEquals("key_uid", slider.getBag().get(0).getUID());
        assertTrue(slider.getCurrentSlide().getSlideObjects().isEmpty());
        // The pick-up target carries 2 points.
        assertEquals(2, pane.getPoints());

        paint(pane);
        // Because "drop" is chosen next, this click has to open the menu of the key that is now in
        // the bag.
        TestGames.click(game, 760, 110);
        choose("drop");
        assertTrue(slider.getBag().isEmpty());
        assertEquals("key_uid", slider.getCurrentSlide().getSlideObjects().get(0).getUID());
    }

    @Test
    void f8OpensTheMenu() throws Exception {
        // The key is handled on the event thread, like a real key release.
        SwingUtilities.invokeAndWait(() -> game.keyReleased(KeyEvent.VK_F8));
        JPopupMenu menu = null;
        for (Window w : Window.getWindows()) {
            JPopupMenu found = TestGames.find(w, JPopupMenu.class);
            // Of all the windows that hold a popup menu, the last one that shows wins.
            if (w.isShowing() && found != null) {
                menu = found;
            }
        }
        assertNotNull(menu);
        assertEquals("load", ((JMenuItem) menu.getComponent(0)).getText());
        // Escape closes the menu, so no popup is left over for later tests.
        SwingUtilities.invokeAndWait(() -> game.keyReleased(KeyEvent.VK_ESCAPE));
    }

    @Test
    void savegameBringsBackSlidePointsAndBag() throws Exception {
        TestGames.click(game, 320, 220);
        choose("pick up");
        TestGames.click(game, 97, 465);
        // what save() and loadSavegame() do behind their dialogs, in a temporary folder
        pane.getSlider().save(dir + "/savegames/s", "s");
        // Loads into a new Slider, as the player does behind its load dialog.
        Slider slider = (Slider) new Slider().load(new Slider(), dir + "/savegames/s", "s");
        pane.setSlider(slider);
        assertSame(slider.getSlide("room_uid"), slider.getCurrentSlide());
        // 2 points for picking up the key plus 5 for the answer make 7.
        assertEquals(7, pane.getPoints());
        assertEquals("key_uid", slider.getBag().get(0).getUID());
        paint(pane);
        // The loaded game must still answer the pane's clicks: this one leads back to the start
        // slide.
        TestGames.click(game, 35, 110);
        assertSame(slider.getSlide("start_uid"), slider.getCurrentSlide());
    }

    @Test
    void exitClosesTheControlledPlayerOnly() {
        game.actionPerformed(new ActionEvent(game, ActionEvent.ACTION_PERFORMED, "exit"));
        // Once the frame is disposed, it is no longer displayable.
        assertFalse(SlideGame.jf.isDisplayable());
    }

    /** the working folder of the tests is a temporary one (see the pom) */
    @Test
    void loadUnpacksResourcesJarWhenGamesIsMissing() throws Exception {
        // With ./games removed, load() has only resources.jar left to read the game from.
        TestGames.deleteGames();
        byte[] data = Files.readAllBytes(Paths.get(dir, "games/Test_Game/Test_Game.xml"));
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream("resources.jar"))) {
            jar.putNextEntry(new JarEntry("games/Test_Game/Test_Game.xml"));
            jar.write(data);
        }
        // load() shows modal dialogs, so it runs in its own thread until the unpacked file reaches
        // the length of the entry; after that, the dialogs are dismissed.
        TestGames.whileDialogsShow(game::load, () -> new File("games/Test_Game/Test_Game.xml").length() == data.length);
        assertArrayEquals(data, Files.readAllBytes(Paths.get("games/Test_Game/Test_Game.xml")));
    }

    @Test
    void titleImageFillsThePaneBeforeAGameIsLoaded() throws Exception {
        File white = new File(dir, "title.png");
        BufferedImage image = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
        image.createGraphics().fillRect(0, 0, 800, 480);
        javax.imageio.ImageIO.write(image, "png", white);
        // Registers the all-white image under the name of the title image, so the pane paints
        // white where the title would be.
        MediaManager.loadImage(white.getPath(), "hasen_halloween_titel.jpg");
        SlideGamePane fresh = new SlideGamePane(game);
        fresh.setSize(800, 480);
        BufferedImage frame = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
        fresh.paint(frame.createGraphics());
        // getRGB reports full alpha, so an opaque white pixel reads as 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, frame.getRGB(400, 240));
    }

    @Test
    void optionPaneShowsInTheMiddleGoesWithItsChoiceAndGivesItOnce() throws Exception {
        JLayeredPane layered = new JLayeredPane();
        layered.setSize(800, 480);
        String[] options = {"yes", "no"};
        // The call does not block: with no choice made yet, it returns -1 and adds the question to
        // the layered pane.
        assertEquals(-1, SlideOptionPane.showOptionDialog(layered, new JComponent[]{new JLabel("sure?")}, "question", options, "yes"));
        // The 280 by 150 box is centred in the 800 by 480 pane: (800 − 280) / 2 = 260 and (480 −
        // 150) / 2 = 165.
        assertEquals(new java.awt.Rectangle(260, 165, 280, 150), layered.getComponent(0).getBounds());
        JButton no = TestGames.find(layered.getComponent(0), JButton.class);
        // Starting from the first button found, the loop keeps taking the second child of that
        // button's parent until its text is "no".
        for (JButton b = no; !b.getText().equals("no"); b = no) {
            no = (JButton) b.getParent().getComponent(1);
        }
        no.doClick();
        // Clicking an option removes the question from the layered pane.
        assertEquals(0, layered.getComponentCount());
        // The stored choice is handed out once: 1 is the index of "no" in the options.
        assertEquals(1, SlideOptionPane.showOptionDialog(layered, new JComponent[0], "question", options, "yes"));
        // the next question waits for its own answer
        assertEquals(-1, SlideOptionPane.showOptionDialog(layered, new JComponent[0], "question", options, "yes"));
        // The new question adds a box of its own while it waits for its answer.
        assertEquals(1, layered.getComponentCount());
    }
}
