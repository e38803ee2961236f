/*
 * Builds the editing form for one slide, bound to the given slide. It holds title, description,
 * question and timeout fields, an image pane and an answers pane. Each field's text is written
 * back to the slide on every caret event of that field. The update slide button writes all fields
 * again, together with every answer text held by the answers pane. Texts pass through DialogUtil
 * both ways: getDialog when a field is filled, and addDialog with the slide's current value when
 * the text is stored. load adds answer rows for answers already on the slide.
 */
package evletec.editor;

import evletec.basic.DialogUtil;
import evletec.basic.Slide;
import evletec.basic.SlideAnswer;
import evletec.basic.Slider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class SlideEditorPane extends JPanel implements ActionListener,
		CaretListener {
	SlideAnswersPane ap_answers;
	ImagePane imagepane;
	JTextArea jta_desc;
	JTextArea jta_question;
	JTextField jtf_timeout;
	JTextField jtf_title;
	Slide slide;
	Slider slider;

	public SlideEditorPane(Slide slide, Slider slider) {
		this.slide = slide;
		this.slider = slider;
		setLayout(new BorderLayout(5, 5));
		setPreferredSize(new Dimension(780, 382));
		setMinimumSize(new Dimension(780, 382));
		setMaximumSize(new Dimension(780, 382));

		
		// Four cells in two columns: the title label and field, then the description label beside
		// the update slide button.
		JPanel jp_title = new JPanel(new GridLayout(0, 2, 5, 5));
		jtf_title = new JTextField(DialogUtil.getDialog(slide.getTitle()));
		jtf_title.addCaretListener(this);
		
		jp_title.add(jLabel("  title:"));
		jp_title.add(jtf_title);
		jp_title.add(jLabel("  description:"));
		JButton jb_slide = new JButton("update slide");
		jb_slide.addActionListener(this);
		jp_title.add(jb_slide);
		add(jp_title, BorderLayout.NORTH);
		
		// Description area and image pane sit side by side in two equal columns.
		JPanel jp_desc = new JPanel(new GridLayout(0, 2, 5, 5));
		jta_desc = new JTextArea(DialogUtil.getDialog(slide.getDescription()));
		jta_desc.setLineWrap(true);
		jta_desc.setWrapStyleWord(true);
		JScrollPane jsp_desc = new JScrollPane(jta_desc);

		jta_desc.addCaretListener(this);
		jsp_desc.setPreferredSize(new Dimension(780, 150));
		jsp_desc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jp_desc.add(jsp_desc);
		
		imagepane = new ImagePane(null, slide, slider);
		imagepane.setFrame(SlideEditor.jf);
		JScrollPane jsp_ip = new JScrollPane(imagepane);
		jp_desc.add(jsp_ip);
		add(jp_desc, BorderLayout.CENTER);

		JPanel jp_selection = new JPanel(new BorderLayout(0, 5));
		JPanel jp_question = new JPanel(new BorderLayout(0,0));
		jta_question = new JTextArea(DialogUtil.getDialog(slide.getQuestion()));
		jta_question.setLineWrap(true);
		jta_question.setWrapStyleWord(true);
		jta_question.addCaretListener(this);
		JScrollPane jsp_question = new JScrollPane(jta_question);
		jsp_question.setPreferredSize(new Dimension(780, 50));
		jsp_question.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jp_question.add(jLabel("  question:"),BorderLayout.NORTH);
		jp_question.add(jsp_question,BorderLayout.CENTER);
		jp_selection.add(jp_question, BorderLayout.NORTH);
		
		// Two rows with four cells, so two columns: the timeout label and field, then the answers
		// label and the add answer button.
		JPanel jp_timeout = new JPanel(new GridLayout(2, 0, 5, 5));
		jp_timeout.add(jLabel("  timeout:"));
		// The field is filled from getFrequenceTime, while edits are stored through setTimeout.
		jtf_timeout = new JTextField("" + slide.getFrequenceTime());
		jtf_timeout.addCaretListener(this);
		jp_timeout.add(jtf_timeout);
		jp_timeout.add(jLabel("  answers:"));
		JButton jb_addAnswer = new JButton("add answer");
		jp_timeout.add(jb_addAnswer);
		jb_addAnswer.addActionListener(this);

		jp_selection.add(jp_timeout, BorderLayout.CENTER);
		ap_answers = new SlideAnswersPane(this, slide, slider);
		ap_answers.setPreferredSize(new Dimension(780, 1));

		jp_selection.add(ap_answers, BorderLayout.SOUTH);

		add(jp_selection, BorderLayout.SOUTH);
	}

	JLabel jLabel(String s) {
		return new JLabel(s);
	}

	public void actionPerformed(ActionEvent ae) {
		String com = ae.getActionCommand();
		if (com.equals("add answer")) {
			ap_answers.addAnswer();
			// Lays the pane out again and repaints it, so an added or removed row shows at once.
			validate();
			repaint();
		} else if (com.startsWith("remove answer_")) {
			ap_answers.removeAnswer(com);
			validate();
			repaint();
		} else if (com.equals("update slide")) {
			// Writes every field back in one pass, the same writes the caret events make one field
			// at a time.
			slide.setTitle(DialogUtil.addDialog(slide.getTitle(), jtf_title
					.getText()));
			slide.setDescription(DialogUtil.addDialog(slide.getDescription(),
					jta_desc.getText()));
			slide.setQuestion(DialogUtil.addDialog(slide.getQuestion(),
					jta_question.getText()));
			// an empty or unfinished timeout keeps the one the slide has
			try { slide.setTimeout(new Integer(jtf_timeout.getText())); } catch (NumberFormatException nfe) { }

			// Walks every entry of the answers pane's map and stores the text of each row's field
			// into the answer object that row holds.
			Enumeration en = java.util.Collections.enumeration(ap_answers.hash_answers.keySet());
			String k = "";
			String s = "";
			SlideAnswer a = null;
			while (en.hasMoreElements()) {
				k = (String) en.nextElement();
				s = ap_answers.hash_answers.get(k).jtf_answer.getText();
				a = ap_answers.hash_answers.get(k).answer;
				a.setAnswer(DialogUtil.addDialog(a.getAnswer(), s));
			}

		}
		// Every command is printed, whether it was handled or not.
		System.out.println("sep.actionPerformed -> " + com);
	}

	/**
	 * Adds one answer row per answer already on the slide, in list order.
	 */
	public void load() {
		for (int i = 0; i < slide.getAnswers().size(); i++) {
			ap_answers.addAnswer(slide.getAnswers().get(i));
		}
	}

	/**
	 * Caret events fire on each edit or caret move, so the slide follows the text as it is typed;
	 * the event source decides which slide property is written.
	 */
	public void caretUpdate(CaretEvent ce) {
		Object obj = ce.getSource();
		if (obj.equals(jta_desc)) {
			slide.setDescription(DialogUtil.addDialog(slide.getDescription(),
					jta_desc.getText()));
		} else if (obj.equals(jtf_title)) {
			slide.setTitle(DialogUtil.addDialog(slide.getTitle(), jtf_title
					.getText()));
		} else if (obj.equals(jta_question)) {
			slide.setQuestion(DialogUtil.addDialog(slide.getQuestion(),
					jta_question.getText()));
		} else if (obj.equals(jtf_timeout)) {
			// the field may be empty or incomplete while the user is typing
			try {
				slide.setTimeout(new Integer(jtf_timeout.getText()));
			} catch (NumberFormatException nfe) {
			}
		}
	}
}
