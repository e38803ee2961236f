/*
 * Places a given component in a flow-layout panel inside a scroll pane that fills a one-column
 * grid. When an ancestor is resized, a listener sets the scroll pane's preferred size to this
 * panel's current size and lays the panel out again.
 */
package evletec.editor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EditorOptionPane extends JPanel
{
    JScrollPane jsp;

    public EditorOptionPane(JComponent jc)
    {
        super();

        setLayout(new GridLayout(0, 1, 1, 1));
        setPreferredSize(new Dimension(715, 350));

        JPanel jp = new JPanel(new FlowLayout(5,5,1));
        jp.add(jc);
        jsp = new JScrollPane(jp);
        jsp.setPreferredSize(new Dimension(715, 315));
        add(jsp);

        addHierarchyBoundsListener(new Adapter4Hierarchy());
    } // -- EditorOptionPane

    class Adapter4Hierarchy extends HierarchyBoundsAdapter
    {
        public void ancestorResized(HierarchyEvent e)
        {
            // getWidth and getHeight belong to the enclosing EditorOptionPane, because the inner
            // class reads its outer instance.
            jsp.setPreferredSize(new Dimension(getWidth(), getHeight()));
            validate();
            repaint();
        } // -- ancestorResized
    } // -- Adapter4Hierarchy

} // -- EditorOptionPane
