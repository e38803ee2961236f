/*
 * Map panel holding one OverviewComponent per slide, with positions kept in path/overview.xml as
 * "x,y" under each slide's UID. paintComponent draws a line from each box's centre to the centre
 * of every box its targets lead to. After every change, resize recomputes the preferred size from
 * the boxes, so a surrounding scroll pane can reach all of them.
 */
package evletec.editor;

import evletec.basic.Slide;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * The editor's map of slides: a box per slide and a line to each slide that its targets lead to
 */
class OverviewPane extends JPanel {

    SlideEditor editor;
    Slider slider;
    ArrayList<OverviewComponent> components = new ArrayList<OverviewComponent>();

    public OverviewPane(SlideEditor editor) {
        this.editor = editor;
        // No layout manager, so each box keeps the position it was given.
        setLayout(null);
        setBackground(Color.white);
    }

    /**
     * One box per slide, at the positions saved in path, else cascaded
     */
    public void setSlider(Slider slider, String path) {
        this.slider = slider;
        removeAll();
        components = new ArrayList<OverviewComponent>();
        Properties p = new Properties();
        try {
            File file = new File(path + "/overview.xml");
            // Without the file every slide falls back to the cascade below.
            if (file.exists()) {
                p.loadFromXML(new FileInputStream(file));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        for (int i = 0; i < slider.getSize(); i++) {
            Slide slide = slider.getSlides().get(i);
            // The cascade puts slide 0 at 10,10, slide 1 at 20,20 and slide 3 at 40,40.
            String[] position = p.getProperty(slide.getUID(), (i * 10 + 10) + "," + (i * 10 + 10)).split(",");
            // A stored entry that is not "int,int" throws NumberFormatException.
            addSlide(slide, Integer.parseInt(position[0]), Integer.parseInt(position[1]));
        }
        resize();
    }

    public void addSlide(Slide slide, int x, int y) {
        OverviewComponent oc = new OverviewComponent(this, slide, x, y);
        components.add(oc);
        add(oc);
        resize();
    }

    public void removeSlide(Slide slide) {
        // Iterates over a copy so boxes can be removed while looping. Slides are compared by
        // identity, and every box of that slide goes.
        for (OverviewComponent oc : new ArrayList<OverviewComponent>(components)) {
            if (oc.getSlide() == slide) {
                components.remove(oc);
                remove(oc);
            }
        }
        resize();
    }

    /**
     * The preferred size follows the boxes, for the scroll pane
     */
    public void resize() {
        int w = 0, h = 0;
        for (OverviewComponent oc : components) {
            // Adds a 10 px margin: a box at x 200 with width 80 makes the panel 290 wide.
            w = Math.max(w, oc.getPosX() + oc.getWidth() + 10);
            h = Math.max(h, oc.getPosY() + oc.getHeight() + 10);
        }
        setPreferredSize(new Dimension(w, h));
        revalidate();
        repaint();
    }

    public void saveOverview(String path) {
        Properties p = new Properties();
        for (OverviewComponent oc : components) {
            // One entry per UID, so two slides sharing a UID would share one position.
            p.setProperty(oc.getSlide().getUID(), oc.getPosX() + "," + oc.getPosY());
        }
        try {
            new File(path).mkdirs();
            try (FileOutputStream out = new FileOutputStream(path + "/overview.xml")) {
                p.storeToXML(out, "overview", "ISO-8859-1");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the first box whose slide has that UID, or null.
     */
    OverviewComponent getComponent(String slide_uid) {
        for (OverviewComponent oc : components) {
            if (oc.getSlide().hasUID(slide_uid)) {
                return oc;
            }
        }
        return null;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.darkGray);
        for (OverviewComponent oc : components) {
            ArrayList<SlideTarget> targets = new ArrayList<SlideTarget>(oc.getAnswerTargets());
            targets.addAll(oc.getObjectTargets());
            targets.addAll(oc.getHiddenObjectTargets());
            // Plugin targets may be null and are then left out.
            if (oc.getPluginTargets() != null) {
                targets.addAll(oc.getPluginTargets());
            }
            for (SlideTarget target : targets) {
                // Null targets, and targets whose UID has no box, draw no line.
                OverviewComponent to = target == null ? null : getComponent(target.getUIDOfTarget());
                if (to != null) {
                    g.drawLine(oc.getPosX() + oc.getWidth() / 2, oc.getPosY() + oc.getHeight() / 2,
                            to.getPosX() + to.getWidth() / 2, to.getPosY() + to.getHeight() / 2);
                }
            }
        }
    }
}
