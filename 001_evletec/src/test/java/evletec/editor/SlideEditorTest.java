package evletec.editor;

import static org.junit.jupiter.api.Assertions.*;

import evletec.basic.DialogUtil;
import evletec.basic.Slide;
import evletec.basic.SlideAnswer;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;
import evletec.game.SlideGame;
import evletec.game.TestGames;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;
import java.util.jar.JarFile;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The editor's own classes, in the tests' temporary working folder (see the pom) */
class SlideEditorTest {

    SlideEditor editor;

    @BeforeEach
    void open() {
        SlideEditor.jf = new JFrame();
        editor = new SlideEditor();
    }

    void command(Object source, String command) {
        ((java.awt.event.ActionListener) source).actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
    }

    /** new, then an answer from start to credits, as set target builds it */
    Slider newGame(String title) {
        command(editor, "new");
        editor.slider.setTitle(title);
        Slide start = editor.slider.getSlides().get(0);
        SlideAnswer answer = new SlideAnswer("answer_uid");
        answer.setAnswer(DialogUtil.addDialog("", "to the credits"));
        String credits = editor.slider.getSlides().get(1).getUID();
        answer.setSlideTarget(new SlideTarget("t_uid", credits, "updateSlide", new Object[]{"t_uid", 5, credits}));
        start.addAnswer(answer);
        return editor.slider;
    }

    @Test
    void newGameSavedAndLoadedKeepsSlidesTargetsAndOverview() throws Exception {
        Slider slider = newGame("Saved Game");
        assertEquals("start", DialogUtil.getDialog(slider.getSlides().get(0).getTitle()));
        editor.overview.components.get(1).setPosition(200, 150);
        editor.save();
        assertTrue(new File("projects/Saved_Game/overview.xml").exists());
        assertTrue(new File("projects/Saved_Game/de.config.xml").exists());

        // what load() does behind its list of projects
        Slider loaded = (Slider) slider.load(slider, "projects/Saved_Game", "Saved_Game");
        DialogUtil.load(loaded.getLanguage(), "projects/Saved_Game");
        editor.overview.setSlider(loaded, "projects/Saved_Game/");
        assertEquals("credits", DialogUtil.getDialog(loaded.getSlides().get(1).getTitle()));
        SlideAnswer answer = loaded.getSlides().get(0).getAnswers().get(0);
        assertEquals("to the credits", DialogUtil.getDialog(answer.getAnswer()));
        assertEquals(loaded.getSlides().get(1).getUID(), answer.getSlideTarget().getUIDOfTarget());
        assertEquals(200, editor.overview.components.get(1).getPosX());
        assertEquals(150, editor.overview.components.get(1).getPosY());
    }

    @Test
    void exportedJarIsUnpackedAndPlayedByThePlayer() throws Exception {
        newGame("Export Game");
        editor.save();
        editor.export();
        try (JarFile jar = new JarFile("resources.jar")) {
            assertNotNull(jar.getEntry("games/Export_Game/Export_Game.xml"));
            assertNotNull(jar.getEntry("games/Export_Game/de.config.xml"));
        }
        TestGames.deleteGames();
        SlideGame game = new SlideGame(true);
        TestGames.whileDialogsShow(game::load, () -> new File("games/Export_Game/de.config.xml").exists());
        game.load("games/Export_Game", "Export_Game");
        java.lang.reflect.Field jf = SlideGame.class.getDeclaredField("jf");
        jf.setAccessible(true);
        assertEquals("SlideGame: Export Game", ((JFrame) jf.get(null)).getTitle());
    }

    @Test
    void removeProjectDeletesItsFolderAndStartsANewOne() {
        newGame("Removed Game");
        editor.save();
        command(editor, "object remove");
        assertFalse(new File("projects/Removed_Game").exists());
        assertEquals(2, editor.slider.getSize());
    }

    @Test
    void translationWritesWhatWasTyped() throws Exception {
        String dir = TestGames.tempDir();
        DialogPane pane = new DialogPane(true);
        pane.path = dir;
        pane.keys_from = new ArrayList<String>(java.util.Arrays.asList("k1", "k2"));
        pane.dutil_from.setProperty("k1", "Hallo");
        pane.dutil_from.setProperty("k2", "Welt");
        pane.dutil_to.putAll(pane.dutil_from);
        pane.jl_to.setText("'en'");
        pane.jtf_lan_to.setText("Hello");
        command(pane, ">>");
        pane.jtf_lan_to.setText("World");
        command(pane, "save");
        Properties p = new Properties();
        p.loadFromXML(Files.newInputStream(Paths.get(dir, "en.config.xml")));
        assertEquals("Hello", p.getProperty("k1"));
        assertEquals("World", p.getProperty("k2"));
    }

    @Test
    void overviewDrawsALinePerTargetAndTakesAPluginWithoutTargets() {
        Slider slider = newGame("Overview Game");
        editor.overview.components.get(0).setPosition(0, 0);
        editor.overview.components.get(1).setPosition(400, 0);
        // a plugin whose getTargets() is null
        slider.getSlides().get(1).setPlugin((SlidePlugin) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SlidePlugin.class}, (proxy, method, args) -> null));
        editor.overview.setSize(600, 200);
        BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        editor.overview.paintComponent(image.createGraphics());
        // the line between the centres of the boxes
        assertEquals(Color.darkGray.getRGB(), image.getRGB(262, 50));
        slider.getSlides().get(0).getAnswers().clear();
        editor.overview.paintComponent(image.createGraphics());
        assertEquals(Color.white.getRGB(), image.getRGB(262, 50));
    }

    @Test
    void wordSearcherLinksTheIndexWords() {
        Properties index = new Properties();
        index.setProperty("slide", "slide.htm");
        String page = new WordSearcher().search(index, "<h1>slide</h1><!--text--> a Slide and slides");
        assertEquals("<h1>slide</h1> a <a href=\"slide.htm\">Slide</a> and <a href=\"slide.htm\">slide</a>s", page);
    }

    @Test
    void extensionFilterAcceptsDirectoriesAndTheExtensions() {
        ExtensionFilter filter = new ExtensionFilter();
        filter.setExtensions(new String[]{".png", ".gif"});
        assertTrue(filter.accept(new File("target")));
        assertTrue(filter.accept(new File("a.PNG")));
        assertFalse(filter.accept(new File("a.jpg")));
    }
}
