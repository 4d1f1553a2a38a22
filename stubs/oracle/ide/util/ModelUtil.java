/*
 * Stand-in for the IDE platform that hosts the gallery: model helpers.
 */
package oracle.ide.util;

public final class ModelUtil
{
    private ModelUtil()
    {
    }

    public static boolean hasLength(String s)
    {
        return s != null && !s.isEmpty();
    }
}
