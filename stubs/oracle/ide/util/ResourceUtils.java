/*
 * Stand-in for the IDE platform that hosts the gallery: label helpers. An '&' in a label's text marks its mnemonic.
 */
package oracle.ide.util;

import java.awt.Component;

import javax.swing.JLabel;

public final class ResourceUtils
{
    private ResourceUtils()
    {
    }

    public static void resLabel(JLabel label, Component component, String text)
    {
        int amp = text.indexOf('&');
        if( amp >= 0 && amp + 1 < text.length() )
        {
            label.setText(text.substring(0, amp) + text.substring(amp + 1));
            label.setDisplayedMnemonic(text.charAt(amp + 1));
            label.setDisplayedMnemonicIndex(amp);
        }
        else
            label.setText(text);
        label.setLabelFor(component);
    }
}
