/*
 * Stand-in for the IDE platform that hosts the gallery: a wizard that a gallery item invokes.
 */
package oracle.ide.wizard;

import oracle.ide.Context;

public abstract class Wizard
{
    /**
     * True unless a subclass says otherwise.
     */
    public boolean isAvailable(Context context)
    {
        return true;
    }
}
