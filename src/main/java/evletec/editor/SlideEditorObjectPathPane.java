/*
 * Builds a form for choosing one object of a slide and setting path options for it: step width,
 * reverse and loop flags, and an animation reference. The constructor fills the object list once
 * from the slide's objects, wrapping each one so the combo box shows its name. The getters read
 * the widgets at the moment they are called, so a caller reads the choices after the user has
 * finished. The edit button opens a dialog for a new animation. It then saves the animation under
 * the project's images folder, loads it into the shared media manager and shows its file name as
 * the reference.
 */
package evletec.editor;

import evletec.basic.Slide;
import evletec.basic.SlideAnimation;
import evletec.basic.SlideObject;
import evletec.basic.Slider;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class SlideEditorObjectPathPane extends JPanel implements ActionListener{
    /**
     * Only its title is used here, to name the project folder and the animation pane.
     */
    private Slider slider;
    JComboBox jcb_objects;
    JComboBox jcb_stepwidth;
    JRadioButton jrb_reverse;
    JRadioButton jrb_loop;
    JTextField jtf_name;
    public SlideEditorObjectPathPane(Slider slider,Slide slide){
        this.slider=slider;
        setLayout(new FlowLayout(FlowLayout.CENTER,75,5));
        JPanel jp = new JPanel(new GridLayout(0,2,5,5));
        // One wrapper per slide object, in the slide's list order, so entry i of the combo box is
        // object i; an empty list gives an empty combo box.
        SlideObjectWrapper [] sow = new SlideObjectWrapper[slide.getSlideObjects().size()];
        for (int i=0;i<slide.getSlideObjects().size();i++){
            sow[i]=new SlideObjectWrapper(slide.getSlideObjects().get(i));
        }
        jcb_objects = new JComboBox(sow);
        // Step widths are held as strings; getStepwidth parses the selected one.
        jcb_stepwidth = new JComboBox(new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","22","25","","27","30","32","35","37","40","45","50","60","70","80","90","100"});
        jrb_reverse = new JRadioButton();
        // The radio buttons are not in a ButtonGroup, so reverse and loop toggle independently;
        // reverse starts on.
        jrb_reverse.setSelected(true);
        jrb_loop = new JRadioButton();
        jrb_loop.setSelected(false);
        JButton jb_load = new JButton("load");
        jb_load.addActionListener(this);
        JButton jb_edit = new JButton("edit");
        jb_edit.addActionListener(this);
        jtf_name = new JTextField();
        // Read-only for the user; it changes only when edit creates an animation.
        jtf_name.setEditable(false);
        
        jp.add(new JLabel("objects "));
        jp.add(jcb_objects);
        jp.add(new JLabel("stepwidth"));
        jp.add(jcb_stepwidth);
        jp.add(new JLabel("set reverse "));
        jp.add(jrb_reverse);
        jp.add(new JLabel("set loop "));
        jp.add(jrb_loop);
        jp.add(new JLabel("select or edit animation "));
        jp.add(jb_edit);
        jp.add(new JLabel("animation reference is "));
        jp.add(jtf_name);
        add(jp);
    }
    public boolean isLoop(){
        return jrb_loop.isSelected();
    }
    public void setLoop(boolean loop){
        
    }
    public boolean isReverse(){
        return jrb_reverse.isSelected();
    }
    public void setReverse(boolean reverse){
        
    }
    public int getStepwidth(){
        // the empty entry is no step width: 0, which the caller refuses
        String stepwidth = (String)jcb_stepwidth.getSelectedItem();
        return stepwidth.equals("") ? 0 : new Integer(stepwidth);
    }
    public void setStepwidth(int stepwidth){
        
    }
    /**
     * Blank or whitespace-only text counts as no reference and gives null, so callers test for
     * null rather than for an empty string.
     */
    public String getImage_ref(){
        if (jtf_name.getText()==null||jtf_name.getText().trim().equals("")){
            return null;
        }
        return jtf_name.getText();
    }
    public SlideObject getSelectedSlideObject(){
        SlideObjectWrapper sow=(SlideObjectWrapper)jcb_objects.getSelectedItem();
        return sow.getSlideObject();
    }
    public void setSelectedSlideObject(SlideObject so){
        
    }
    public void actionPerformed(ActionEvent ae){
        String com = ae.getActionCommand();
        if (com.equals("edit")){
            // create an empty animation and edit it in an animation pane
                SlideAnimationPane srp = new SlideAnimationPane(slider.getTitle().replace(" ", "_"),SlideEditor.mediamanager);
                srp.setAnimation(new SlideAnimation());
                EditorOptionPane eop = new EditorOptionPane(srp);
                int opt = -1;
                // showOptionDialog returns -1 when the dialog is closed without a button, so the
                // dialog is shown again until okay (0) or dismiss (1) is chosen.
                while(opt<0){
                    opt = JOptionPane.showOptionDialog(SlideEditor.jf, eop, "create an animation", 
                    JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String [] {"okay","dismiss"}, "okay");
                }
                // Dismiss leaves the reference field as it was.
                if (opt==1){ return; }
                SlideAnimation sani = srp.getAnimation();
                if (sani==null){ return; }
                // The folder comes from the slider title with spaces made underscores, e.g. My
                // Show gives ./projects/My_Show/images/. The animation is saved there and loaded
                // back from the same path, so the media manager holds it before the field names
                // it.
                String path = "./projects/"+slider.getTitle().replace(" ", "_")+"/images/";
                sani.save(path+"/"+sani.getFilename(),sani.getFilename());
                SlideEditor.mediamanager.loadAnimation(path+"/"+sani.getFilename(),sani.getFilename());
                jtf_name.setText(sani.getFilename());
        }
    }
    
}
