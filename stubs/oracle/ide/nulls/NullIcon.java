/*
 * Stand-in for the IDE platform that hosts the gallery: an icon that paints nothing, 16 by 16.
 */
package oracle.ide.nulls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class NullIcon implements Icon
{
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
    }

    public int getIconWidth()
    {
        return 16;
    }

    public int getIconHeight()
    {
        return 16;
    }
}
