/*
 * Stand-in for the IDE platform that hosts the gallery: the set of technology keys a project works with.
 */
package oracle.ide.model;

import java.util.Set;

public class TechnologyScope
{
    private final Set<String> _keys;

    public TechnologyScope(String... technologyKeys)
    {
        _keys = Set.of(technologyKeys);
    }

    public boolean isEmpty()
    {
        return _keys.isEmpty();
    }

    public boolean contains(String technologyKey)
    {
        return _keys.contains(technologyKey);
    }
}
