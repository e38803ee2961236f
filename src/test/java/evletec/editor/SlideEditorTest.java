/*
 * Drives the Swing editor directly. Commands are sent as action events straight to the listeners;
 * a step that opens a modal dialog runs on its own thread, while the test finds the dialog that is
 * showing, fills it on the event thread and answers it. Each test gets a new frame and editor, and
 * newGame then deletes the project's folder, starts a two-slide game and adds an answer from start
 * to credits. Projects are written under projects/ in the working folder, so the tests use
 * distinct titles. The helpers further down wait for the next dialog, press its options until it
 * closes, collect components by class and send mouse events.
 */
package evletec.editor;

import static evletec.game.TestGames.answer;
import static evletec.game.TestGames.inThread;
import static evletec.game.TestGames.showing;
import static org.junit.jupiter.api.Assertions.*;

import evletec.basic.DialogUtil;
import evletec.basic.MediaManager;
import evletec.basic.Slide;
import evletec.basic.SlideAnswer;
import evletec.basic.SlideObject;
import evletec.basic.SlideObjectPath;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;
import evletec.game.SlideGame;
import evletec.game.TestGames;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Properties;
import java.util.jar.JarFile;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The editor's own classes, in the tests' temporary working folder (see the pom) */
class SlideEditorTest {

    SlideEditor editor;

    @BeforeEach
    void open() {
        // The static frame is replaced before each editor is built, so no test inherits the
        // previous test's frame.
        SlideEditor.jf = new JFrame();
        editor = new SlideEditor();
    }

    /**
     * Calls actionPerformed synchronously on the caller's thread, so a command that opens a modal
     * dialog blocks unless it is wrapped in inThread.
     */
    void command(Object source, String command) {
        ((java.awt.event.ActionListener) source).actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
    }

    /** new, then an answer from start to credits, as set target builds it */
    Slider newGame(String title) throws Exception {
        // Spaces in the title become underscores in the folder name, for example Saved Game
        // becomes projects/Saved_Game; deleting it first keeps an earlier run's project out of the
        // way.
        TestGames.delete("projects/" + title.replace(" ", "_"));
        command(editor, "new");
        editor.slider.setTitle(title);
        // After new, slide 0 is start and slide 1 is credits, as the title assertions in later
        // tests show.
        Slide start = editor.slider.getSlides().get(0);
        SlideAnswer answer = new SlideAnswer("answer_uid");
        answer.setAnswer(DialogUtil.addDialog("", "to the credits"));
        String credits = editor.slider.getSlides().get(1).getUID();
        // updateSlide receives the target id, 5 points and the credits uid.
        answer.setSlideTarget(new SlideTarget("t_uid", credits, "updateSlide", new Object[]{"t_uid", 5, credits}));
        start.addAnswer(answer);
        return editor.slider;
    }

    @Test
    void newGameSavedAndLoadedKeepsSlidesTargetsAndOverview() throws Exception {
        Slider slider = newGame("Saved Game");
        assertEquals("start", DialogUtil.getDialog(slider.getSlides().get(0).getTitle()));
        // The credits box is moved so that its position can be checked after the reload.
        editor.overview.components.get(1).setPosition(200, 150);
        editor.save();
        // clean up writes the project anew, its overview and identifiers too
        command(editor, "clean up");
        assertTrue(new File("projects/Saved_Game/overview.xml").exists());
        assertTrue(new File("projects/Saved_Game/uidcounter.xml").exists());
        assertTrue(new File("projects/Saved_Game/de.config.xml").exists());

        // what load() does behind its list of projects
        Slider loaded = (Slider) slider.load(slider, "projects/Saved_Game", "Saved_Game");
        DialogUtil.load(loaded.getLanguage(), "projects/Saved_Game");
        // The overview reads its saved positions from the project folder; the path is given with
        // its trailing slash.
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
        // Export writes resources.jar into the working folder, with entries under games/ and the
        // folder name of the project.
        editor.export();
        try (JarFile jar = new JarFile("resources.jar")) {
            assertNotNull(jar.getEntry("games/Export_Game/Export_Game.xml"));
            assertNotNull(jar.getEntry("games/Export_Game/de.config.xml"));
        }
        // The unpacked games are removed so that the player has to unpack the jar itself.
        TestGames.deleteGames();
        SlideGame game = new SlideGame(true);
        // Every dialog that load shows is answered until the language file appears, that is, until
        // the jar has been unpacked.
        TestGames.whileDialogsShow(game::load, () -> new File("games/Export_Game/de.config.xml").exists());
        game.load("games/Export_Game", "Export_Game");
        assertEquals("SlideGame: Export Game", TestGames.frame().getTitle());
    }

    @Test
    void removeProjectDeletesItsFolderAndStartsANewOne() throws Exception {
        newGame("Removed Game");
        editor.save();
        command(editor, "remove project");
        assertFalse(new File("projects/Removed_Game").exists());
        // Removing the project starts a new one, which again has the two default slides.
        assertEquals(2, editor.slider.getSize());
    }

    /** the file chosen in the file chooser that shows, and the job behind it ends */
    static void choose(Thread job, File file) throws Exception {
        // Waits for the chooser to show, then selects and approves the file on the event thread.
        JFileChooser chooser = showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Waits at most 10 s for the job that opened the chooser; the assertions that follow
        // detect a job that did not finish.
        job.join(10000);
    }

    void selectLanguage(String language) throws Exception {
        // The command blocks inside its dialog, so it runs on another thread while the combo box
        // is set.
        Thread job = inThread(() -> command(editor, "select dialog language"));
        JComboBox<?> jcb = showing(JComboBox.class);
        SwingUtilities.invokeAndWait(() -> jcb.setSelectedItem(language));
        answer(job, "okay");
    }

    /** the title typed into the slide's tab */
    void typeTitle(int slide, String title) throws Exception {
        // Tab index and slide index match, because the editor shows one tab per slide.
        SlideEditorPane tab = (SlideEditorPane) editor.jtp_slides.getComponentAt(slide);
        SwingUtilities.invokeAndWait(() -> tab.jtf_title.setText(title));
    }

    @Test
    void translationLoadsAChosenFileAndWritesWhatWasTypedBesideIt() throws Exception {
        File dir = new File(TestGames.tempDir()).getAbsoluteFile();
        Properties de = new Properties();
        de.setProperty("language", "de");
        de.setProperty("start", "Hallo");
        de.setProperty("credits", "Welt");
        // Besides the language entry, the de file holds two dialog keys, start and credits, so the
        // pane counts 1 of 2.
        de.storeToXML(new FileOutputStream(new File(dir, "de.config.xml")), null);
        DialogPane pane = new DialogPane(true);
        choose(inThread(() -> command(pane, "load language file")), new File(dir, "de.config.xml"));
        assertEquals("1 of 2", pane.jl_of.getText());
        // Sets the target language to en.
        SwingUtilities.invokeAndWait(() -> TestGames.find(pane, JComboBox.class).setSelectedItem("en"));
        Properties typed = new Properties();
        typed.setProperty("Hallo", "Hello");
        typed.setProperty("Welt", "World");
        // The shown source text is looked up in typed, so Hallo becomes Hello; >> then moves on to
        // the second dialog.
        pane.jta_lan_to.setText(typed.getProperty(pane.jta_lan_from.getText()));
        command(pane, ">>");
        assertEquals("2 of 2", pane.jl_of.getText());
        pane.jta_lan_to.setText(typed.getProperty(pane.jta_lan_from.getText()));
        // Save writes en.config.xml next to the loaded file, keyed by the original keys start and
        // credits.
        command(pane, "save");
        Properties p = new Properties();
        p.loadFromXML(Files.newInputStream(new File(dir, "en.config.xml").toPath()));
        assertEquals("Hello", p.getProperty("start"));
        assertEquals("World", p.getProperty("credits"));
        // another language, chosen on the second dialog, begins at the first
        SwingUtilities.invokeAndWait(() -> TestGames.find(pane, JComboBox.class).setSelectedItem("fr"));
        assertEquals("1 of 2", pane.jl_of.getText());
        String first = pane.dutil_from.getProperty(pane.keys_from.get(0));
        assertEquals(first, pane.jta_lan_from.getText());
        // With no translation yet, the target area shows the source text.
        assertEquals(first, pane.jta_lan_to.getText());
        // a second file: just its dialogs
        Properties it = new Properties();
        it.setProperty("end", "Fine");
        it.storeToXML(new FileOutputStream(new File(dir, "it.config.xml")), null);
        choose(inThread(() -> command(pane, "load language file")), new File(dir, "it.config.xml"));
        // The it file has a single key and no language entry, and the count shows only its own
        // dialog: 1 of 1.
        assertEquals("1 of 1", pane.jl_of.getText());
    }

    @Test
    void editDialogKeepsWhatWasTypedAndTheTabsShowTheEdit() throws Exception {
        Slider slider = newGame("Edit Game");
        selectLanguage("en");
        typeTitle(0, "Begin");
        Thread job = inThread(() -> command(editor, "edit dialog"));
        DialogPane dp = showing(DialogPane.class);
        // Pages forward until the title just typed is shown, never more times than there are keys.
        for (int i = 0; i < dp.keys_from.size() && !dp.jta_lan_from.getText().equals("Begin"); i++) {
            command(dp, ">>");
        }
        assertEquals("Begin", dp.jta_lan_from.getText());
        dp.jta_lan_to.setText("Beginning");
        // Answering okay closes the dialog; afterwards both the dialog store and the tab's title
        // field must hold the edit.
        answer(job, "okay");
        assertEquals("Beginning", DialogUtil.getDialog(slider.getSlides().get(0).getTitle()));
        assertEquals("Beginning", ((SlideEditorPane) editor.jtp_slides.getComponentAt(0)).jtf_title.getText());
    }

    @Test
    void translateLeavesTheEditorItsOwnTexts() throws Exception {
        Slider slider = newGame("Translate Game");
        File other = new File(TestGames.tempDir(), "de.config.xml").getAbsoluteFile();
        Properties p = new Properties();
        p.setProperty("start", "Anfang");
        p.storeToXML(new FileOutputStream(other), null);
        Thread job = inThread(() -> command(editor, "translate"));
        DialogPane dp = showing(DialogPane.class);
        choose(inThread(() -> command(dp, "load language file")), other);
        answer(job, "okay");
        // Loading the de file into the translation pane leaves the editor's own text for start in
        // the default language.
        assertEquals("start", DialogUtil.getDialog("start"));
        assertEquals("to the credits", DialogUtil.getDialog(slider.getSlides().get(0).getAnswers().get(0).getAnswer()));
    }

    @Test
    void aTitleTypedInOneLanguageIsKeptInTheOther() throws Exception {
        Slider slider = newGame("Language Game");
        editor.save();
        Properties en = new Properties();
        en.setProperty("language", "en");
        en.setProperty("start", "Beginning");
        // The en file goes into the saved project, so selecting en finds Beginning as the title of
        // start.
        en.storeToXML(new FileOutputStream("projects/Language_Game/en.config.xml"), null);
        selectLanguage("en");
        assertEquals("Beginning", ((SlideEditorPane) editor.jtp_slides.getComponentAt(0)).jtf_title.getText());
        typeTitle(0, "Anfang");
        selectLanguage("de");
        // The title typed while en was selected is what de shows afterwards.
        assertEquals("Anfang", DialogUtil.getDialog(slider.getSlides().get(0).getTitle()));
    }

    /** a small image file in a new temporary folder */
    static File image(String name) throws Exception {
        File file = new File(TestGames.tempDir(), name);
        // A blank 8x8 image is enough to be imported as a png.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    void newProjectStartsWithoutTheOldMediaAndTexts() throws Exception {
        Slider slider = newGame("Old Game");
        editor.addImageToSlide(image("old.png"));
        String answer = slider.getSlides().get(0).getAnswers().get(0).getAnswer();
        // New must clear every media key and the old game's answer text, while start keeps its
        // default text.
        command(editor, "new");
        assertTrue(MediaManager.getAllKeys().isEmpty());
        assertNull(DialogUtil.getDialog(answer));
        assertEquals("start", DialogUtil.getDialog("start"));
    }

    @Test
    void dismissedLoadKeepsTheOpenProject() throws Exception {
        newGame("Open Game");
        editor.save();
        // Dismissing the list of projects must leave both tabs of the open game in place.
        answer(inThread(() -> command(editor, "load")), "dismiss");
        assertEquals(2, editor.jtp_slides.getTabCount());
    }

    @Test
    void slideMenuAddsAndRemovesTheImageThePaneShows() throws Exception {
        Slider slider = newGame("Image Game");
        // The chosen image file is added to the selected slide, and that slide's pane then shows
        // its key.
        choose(inThread(() -> command(editor, "add image")), image("room.png"));
        SlideEditorPane tab = (SlideEditorPane) editor.jtp_slides.getSelectedComponent();
        assertEquals("room.png", tab.imagepane.getImageRef());
        command(editor, "remove image");
        assertNull(tab.imagepane.getImageRef());
        // After removal the slide's image is the empty string, not null.
        assertEquals("", slider.getSlides().get(0).getImage());
    }

    @Test
    void objectPathLeadsTheObjectToWhereItWasDrawn() throws Exception {
        Slider slider = newGame("Path Game");
        Slide slide = slider.getSlides().get(0);
        SlideObject so = new SlideObject("so_uid", 20, 120, 40, 40);
        slide.addObject(so);
        ImagePane pane = ((SlideEditorPane) editor.jtp_slides.getComponentAt(0)).imagepane;
        command(pane, "add path");
        SwingUtilities.invokeAndWait(() -> {
            // Pressing and dragging draw a path from x 10 to x 369 at y 60; the release opens the
            // path dialog, so it runs on another thread.
            mouse(pane, MouseEvent.MOUSE_PRESSED, 10, 60);
            mouse(pane, MouseEvent.MOUSE_DRAGGED, 369, 60);
        });
        Thread job = inThread(() -> mouse(pane, MouseEvent.MOUSE_RELEASED, 369, 60));
        SlideEditorObjectPathPane seopp = showing(SlideEditorObjectPathPane.class);
        SwingUtilities.invokeAndWait(() -> seopp.jcb_stepwidth.setSelectedItem(""));
        // the empty entry is no step width, which the pane refuses
        assertEquals(0, seopp.getStepwidth());
        SwingUtilities.invokeAndWait(() -> {
            seopp.jtf_name.setText("walk.ani.xml");
            seopp.jcb_stepwidth.setSelectedItem("50");
            seopp.jrb_reverse.setSelected(false);
        });
        answer(job, "okay");
        SlideObjectPath path = slide.getPaths().get(0);
        path.start(slide);
        // Waits up to 5 s for the path to end on its own, which is expected here because reverse
        // is off.
        assertTrue(TestGames.waitFor(5, () -> !path.isRunning()));
        assertTrue(Math.abs(so.getPosX() - 738) < 50, "stopped at " + so.getPosX());
    }

    @Test
    void runPlaysTheProjectAsItIsInTheEditorAndKeepsItsWork() throws Exception {
        Slider slider = newGame("Run Game");
        // The game is exported before the image is added; run is expected to show the editor's
        // current state, not the export.
        editor.export();
        editor.addImageToSlide(image("run.png"));
        command(editor, "run");
        assertEquals("SlideGame: Run Game", TestGames.frame().getTitle());
        TestGames.frame().dispose();
        // Closing the player must leave the editor's media and dialogs as they were.
        assertTrue(MediaManager.getAllKeys().contains("run.png"));
        assertEquals("to the credits", DialogUtil.getDialog(slider.getSlides().get(0).getAnswers().get(0).getAnswer()));
    }

    @Test
    void removedHelpIndexLeavesTheIndexPaneAtOnce() throws Exception {
        // the help of the run folder, copied to the tests' working folder
        for (String name : new File("../../htmlhelp").list()) {
            // The folder is created inside the loop, so nothing is created when the source folder
            // is empty.
            Files.createDirectories(Paths.get("htmlhelp"));
            Files.copy(Paths.get("../../htmlhelp", name), Paths.get("htmlhelp", name), StandardCopyOption.REPLACE_EXISTING);
        }
        HelpPane help = new HelpPane(true);
        // Polls for up to 5 s until the index holds a link to slide.htm.
        assertTrue(TestGames.waitFor(5, () -> help.jep_index.getText().contains("slide.htm")));
        Thread job = inThread(() -> command(help, "remove Index"));
        JOptionPane input = showing(JOptionPane.class);
        // The index word to remove is typed into the input dialog; answering OK removes its entry.
        SwingUtilities.invokeAndWait(() -> input.setInputValue("slide"));
        answer(job, "OK");
        // The index pane must drop the link without being reopened.
        assertTrue(TestGames.waitFor(5, () -> !help.jep_index.getText().contains("slide.htm")));
    }

    @Test
    void loadedAnimationShowsJustItsFramesWithTheirImages() throws Exception {
        Files.createDirectories(Paths.get("projects/Anim_Game/images"));
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File("projects/Anim_Game/images/anim_frame.png"));
        // The pane saves under projects/Anim_Game, the folder made above for the title Anim Game.
        SlideAnimationPane made = new SlideAnimationPane("Anim Game", SlideEditor.mediamanager);
        made.jta_imageKeys.setText("anim_frame.png\n");
        made.jtf_sprite.setText("walk");
        command(made, "save");
        // the tool started anew loads what it saved
        SlideAnimationPane pane = new SlideAnimationPane("Anim Game", SlideEditor.mediamanager);
        pane.jtf_sprite.setText("walk");
        command(pane, "load");
        // Loading twice must not repeat the frames: the key list still holds the single
        // anim_frame.png line.
        command(pane, "load");
        assertEquals("anim_frame.png\n", pane.jta_imageKeys.getText());
        assertNotNull(MediaManager.getImage("anim_frame.png"));
    }

    @Test
    void overviewDrawsALinePerTargetAndTakesAPluginWithoutTargets() throws Exception {
        Slider slider = newGame("Overview Game");
        editor.overview.components.get(0).setPosition(0, 0);
        editor.overview.components.get(1).setPosition(400, 0);
        // a plugin whose getTargets() is null
        slider.getSlides().get(1).setPlugin((SlidePlugin) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SlidePlugin.class}, (proxy, method, args) -> null));
        // The panel is sized to match the image, so painting covers the area that is sampled.
        editor.overview.setSize(600, 200);
        BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        editor.overview.paintComponent(image.createGraphics());
        // the line between the centres of the boxes
        assertEquals(Color.darkGray.getRGB(), image.getRGB(262, 50));
        // With the only answer gone there is no target line left, and the sampled pixel is the
        // white background.
        slider.getSlides().get(0).getAnswers().clear();
        editor.overview.paintComponent(image.createGraphics());
        assertEquals(Color.white.getRGB(), image.getRGB(262, 50));
    }

    @Test
    void wordSearcherLinksTheIndexWords() {
        Properties index = new Properties();
        index.setProperty("slide", "slide.htm");
        // Matching ignores case and also links the front part of a longer word (slides); the
        // heading before the marker is not linked.
        String page = new WordSearcher().search(index, "<h1>slide</h1><!--text--> a Slide and slides");
        assertEquals("<h1>slide</h1><!--text--> a <a href=\"slide.htm\">Slide</a> and <a href=\"slide.htm\">slide</a>s", page);
        // a longer key in capitals, a word at the start of the text, a key in the link's address, a second marker
        index.setProperty("Slide Show", "show.htm");
        index.setProperty("htm", "htm.htm");
        // The longer key Slide Show is linked instead of Slide, and htm is not linked again inside
        // the href that was just inserted.
        page = new WordSearcher().search(index, "<!--text-->Slide show and htm<!--text--> end");
        assertEquals("<!--text--><a href=\"show.htm\">Slide show</a> and <a href=\"htm.htm\">htm</a><!--text--> end", page);
    }

    @Test
    void extensionFilterAcceptsDirectoriesAndTheExtensions() {
        ExtensionFilter filter = new ExtensionFilter();
        filter.setExtensions(new String[]{".png", ".gif"});
        // A directory passes whatever its name is.
        assertTrue(filter.accept(new File("target")));
        // The extension check ignores case, so .PNG matches .png.
        assertTrue(filter.accept(new File("a.PNG")));
        assertFalse(filter.accept(new File("a.jpg")));
    }

    /** the option dialog that shows after the given one */
    static JOptionPane next(JOptionPane last) throws Exception {
        // Polls at most 100 times, 50 ms apart, which is about 5 s, for a dialog other than last.
        for (int i = 0; i < 100; i++) {
            JOptionPane pane = showing(JOptionPane.class);
            if (pane != last) {
                return pane;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no next dialog");
    }

    /** a click on the option of the pane until its dialog closes (the pane resets its value once shown) */
    static void press(JOptionPane pane, String option) throws Exception {
        // At most 50 tries, 100 ms apart, each setting the value on the event thread.
        for (int i = 0; i < 50 && pane.isShowing(); i++) {
            SwingUtilities.invokeAndWait(() -> pane.setValue(option));
            Thread.sleep(100);
        }
    }

    /** the components of the given class below c, in their order */
    static <T> ArrayList<T> all(Component c, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        // Depth first, and a container is added before its children, so the indices follow nesting
        // and child order.
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                all(child, type, found);
            }
        }
        return found;
    }

    /** a left-button mouse event at x, y on the image pane */
    void mouse(ImagePane pane, int id, int x, int y) {
        // Modifiers 0 and click count 1, with BUTTON1 as the button, and no popup trigger.
        pane.dispatchEvent(new MouseEvent(pane, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void aClickWithoutDragLeavesTheNextObjectItsOwnCorner() throws Exception {
        Slider slider = newGame("Object Game");
        ImagePane pane = ((SlideEditorPane) editor.jtp_slides.getComponentAt(0)).imagepane;
        SwingUtilities.invokeAndWait(() -> {
            mouse(pane, MouseEvent.MOUSE_PRESSED, 150, 140);
            // A click without a drag must not leave its corner at 150,140 for the object that is
            // drawn next.
            mouse(pane, MouseEvent.MOUSE_RELEASED, 150, 140);
            mouse(pane, MouseEvent.MOUSE_PRESSED, 20, 20);
            mouse(pane, MouseEvent.MOUSE_DRAGGED, 60, 80);
        });
        answer(inThread(() -> mouse(pane, MouseEvent.MOUSE_RELEASED, 60, 80)), "okay");
        // The expected bounds come from the second press and drag alone.
        assertEquals(new java.awt.Rectangle(40, 40, 80, 120), slider.getSlides().get(0).getSlideObjects().get(0).getBounds());
    }

    @Test
    void gameTitleTakesTheImportedImageAlong() throws Exception {
        TestGames.delete("projects/Renamed_Game");
        newGame("Title Game");
        editor.addImageToSlide(image("title.png"));
        Thread job = inThread(() -> command(editor, "game title"));
        // The first text field that shows is the dialog's title input.
        javax.swing.JTextField title = showing(javax.swing.JTextField.class);
        SwingUtilities.invokeAndWait(() -> title.setText("Renamed Game"));
        answer(job, "okay");
        // The image imported under the old title has to be copied into the renamed project's
        // images folder.
        assertTrue(new File("projects/Renamed_Game/images/title.png").exists());
    }

    @Test
    void updateSlideWithAnEmptyTimeoutTakesTheAnswers() throws Exception {
        Slider slider = newGame("Timeout Game");
        SlideEditorPane tab = (SlideEditorPane) editor.jtp_slides.getComponentAt(0);
        // Adds a second answer, which is index 1 after the one newGame added.
        command(tab, "add answer");
        SlideAnswer answer = slider.getSlides().get(0).getAnswers().get(1);
        // Answer rows are keyed by "remove answer_" plus the answer's uid.
        tab.ap_answers.hash_answers.get("remove answer_" + answer.getUID()).jtf_answer.setText("to the end");
        // An empty timeout must not keep update slide from reading the answer texts.
        tab.jtf_timeout.setText("");
        command(tab, "update slide");
        assertEquals("to the end", DialogUtil.getDialog(answer.getAnswer()));
    }

    @Test
    void answersComeBackInTheOrderTheyWereAdded() {
        // Only the slider is given; adding answers and reading them back needs nothing else.
        SlideAnswersPane pane = new SlideAnswersPane(null, null, new Slider());
        for (String uid : new String[]{"first", "second", "third"}) {
            pane.addAnswer(new SlideAnswer(uid));
        }
        assertEquals(java.util.Arrays.asList("first", "second", "third"),
                pane.getAnswers().stream().map(SlideAnswer::getUID).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    void loadShowsTheTabOfTheCurrentSlide() throws Exception {
        Slider slider = newGame("Load Game");
        // Credits is made current before saving, so the reload should select its tab.
        slider.setCurrentSlide(slider.getSlides().get(1));
        editor.save();
        Thread job = inThread(() -> command(editor, "load"));
        javax.swing.JList<?> list = showing(javax.swing.JList.class);
        // The project list shows folder names, so the title appears with its underscore.
        SwingUtilities.invokeAndWait(() -> list.setSelectedValue("Load_Game", true));
        answer(job, "okay");
        assertEquals(2, editor.jtp_slides.getTabCount());
        assertEquals(1, editor.jtp_slides.getSelectedIndex());
    }

    @Test
    void dismissedSetTargetKeepsTheAnswersTarget() throws Exception {
        Slider slider = newGame("Target Game");
        SlideAnswer answer = slider.getSlides().get(0).getAnswers().get(0);
        SlideTarget target = answer.getSlideTarget();
        SlideEditorPane tab = (SlideEditorPane) editor.jtp_slides.getComponentAt(0);
        tab.ap_answers.addAnswer(answer);
        // The set target command goes to the answer row, which is found by its remove-command key.
        Thread job = inThread(() -> command(tab.ap_answers.hash_answers.get("remove answer_answer_uid"), "set target"));
        JOptionPane first = showing(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> {
            TestGames.find(first, javax.swing.JList.class).setSelectedIndex(1);
            JComboBox<?> actions = TestGames.find(first, JComboBox.class);
            for (int i = 0; i < actions.getItemCount(); i++) {
                // The action combo box holds Method objects, matched here by name.
                if (((java.lang.reflect.Method) actions.getItemAt(i)).getName().equals("showObjectPath")) {
                    actions.setSelectedIndex(i);
                }
            }
        });
        press(first, "okay");
        // the choose action dialog that follows is dismissed
        JOptionPane choose = next(first);
        // Dismissing the second dialog must leave the answer with the very same target object.
        press(choose, "dismiss");
        job.join(5000);
        assertSame(target, answer.getSlideTarget());
    }

    @Test
    void combineWithIsSetOnASlideWithoutHiddenObjects() throws Exception {
        Slider slider = newGame("Combine Game");
        Slide slide = slider.getSlides().get(0);
        SlideObject key = new SlideObject("key_uid", 20, 20, 40, 40);
        slide.addObject(key);
        slide.addObject(new SlideObject("door_uid", 100, 20, 40, 40));
        ImagePane pane = ((SlideEditorPane) editor.jtp_slides.getComponentAt(0)).imagepane;
        // The object is made current directly instead of by a click.
        pane.currentSlideObject = key;
        Thread job = inThread(() -> command(pane, "object set target"));
        JOptionPane word = showing(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> {
            // use is the word the target is stored under, and getTarget reads it back below.
            TestGames.find(word, javax.swing.JTextField.class).setText("use");
        });
        press(word, "okay");
        JOptionPane action = next(word);
        SwingUtilities.invokeAndWait(() -> {
            TestGames.find(action, JComboBox.class).setSelectedItem("combineWith");
        });
        press(action, "okay");
        JOptionPane points = next(action);
        // The points dialog is accepted as it is shown.
        press(points, "okay");
        JOptionPane combine = next(points);
        SwingUtilities.invokeAndWait(() -> {
            // Picks the second entry of the second combo box, counted in component order.
            all(combine, JComboBox.class, new ArrayList<JComboBox>()).get(1).setSelectedIndex(1);
        });
        press(combine, "okay");
        job.join(5000);
        // The target under use must name combineWith, even though the slide has no hidden objects.
        assertEquals("combineWith", key.getTarget("use").getInvokeMethod());
    }
}
