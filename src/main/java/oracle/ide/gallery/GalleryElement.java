/*
 * One item of the gallery: its labels, icon, technology keys and the class name of the wizard that
 * a double-click invokes. The wizard is made by reflection on first use.
 */
package oracle.ide.gallery;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

import oracle.ide.Context;
import oracle.ide.model.TechnologyScope;
import oracle.ide.wizard.Wizard;

public class GalleryElement implements Comparable<GalleryElement>
{
    private final String _shortLabel;
    private final String _longLabel;
    private final String _wizardClass;
    private final Icon _icon;
    private final List<String> _technologyKeys;
    private Wizard _wizard;
    private boolean _wizardLoaded;

    public GalleryElement(String shortLabel, String longLabel, String wizardClass, Icon icon,
                          String... technologyKeys)
    {
        _shortLabel = shortLabel;
        _longLabel = longLabel;
        _wizardClass = wizardClass;
        _icon = icon;
        _technologyKeys = Arrays.asList(technologyKeys);
    }

    public String getShortLabel()
    {
        return _shortLabel;
    }

    public String getLongLabel()
    {
        return _longLabel;
    }

    public String getToolTipText()
    {
        return _longLabel;
    }

    public Icon getIcon()
    {
        return _icon;
    }

    /**
     * A greyed form of the icon where the look and feel can make one, else null.
     */
    public Icon getDisabledIcon()
    {
        return UIManager.getLookAndFeel().getDisabledIcon(null, _icon);
    }

    public String getWizardClass()
    {
        return _wizardClass;
    }

    /**
     * The wizard, made once; null when its class can't be loaded or instantiated.
     */
    public Wizard getWizard()
    {
        if( !_wizardLoaded )
        {
            _wizardLoaded = true;
            try
            {
                _wizard = (Wizard) Class.forName(_wizardClass).getDeclaredConstructor().newInstance();
            }
            catch( ReflectiveOperationException e )
            {
                // No wizard: the panel shows its error dialog instead.
            }
        }
        return _wizard;
    }

    public boolean isAvailable(Context context)
    {
        Wizard wizard = getWizard();
        return wizard != null && wizard.isAvailable(context);
    }

    public boolean isInScope(TechnologyScope scope)
    {
        return _technologyKeys.stream().anyMatch(scope::contains);
    }

    public int compareTo(GalleryElement other)
    {
        return _shortLabel.compareTo(other._shortLabel);
    }
}
