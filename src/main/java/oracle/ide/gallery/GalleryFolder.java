/*
 * A category of the gallery: a named folder of subfolders and elements. The panel shows folders
 * as tree rows, prunes them by scope or availability, and keeps each folder's expansion flag here.
 */
package oracle.ide.gallery;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.TechnologyScope;

public class GalleryFolder implements Comparable<GalleryFolder>
{
    private final String _name;
    private final List<GalleryFolder> _folders = new ArrayList<>();
    private final List<GalleryElement> _elements = new ArrayList<>();
    private boolean _expanded;

    public GalleryFolder(String name)
    {
        _name = name;
    }

    public void add(GalleryFolder folder)
    {
        _folders.add(folder);
    }

    public void add(GalleryElement element)
    {
        _elements.add(element);
    }

    public String getName()
    {
        return _name;
    }

    public GalleryFolder[] getFolderChildren()
    {
        return _folders.toArray(new GalleryFolder[0]);
    }

    public GalleryElement[] getElementChildren()
    {
        return _elements.toArray(new GalleryElement[0]);
    }

    public boolean isExpanded()
    {
        return _expanded;
    }

    public void setExpanded(boolean expanded)
    {
        _expanded = expanded;
    }

    /**
     * True when any element of this folder or of its subfolders is in the scope.
     */
    public boolean isInScope(TechnologyScope scope)
    {
        return _elements.stream().anyMatch(e -> e.isInScope(scope)) ||
               _folders.stream().anyMatch(f -> f.isInScope(scope));
    }

    /**
     * True when any element of this folder or of its subfolders is available in the context.
     */
    public boolean isAvailable(Context context)
    {
        return _elements.stream().anyMatch(e -> e.isAvailable(context)) ||
               _folders.stream().anyMatch(f -> f.isAvailable(context));
    }

    public int compareTo(GalleryFolder other)
    {
        return _name.compareTo(other._name);
    }

    public String toString()
    {
        return _name;
    }
}
