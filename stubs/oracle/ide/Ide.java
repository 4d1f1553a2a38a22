/*
 * Stand-in for the IDE platform that hosts the gallery: the IDE itself, which owns the one main window.
 */
package oracle.ide;

import javax.swing.JFrame;

public final class Ide
{
    private static JFrame _mainWindow;

    private Ide()
    {
    }

    public static synchronized JFrame getMainWindow()
    {
        if( _mainWindow == null )
            _mainWindow = new JFrame();
        return _mainWindow;
    }
}
