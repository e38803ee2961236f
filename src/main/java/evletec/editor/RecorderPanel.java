/*
 * Records from the microphone into a WAV file. record opens a 16 kHz, 16-bit, signed,
 * little-endian mono line, and a background thread writes it to path/name.wav. stop ends the
 * recording. line is the only state: it is non-null while recording.
 */
package evletec.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Records a dialog from the microphone into path/NAME.wav
 */
class RecorderPanel extends JPanel implements ActionListener {

    String path;
    JTextField jtf_name = new JTextField("dialog", 15);
    TargetDataLine line;

    public RecorderPanel(String path) {
        this.path = path;
        setLayout(new BorderLayout(5, 5));
        JPanel jp = new JPanel(new FlowLayout());
        jp.add(new JLabel("name"));
        jp.add(jtf_name);
        add(jp, BorderLayout.NORTH);
        JPanel jp_buttons = new JPanel(new FlowLayout());
        JButton jb_record = new JButton("record");
        jb_record.addActionListener(this);
        jp_buttons.add(jb_record);
        JButton jb_stop = new JButton("stop");
        jb_stop.addActionListener(this);
        jp_buttons.add(jb_stop);
        add(jp_buttons, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent ae) {
        String com = ae.getActionCommand();
        // A second record click during a recording is ignored, as is stop when nothing is
        // recording.
        if (com.equals("record") && line == null) {
            try {
                AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
                line = AudioSystem.getTargetDataLine(format);
                line.open(format);
                line.start();
                new File(path).mkdirs();
                // Spaces become underscores, so "my dialog" is written as my_dialog.wav.
                final File file = new File(path + "/" + jtf_name.getText().replace(" ", "_") + ".wav");
                final AudioInputStream ais = new AudioInputStream(line);
                new Thread() {
                    public void run() {
                        try {
                            // AudioSystem.write blocks until the stream ends, which happens once
                            // stop stops and closes the line.
                            AudioSystem.write(ais, AudioFileFormat.Type.WAVE, file);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }.start();
            } catch (Exception ex) {
                System.out.println("RecorderPanel.record -> " + ex);
                // Reset so that another record click can try again.
                line = null;
            }
        } else if (com.equals("stop") && line != null) {
            // Stopping and closing the line ends the stream, which lets the writer thread finish
            // the file.
            line.stop();
            line.close();
            line = null;
        }
    }
}
