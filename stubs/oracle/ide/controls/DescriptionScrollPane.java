/*
 * Stand-in for the IDE platform that hosts the gallery: a scroll pane over a read-only, line-wrapping text.
 */
package oracle.ide.controls;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DescriptionScrollPane extends JScrollPane
{
    private final JTextArea _text = new JTextArea();

    public DescriptionScrollPane()
    {
        _text.setEditable(false);
        _text.setLineWrap(true);
        _text.setWrapStyleWord(true);
        setViewportView(_text);
    }

    public void setText(String text)
    {
        _text.setText(text);
    }

    public JTextArea getLabelComponent()
    {
        return _text;
    }
}
