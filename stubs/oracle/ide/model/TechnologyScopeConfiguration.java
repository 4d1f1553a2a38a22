/*
 * Stand-in for the IDE platform that hosts the gallery: a project's technology scope setting, one per project.
 */
package oracle.ide.model;

import java.util.Map;
import java.util.WeakHashMap;

public class TechnologyScopeConfiguration
{
    private static final Map<Project, TechnologyScopeConfiguration> CONFIGURATIONS =
        new WeakHashMap<>();

    private TechnologyScope _scope = new TechnologyScope();

    public static synchronized TechnologyScopeConfiguration getInstance(Project project)
    {
        return CONFIGURATIONS.computeIfAbsent(project, p -> new TechnologyScopeConfiguration());
    }

    public TechnologyScope getTechnologyScope()
    {
        return _scope;
    }

    public void setTechnologyScope(TechnologyScope scope)
    {
        _scope = scope;
    }
}
