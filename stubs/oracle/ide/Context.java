/*
 * Stand-in for the IDE platform that hosts the gallery: the context an action runs in.
 */
package oracle.ide;

import oracle.ide.model.Project;

public class Context
{
    private final Project _project;

    public Context(Project project)
    {
        _project = project;
    }

    public Project getProject()
    {
        return _project;
    }
}
