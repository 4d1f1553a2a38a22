/*
 * Stand-in for the IDE platform that hosts the gallery: the help system, which keeps each component's topic id.
 */
package oracle.ide.help;

import java.awt.Component;

import javax.swing.JComponent;

public class HelpSystem
{
    private static final String TOPIC_PROPERTY = "helpTopic";

    private static final HelpSystem HELP_SYSTEM = new HelpSystem();

    public static HelpSystem getHelpSystem()
    {
        return HELP_SYSTEM;
    }

    public void registerTopic(Component component, String topicId)
    {
        if( component instanceof JComponent )
            ((JComponent) component).putClientProperty(TOPIC_PROPERTY, topicId);
    }
}
