/*
 * The gallery's root folder. Beside the folder hierarchy it holds what the panel remembers between
 * uses: the selected category path, the last item index and the divider locations (0: none saved).
 */
package oracle.ide.gallery;

import javax.swing.tree.TreePath;

public class RootGalleryFolder extends GalleryFolder
{
    private TreePath _selectedCategoryPath;
    private int _lastSelItem;
    private int _mainDividerLocation;
    private int _itemDividerLocation;

    public RootGalleryFolder()
    {
        super("");
    }

    public TreePath getSelectedCategoryPath()
    {
        return _selectedCategoryPath;
    }

    public void setSelectedCategoryPath(TreePath path)
    {
        _selectedCategoryPath = path;
    }

    public int getLastSelItem()
    {
        return _lastSelItem;
    }

    public void setLastSelItem(int index)
    {
        _lastSelItem = index;
    }

    public int getMainDividerLocation()
    {
        return _mainDividerLocation;
    }

    public void setMainDividerLocation(int location)
    {
        _mainDividerLocation = location;
    }

    public int getItemDividerLocation()
    {
        return _itemDividerLocation;
    }

    public void setItemDividerLocation(int location)
    {
        _itemDividerLocation = location;
    }
}
