/*
 * Tests the media registry and the jar writer. An image and an animation are registered, saved as
 * a game, the static maps are cleared and the game is loaded back; the test expects the keys in
 * order and an image key that also serves as a one-frame animation. The jar test expects paths
 * that do not exist to be skipped and entries to be named by the paths as given. The sound test
 * expects that looping a key which is already playing stops its earlier loop.
 */
package evletec.basic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.JarFile;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class MediaManagerTest {

    /** a temporary folder in the build folder: SlideAnimation loads through the class path, which holds the project folder */
    static String tempDir() throws Exception {
        // The target folder has to exist before a temporary folder can be created inside it.
        Files.createDirectories(Paths.get("target"));
        // Returns a path such as target/media… relative to the working folder, so the folder name
        // also works as a key prefix.
        return Paths.get("").toAbsolutePath().relativize(Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "media")).toString();
    }

    @Test
    void savedKeysLoadImagesAndAnimations() throws Exception {
        String dir = tempDir();
        String images = dir + "/Game/images/";
        new File(images).mkdirs();
        // A blank 4x4 image is enough to give the loader a decodable png.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(images + "a.png"));
        MediaManager.loadImage(images + "a.png", "a.png");
        SlideAnimation animation = new SlideAnimation("walk.ani.xml");
        animation.addImage("a.png");
        animation.addImage("a.png");
        animation.setFrequenceTime(100);
        animation.save(images + "walk.ani.xml", "walk.ani.xml");
        MediaManager.loadAnimation(images + "walk.ani.xml", "walk.ani.xml");
        MediaManager.save(dir, "Game");

        // Clearing both static maps leaves the following load as the only source of what is
        // asserted.
        MediaManager.images.clear();
        MediaManager.animations.clear();
        MediaManager.load(dir, "Game");
        assertEquals(Arrays.asList("a.png", "walk.ani.xml"), MediaManager.getAllKeys());
        assertNotNull(MediaManager.getImage("a.png"));
        // Asking for an image key as an animation gives a single frame; the saved animation keeps
        // the two frames that were added.
        assertEquals(1, MediaManager.getAnimation("a.png").getSize());
        assertEquals(2, MediaManager.getAnimation("walk.ani.xml").getSize());
        MediaManager.getAnimation("walk.ani.xml").stop();
    }

    @Test
    void zipFilesKeepsRelativePaths() throws Exception {
        String dir = tempDir();
        Files.createDirectories(Paths.get(dir, "games/G"));
        Files.write(Paths.get(dir, "games/G/G.xml"), "x".getBytes());
        // The second path does not exist; the single entry asserted below shows that it is skipped
        // without failing.
        ArrayList<String> files = new ArrayList<String>(Arrays.asList(dir + "/games/G/G.xml", dir + "/missing.xml"));
        GZip.zipFiles(dir + "/resources.jar", files);
        try (JarFile jar = new JarFile(dir + "/resources.jar")) {
            assertEquals(1, jar.size());
            // The entry is named by the path exactly as it was passed, including the temporary
            // folder prefix.
            assertNotNull(jar.getEntry(dir + "/games/G/G.xml"));
        }
    }

    @Test
    void soundLoopedAgainStopsItsFirstLoop() throws Exception {
        String path = tempDir() + "/loop.mp3";
        Files.write(Paths.get(path), new byte[64]);
        MediaManager.loadSound(path, "loop.mp3");
        MediaManager.loopSound("loop.mp3");
        // Keeps the sound that the first loop registered, so it can be checked after the key is
        // looped again.
        MediaManager.Sound first = MediaManager.playing.get("loop.mp3");
        MediaManager.loopSound("loop.mp3");
        assertTrue(first.stopped);
        MediaManager.stopSound("loop.mp3");
        // Stopping the key leaves nothing in the playing map.
        assertTrue(MediaManager.playing.isEmpty());
    }
}
