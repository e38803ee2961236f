/*
 * Builds the editor panel that lists a slide's answers, one row per answer with a text field, a
 * "set target" button and a "remove answer" button, plus the dialogs that attach a SlideTarget to
 * an answer. Rows are kept in hash_answers under the key "remove answer_" plus the answer UID, and
 * that same key is the remove button's action command, so the listener passed in as al can hand it
 * straight back to removeAnswer. Pressing "set target" runs a chain of JOptionPane dialogs: pick a
 * slide, points and an annotated Slider method, then fill in values for that method; buildTarget
 * repeats this flow and covers the remaining methods. For "setSelection" a nested SlideAnswersPane
 * is stored in ap to collect sub-answers, and its buttons report back to the row or listener that
 * opened it. getAnswers copies each row's text into its answer before returning the list.
 */
package evletec.editor;

import evletec.basic.AnnotationInvoke;
import evletec.basic.DialogUtil;
import evletec.basic.Slide;
import evletec.basic.SlideAnswer;
import evletec.basic.SlideObject;
import evletec.basic.SlideObjectPath;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel height is managed by hand: each added row adds 24 pixels to the preferred height and each
 * removed row subtracts 24, with width held at 600 and the maximum width at 800.
 */
class SlideAnswersPane extends JPanel {

    // in the order the answers were added
    LinkedHashMap<String, SingleAnswerPane> hash_answers = new LinkedHashMap<String, SingleAnswerPane>();
    /**
     * Slide whose answer list is kept in step with the rows; null for the nested panes built in
     * the setSelection dialogs, so their answers live only in this pane until getAnswers reads
     * them.
     */
    Slide slide;
    /**
     * Source of the slide list, the annotated action methods and the UID given to each new
     * SlideTarget.
     */
    Slider slider;
    /**
     * Nested pane created by the setSelection branches; the "add answer" and "remove answer"
     * commands act on whichever pane was stored here last.
     */
    SlideAnswersPane ap;
    /**
     * Receives the remove-button commands of every row, and in buildTarget also the nested pane's
     * "add answer" button.
     */
    ActionListener al;

    public SlideAnswersPane(ActionListener al, Slide slide, Slider slider) {
        this.al = al;
        this.slide = slide;
        this.slider = slider;
        // One column with one row per answer and 5 pixels between rows.
        setLayout(new GridLayout(0, 1, 0, 5));
    }

    public void addAnswer() {
        // Fresh UID from Slider.getUid(); registering with the slide before adding the row keeps
        // the slide's list and the rows growing together.
        SlideAnswer a = new SlideAnswer(Slider.getUid());
        if (slide != null) {
            slide.addAnswer(a);
        }
        addAnswer(a);
    }

    public void addAnswer(SlideAnswer a) {
        // Key and action command must be the same string, since the listener passes the command
        // unchanged to removeAnswer as the map key.
        SingleAnswerPane sap_answer = new SingleAnswerPane("remove answer_" + a.getUID(), a);
        hash_answers.put("remove answer_" + a.getUID(), sap_answer);
        add(sap_answer);
        // Example: a nested pane starts at preferred height 1, so after two answers it asks for 49
        // pixels; minimum and maximum are then pinned to that height.
        this.setPreferredSize(new Dimension(600, (int) this.getPreferredSize().getHeight() + 24));
        this.setMaximumSize(new Dimension(800, (int) this.getPreferredSize().getHeight()));
        this.setMinimumSize(new Dimension(600, (int) this.getPreferredSize().getHeight()));

    }

    public void removeAnswer(String key) {
        // Expects a key registered by addAnswer; the removed entry is used without a null check.
        SingleAnswerPane sap = hash_answers.remove(key);
        if (slide != null) {
            slide.removeAnswer(sap.answer);
        }
        remove(sap);
        // Mirrors the 24-pixel step of addAnswer so the height tracks the row count.
        this.setPreferredSize(new Dimension(600, (int) this.getPreferredSize().getHeight() - 24));
        this.setMaximumSize(new Dimension(800, (int) this.getPreferredSize().getHeight()));
        this.setMinimumSize(new Dimension(600, (int) this.getPreferredSize().getHeight()));
    }

    public ArrayList<SlideAnswer> getAnswers() {
        ArrayList<SlideAnswer> ala = new ArrayList<SlideAnswer>();
        // Walks the keys in insertion order, so the returned list matches the order in which rows
        // were added.
        Enumeration en = java.util.Collections.enumeration(hash_answers.keySet());
        String k = "";
        String s = "";
        SlideAnswer a = null;
        while (en.hasMoreElements()) {
            k = (String) en.nextElement();
            s = hash_answers.get(k).jtf_answer.getText();
            a = hash_answers.get(k).answer;
            // Text typed but not confirmed with Enter is written into the answer only here, merged
            // through DialogUtil.addDialog with the answer's existing value.
            a.setAnswer(DialogUtil.addDialog(a.getAnswer(), s));
            ala.add(a);
        }
        return ala;
    }

    /**
     * One row: text field in the center, the two buttons to the east. It listens to its own text
     * field and "set target" button, and also to the buttons of any nested pane it creates.
     */
    class SingleAnswerPane extends JPanel implements ActionListener {

        JTextField jtf_answer;
        SlideAnswer answer;

        public SingleAnswerPane(String actioncommand, SlideAnswer answer) {
            this.answer = answer;
            setLayout(new BorderLayout(5, 0));
            // Shows DialogUtil.getDialog of the stored answer; pressing Enter fires "answertext".
            jtf_answer = new JTextField(DialogUtil.getDialog(answer.getAnswer()));
            jtf_answer.addActionListener(this);
            jtf_answer.setActionCommand("answertext");
            add(jtf_answer, BorderLayout.CENTER);
            JPanel jp_buttons = new JPanel(new GridLayout(0, 2, 5, 0));
            JButton jb_setTarget = new JButton("set target");
            jb_setTarget.addActionListener(this);
            jb_setTarget.setActionCommand("set target");
            jp_buttons.add(jb_setTarget);
            JButton jb_remove = new JButton("remove answer");
            // Goes to the outer al rather than to this row, because removing a row needs the pane
            // that holds it.
            jb_remove.addActionListener(al);
            jb_remove.setActionCommand(actioncommand);
            jp_buttons.add(jb_remove);

            add(jp_buttons, BorderLayout.EAST);
        }

        /**
         * Dispatches on the action command: "answertext" stores the field text, "add answer" and
         * "remove answer…" edit the nested pane ap, and "set target" runs the target dialogs and
         * at the end replaces the answer's SlideTarget.
         */
        public void actionPerformed(ActionEvent ae) {
            String com = ae.getActionCommand();

            if (com.equals("answertext")) {
                String s = jtf_answer.getText();
                answer.setAnswer(DialogUtil.addDialog(answer.getAnswer(), s));
            } else if (com.equals("add answer")) {

                // Reached from the nested setSelection pane's button, which registers this row as
                // its listener; validate and repaint on the root pane make the new row appear
                // while the dialog is still open.
                ap.addAnswer();
                ap.getRootPane().validate();

                ap.getRootPane().repaint();

            } else if (com.startsWith("remove answer")) {

                // The command is the full map key, "remove answer_" followed by the answer UID.
                ap.removeAnswer(com);
                ap.getRootPane().validate();
                ap.getRootPane().repaint();

            } else if (com.equals("set target")) {
                // -1 is the value JOptionPane returns when the window is closed, so the loop below
                // re-shows the dialog until "okay" (0) or "dismiss" (1) is pressed.
                int opt = -1;
                // Each slide is wrapped in AnswerSlide so the list shows its UID and title.
                AnswerSlide[] slist = new AnswerSlide[slider.getSize()];
                for (int i = 0; i < slist.length; i++) {
                    slist[i] = new AnswerSlide(slider.getSlides().get(i));
                }
                JList jlist = new JList(slist);
                JScrollPane jsp = new JScrollPane(jlist);
                jsp.setPreferredSize(new Dimension(230, 75));
                JTextField jtf_points = new JTextField("0");
                // Only Slider methods carrying AnnotationInvoke are offered; getMethods gives no
                // guaranteed order, so the combo order can vary between runs.
                Method[] mt = slider.getClass().getMethods();
                ArrayList<Method> v = new ArrayList<Method>();
                for (int i = 0; i < mt.length; i++) {
                    if (mt[i].isAnnotationPresent(AnnotationInvoke.class)) {
                        v.add(mt[i]);
                    }
                }
                JComboBox jcb_actions = new JComboBox(v.toArray());
                JTextArea jta_actions = new JTextArea();
                while (opt < 0) {
                    opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                            new JComponent[]{new JLabel("select target"), jsp, new JLabel("give points:"), jtf_points, new JLabel("choose Action"), jcb_actions},
                            "select target", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
                }
                AnswerSlide asl = (AnswerSlide) jlist.getSelectedValue();
                // Dismissing, or confirming with no slide selected, leaves the answer unchanged.
                if (opt == 1 || asl==null) {
                    return;
                }
                Slide sl = asl.getSlide();
                if (sl == null) {
                    return;
                }
                String invokemethod = "";
                // The catch leaves invokemethod empty when the combo has no selection, e.g. no
                // annotated methods; an empty name then falls to the buildTarget branch.
                try {
                    invokemethod = ((Method) jcb_actions.getSelectedItem()).getName();
                    System.out.println("invokemethod = " + invokemethod);
                } catch (Exception ex) {
                }

                // Text and target UID are stored before the method-specific dialogs, so they stay
                // set even if a later dialog is dismissed.
                String s = jtf_answer.getText();
                answer.setAnswer(DialogUtil.addDialog(answer.getAnswer(), s));
                answer.setTarget(sl.getUID());
                int _points = 0;
                // Non-numeric points text, e.g. "ten", leaves the value at 0.
                try {
                    _points = new Integer(jtf_points.getText());
                } catch (Exception ex) {
                }
                // Ten-slot array to start with; each branch below replaces it through setValues,
                // with the target UID in the first slot and the points in the second.
                SlideTarget st = new SlideTarget(
                        slider.getUid(),
                        sl.getUID(),
                        invokemethod,
                        new Object[10]);

                if (invokemethod.equals("setDescription")) {
                    opt = -1;
                    // Timeout field starts with the text 3000; if the text does not parse, timeout
                    // becomes 0.
                    JTextField jtf_time = new JTextField("3000");
                    jsp = new JScrollPane(jta_actions);
                    jsp.setPreferredSize(new Dimension(330, 125));
                    while (opt < 0) {
                        opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                                new JComponent[]{
                            new JLabel(invokemethod),
                            jsp,
                            new JLabel("timeout"),
                            jtf_time},
                                invokemethod, JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
                    }
                    String description = jta_actions.getText();
                    int timeout = 0;
                    try {
                        timeout = new Integer(jtf_time.getText());
                    } catch (Exception ex) {
                    }

                    // Checked after the fields are read, so a dismiss discards whatever was
                    // entered.
                    if (opt == 1) {
                        return;
                    }

                    st.setValues(new Object[]{
                                st.getUID(),
                                _points,
                                DialogUtil.addDialog(description, description),
                                timeout
                            });
                } else if (invokemethod.equals("setSelection")) {
                    opt = -1;
                    JTextArea jta_question = new JTextArea();
                    jsp = new JScrollPane(jta_question);
                    jsp.setPreferredSize(new Dimension(330, 50));
                    JButton jb_answer = new JButton("add answer");
                    jb_answer.addActionListener(this);

                    JPanel jp_answer = new JPanel();
                    jp_answer.setLayout(new BoxLayout(jp_answer, BoxLayout.Y_AXIS));
                    // Nested pane with no slide and this row as its listener, so its add and
                    // remove buttons come back here and act through ap.
                    ap = new SlideAnswersPane(this, null, slider);
                    jp_answer.add(ap);
                    // Height 1 is the starting point for the 24-pixel steps in addAnswer.
                    ap.setPreferredSize(new Dimension(600, 1));
                    ap.setMinimumSize(new Dimension(600, 1));
                    ap.setMaximumSize(new Dimension(600, 1));

                    // Glue keeps the nested rows packed at the top of the scrolling area.
                    jp_answer.add(javax.swing.Box.createVerticalGlue());
                    JScrollPane jsp_answers = new JScrollPane(jp_answer);
                    jsp_answers.setPreferredSize(new Dimension(630, 75));

                    while (opt < 0) {
                        opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                                new JComponent[]{
                            new JLabel(invokemethod),
                            jsp,
                            jb_answer,
                            jsp_answers
                        },
                                invokemethod,
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
                    }

                    if (opt == 1) {
                        return;
                    }

                    String question = jta_question.getText();

                    // The fourth value is the list of sub-answers, read through getAnswers so
                    // unconfirmed text is included.
                    st.setValues(new Object[]{
                                st.getUID(),
                                _points,
                                DialogUtil.addDialog(question, question),
                                ap.getAnswers()
                            });
                } else if (invokemethod.equals("updateSlide")) {
                    // Here the third value is the slide picked in the first dialog.
                    st.setValues(new Object[]{
                                st.getUID(),
                                _points,
                                sl.getUID()
                            });

                } else {
                    System.out.println(
                            "!!!!!! SEP.AP.SAP.actionPerformed -> "
                            + com + "!!!!!!");
                    try {
                        // Any other method name, or none, goes through buildTarget with com, which
                        // is "set target" and so non-empty; buildTarget therefore shows its action
                        // chooser.
                        st = buildTarget(slider, com);
                    } catch (Exception ex) {
                        // dismissed or failed: the answer keeps its target
                        ex.printStackTrace();
                        return;
                    }
                }


                // Reached only when every dialog was confirmed; each earlier return leaves the
                // previous SlideTarget in place.
                answer.setSlideTarget(st);
            }
            System.out.println("sep.ap.sap.actionPerformed -> " + com);
        }
    }

    /**
     * Builds a SlideTarget by dialog and throws Exception("No SlideTarget") whenever a dialog is
     * dismissed or a needed choice is missing; lookup errors from getMethod also propagate. With
     * an empty command the full slide, points and action dialog is shown; otherwise the action
     * follows from the command and the target slide defaults to the first one.
     */
    public SlideTarget buildTarget(Slider slider, String command) throws Exception {
        int opt = -1;
        AnswerSlide[] slist = new AnswerSlide[slider.getSize()];
        for (int i = 0; i < slist.length; i++) {
            slist[i] = new AnswerSlide(slider.getSlides().get(i));
        }
        JList jlist = new JList(slist);
        JScrollPane jsp = new JScrollPane(jlist);
        jsp.setPreferredSize(new Dimension(230, 75));
        JTextField jtf_points = new JTextField("0");
        Method[] mt = slider.getClass().getMethods();
        ArrayList<Method> v = new ArrayList<Method>();
        for (int i = 0; i < mt.length; i++) {
            if (mt[i].isAnnotationPresent(AnnotationInvoke.class)) {
                v.add(mt[i]);
            }
        }
        JComboBox jcb_actions = new JComboBox(v.toArray());
        JTextArea jta_actions = new JTextArea();
        while (opt < 0) {
            // Empty or blank command: the user picks slide, points and annotated action together.
            if (command == null || command.trim().equals("")) {
                opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                        new JComponent[]{new JLabel("select target"), jsp, new JLabel("give points:"), jtf_points, new JLabel("choose action"), jcb_actions},
                        "select target", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            } else {
                // Default method when _command matches none of the names below, which includes
                // "setDescription" itself.
                Method m = slider.getClass().getMethod("setDescription", String.class, int.class, String.class, int.class);
                String _command = command;
                // These commands skip the action chooser and are used as given.
                if (command.equals("pick up") || command.equals("drop") || command.equals("combine with")) {
                } else {
                    int _opt = -1;
                    JComboBox jcb_commands = new JComboBox(new String[]{"setDescription", "updateSlide", "showObjectPath", "pick up", "drop", "combineWith", "exit", "newGame"});
                    while (_opt < 0) {
                        _opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                                new JComponent[]{new JLabel("choose action"), jcb_commands},
                                "choose action", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
                    }
                    // Read before the dismiss check; pressing "dismiss" then throws.
                    _command = (String) jcb_commands.getSelectedItem();
                    if (_opt == 1) {
                        throw new Exception("No SlideTarget");
                    }
                }
                if (_command.equals("pick up")) {
                    m = slider.getClass().getMethod("pickUp", String.class, int.class, SlideObject.class);
                } else if (_command.equals("drop")) {
                    m = slider.getClass().getMethod("drop", String.class, int.class, SlideObject.class);
                } else if (_command.equals("combineWith")) {
                    m = slider.getClass().getMethod("combineWith", String.class, int.class, String.class, boolean.class, String.class, boolean.class, String.class);
                } else if (_command.equals("showObjectPath")) {
                    m = slider.getClass().getMethod("showObjectPath", String.class, int.class, String.class);
                } else if (_command.equals("exit")) {
                    m = slider.getClass().getMethod("exit", String.class, int.class, String.class);
                } else if (_command.equals("newGame")) {
                    m = slider.getClass().getMethod("newGame", String.class, int.class, String.class);
                } else if (_command.equals("updateSlide")) {
                    m = slider.getClass().getMethod("updateSlide", String.class, int.class, String.class);
                }
                // One-item combo so the later getSelectedItem read works the same way as in the
                // other path.
                jcb_actions = new JComboBox(new Method[]{m});

                // Not looped on its own: if the window is closed (-1), the outer loop asks again,
                // including the action chooser.
                opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                        new JComponent[]{new JLabel("give points:"), jtf_points, new JLabel("choose Action"), jcb_actions},
                        "select target", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
                // No slide list is shown in this path, so the first slide becomes the target; with
                // no slides asl stays null and the method throws.
                if (slist.length > 0) {
                    jlist.setSelectedIndex(0);
                }
            }
        }
        AnswerSlide asl = (AnswerSlide) jlist.getSelectedValue();
        if (opt == 1 || asl==null) {
            throw new Exception("No SlideTarget");
        }
        Slide sl = asl.getSlide();
        if (sl == null) {
            throw new Exception("No SlideTarget");
        }
        String invokemethod = "";
        try {
            // A combo with no selection leaves invokemethod empty, which falls to the last branch
            // below.
            invokemethod = ((Method) jcb_actions.getSelectedItem()).getName();
            System.out.println("invokemethod = " + invokemethod);
        } catch (Exception ex) {
        }
        int _points = 0;
        try {
            _points = new Integer(jtf_points.getText());
        } catch (Exception ex) {
        }
        SlideTarget st = new SlideTarget(
                slider.getUid(),
                sl.getUID(),
                invokemethod,
                new Object[10]);
        // Same value layout as in actionPerformed: UID, points, description, timeout.
        if (invokemethod.equals("setDescription")) {
            opt = -1;
            JTextField jtf_time = new JTextField("3000");
            jsp = new JScrollPane(jta_actions);
            jsp.setPreferredSize(new Dimension(330, 125));
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                        new JComponent[]{
                    new JLabel(invokemethod),
                    jsp, new JLabel("timeout"),
                    jtf_time
                },
                        invokemethod,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            String description = jta_actions.getText();
            int timeout = 0;
            try {
                timeout = new Integer(jtf_time.getText());
            } catch (Exception ex) {
            }

            if (opt == 1) {
                throw new Exception("No SlideTarget");
            }

            st.setValues(new Object[]{
                        st.getUID(),
                        _points,
                        DialogUtil.addDialog(description, description),
                        timeout
                    });
        } else if (invokemethod.equals("setSelection")) {
            opt = -1;
            JTextArea jta_question = new JTextArea();
            jsp = new JScrollPane(jta_question);
            jsp.setPreferredSize(new Dimension(330, 50));
            JButton jb_answer = new JButton("add answer");
            // The listener here is al, not a row, so add and remove in the nested pane are handled
            // by whoever supplied al.
            jb_answer.addActionListener(al);

            JPanel jp_answer = new JPanel();
            jp_answer.setLayout(new BoxLayout(jp_answer, BoxLayout.Y_AXIS));
            ap = new SlideAnswersPane(al, null, slider);
            jp_answer.add(ap);
            ap.setPreferredSize(new Dimension(600, 1));
            ap.setMinimumSize(new Dimension(600, 1));
            ap.setMaximumSize(new Dimension(600, 1));

            jp_answer.add(javax.swing.Box.createVerticalGlue());
            JScrollPane jsp_answers = new JScrollPane(jp_answer);
            jsp_answers.setPreferredSize(new Dimension(630, 75));

            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                        new JComponent[]{
                    new JLabel(invokemethod),
                    jsp,
                    jb_answer,
                    jsp_answers
                },
                        invokemethod,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }

            if (opt == 1) {
                throw new Exception("No SlideTarget");
            }

            String question = jta_question.getText();

            st.setValues(new Object[]{
                        st.getUID(),
                        _points,
                        DialogUtil.addDialog(question, question),
                        ap.getAnswers()
                    });
        } else if (invokemethod.equals("updateSlide")) {
            // updateSlide asks for a second slide from the same list; the new target and its third
            // value both use that slide's UID, replacing the first choice.
            opt = -1;
            JComboBox jcb = new JComboBox(slist);
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                        new JComponent[]{
                    new JLabel("select target for " + invokemethod),
                    jcb
                },
                        invokemethod,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            AnswerSlide _asl = (AnswerSlide) jcb.getSelectedItem();
            if (opt == 1 || _asl==null) {
                throw new Exception("No SlideTarget");
            }
            Slide _sl = _asl.getSlide();
            if (_sl == null) {
                throw new Exception("No SlideTarget");
            }

            st = new SlideTarget(
                    slider.getUid(),
                    _sl.getUID(),
                    invokemethod,
                    new Object[10]);

            st.setValues(new Object[]{
                        st.getUID(),
                        _points,
                        _sl.getUID()
                    });
            System.out.println("updateSlide >" + st.getUID() + ", " + _points + ", " + _sl.getUID());
        } else if (invokemethod.equals("showObjectPath")) {
            SlideObjectPath spath = null;
            // Paths come from this pane's slide field; with no paths there is nothing to offer, so
            // it throws.
            if (slide.getPaths().size() == 0) {
                throw new Exception("No SlideTarget");
            }
            JComboBox jcb = new JComboBox(slide.getPaths().toArray());
            opt = -1;
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                        new JComponent[]{
                    new JLabel(invokemethod),
                    jcb
                },
                        invokemethod,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            spath = (SlideObjectPath) jcb.getSelectedItem();
            if (opt == 1 || spath == null) {
                throw new Exception("No SlideTarget");
            }

            st = new SlideTarget(
                    slider.getUid(),
                    sl.getUID(),
                    invokemethod,
                    new Object[10]);

            // The third value is the chosen path's UID.
            st.setValues(new Object[]{
                        st.getUID(),
                        _points,
                        spath.getUID()
                    });
            System.out.println(invokemethod + " -> " + st.getUID() + ", " + _points + ", " + spath.getUID());
        } else if (invokemethod.equals("combineWith")) {
            // Candidates come from every slide, visible and hidden objects alike; at least two are
            // needed because the two picks must differ.
            ArrayList<SlideObject> allObjects = getAllSlideObjects();
            if (allObjects.size() < 2) {
                throw new Exception("No SlideTarget");
            }
            SlideObjectWrapper[] sow = new SlideObjectWrapper[allObjects.size()];
            int i = 0;
            for (SlideObject so : allObjects) {
                sow[i] = new SlideObjectWrapper(so);
                i++;
            }
            // The replacement object is chosen only from the current slide's hidden objects; with
            // none, uid_change stays null.
            SlideObjectWrapper[] sow_hidden = new SlideObjectWrapper[slide.getHiddenObjects().size()];
            i = 0;
            for (SlideObject so : slide.getHiddenObjects()) {
                sow_hidden[i] = new SlideObjectWrapper(so);
                i++;
            }
            boolean delete_with = false;
            boolean delete_combine = false;
            String uid_combine = null;
            String uid_with = null;
            String uid_change = null;
            opt = -1;
            // Both pickers share the sow array, so the same object can be chosen in both; the
            // check below rejects that.
            JComboBox jcb_uid_combine = new JComboBox(sow);
            JComboBox jcb_uid_with = new JComboBox(sow);
            JComboBox jcb_uid_change = new JComboBox(sow_hidden);
            JCheckBox jrb_delete_combine = new JCheckBox("delete combine");
            JCheckBox jrb_delete_with = new JCheckBox("delete with");

            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(SlideEditor.jf,
                        new JComponent[]{
                    new JLabel(invokemethod),
                    jcb_uid_combine,
                    jrb_delete_combine,
                    jcb_uid_with,
                    jrb_delete_with,
                    jcb_uid_change
                },
                        invokemethod,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            uid_with = ((SlideObjectWrapper) jcb_uid_with.getSelectedItem()).getUID();
            uid_combine = ((SlideObjectWrapper) jcb_uid_combine.getSelectedItem()).getUID();
            uid_change = jcb_uid_change.getSelectedItem() == null ? null : ((SlideObjectWrapper) jcb_uid_change.getSelectedItem()).getUID();
            delete_with = jrb_delete_with.isSelected();
            delete_combine = jrb_delete_combine.isSelected();
            System.out.println("combineWith -> " + _points + ", " + uid_combine + ", " + delete_combine + ", " + uid_with + ", " + delete_with + ", " + uid_change);
            // Example: choosing the same object in both combos gives equal UIDs and throws, as
            // does pressing "dismiss".
            if (uid_with == null || uid_combine == null || uid_with.equals(uid_combine) || opt == 1) {
                throw new Exception("No SlideTarget");
            }
            System.out.println("combineWith->" + st.getUID());
            // The constructor's array is built while st still refers to the earlier target, so its
            // first slot holds that UID; setValues below rebuilds the array with the new target's
            // own UID.
            st = new SlideTarget(
                    slider.getUid(),
                    sl.getUID(),
                    invokemethod,
                    new Object[]{
                        st.getUID(),
                        _points,
                        uid_combine,
                        delete_combine,
                        uid_with,
                        delete_with,
                        uid_change
                    });

            st.setValues(new Object[]{
                        st.getUID(),
                        _points,
                        uid_combine,
                        delete_combine,
                        uid_with,
                        delete_with,
                        uid_change
                    });
            System.out.println(invokemethod + " -> " + st.getUID() + ", " + st.getValues().length);
        } else if (invokemethod.equals("exit")) {
            // Points are fixed at 0 here, whatever the points field says.
            st.setValues(new Object[]{
                        st.getUID(),
                        0,
                        "exit"
                    });
            System.out.println(invokemethod + " -> " + st.getUID() + ", " + st.getValues().length);
        } else if (invokemethod.equals("newGame")) {
            // Same values as exit: points 0 and the string "exit".
            st.setValues(new Object[]{
                        st.getUID(),
                        0,
                        "exit"
                    });
            System.out.println(invokemethod + " -> " + st.getUID() + ", " + st.getValues().length);
        } else {
            // Any other method name, or none, gets only UID and points.
            st.setValues(new Object[]{
                        st.getUID(),
                        _points
                    });
        }
        return st;
    }

    /**
     * Collects, slide by slide in slider order, the visible objects and then the hidden ones; an
     * object that appears twice is kept twice.
     */
    public ArrayList<SlideObject> getAllSlideObjects() {
        ArrayList<SlideObject> also = new ArrayList<SlideObject>();
        for (Slide sli : slider.getSlides()) {
            if (sli.getSlideObjects().size() > 0) {
                also.addAll(sli.getSlideObjects());
            }
            if (sli.getHiddenObjects().size() > 0) {
                also.addAll(sli.getHiddenObjects());
            }
        }
        return also;
    }

    /**
     * Wraps a Slide for JList and JComboBox display; toString joins the UID, an underscore and the
     * title from DialogUtil.getDialog, e.g. UID 7 with title text Hall shows as "7_Hall".
     */
    class AnswerSlide {

        Slide sl;

        public AnswerSlide(Slide sl) {
            this.sl = sl;
        }

        @Override
        public String toString() {
            return sl.getUID() + "_" + DialogUtil.getDialog(sl.getTitle());
        }

        public Slide getSlide() {
            return sl;
        }
    }
}
