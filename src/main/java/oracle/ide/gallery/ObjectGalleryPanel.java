/*
 * Builds the two-pane gallery browser: a category tree on the left, the items of the selected
 * category on the right, and the selected item's long label in a description area below them, with
 * a filter combo above that switches between scoped and unfiltered content. A RootGalleryFolder
 * feeds a tree of GalleryTreeNode objects, built once per rebuild and pruned by the current
 * filter. Selecting a tree node builds a fresh GalleryListModel, and selecting a list item fills
 * the description. Double-clicking an item sends an ActionEvent whose source is the item's Wizard
 * to the registered ActionListeners. The root folder also stores what the panel remembers between
 * uses: the selected category path, the last item index, the divider locations and per-folder
 * expansion flags. The constructor must run initFields, then jbInit, then postInit, because each
 * step uses what the one before it created.
 */
package oracle.ide.gallery;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.DescriptionScrollPane;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.nulls.NullIcon;
import oracle.ide.resource.GalleryArb;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.Wizard;
import oracle.javatools.border.JavatoolsBorderFactory;

final class ObjectGalleryPanel extends JPanel {
    
    /**
     * Used by the item renderer whenever an element has no icon or no disabled icon, so every row
     * still reserves an icon slot and the labels stay aligned.
     */
    private static final Icon NULL_ICON = new NullIcon();
    
    // Resize 1/3 to the tree controls and 2/3 to the item controls.
    private static final double MAIN_SPLITTER_RESIZE_WEIGHT = 0.33;
    
    // Resize 65% to the item list box and 35% to the description area.
    private static final double ITEM_SPLITTER_RESIZE_WEIGHT = 0.65;

    /**
     * Help topic id; postInit registers it for the whole panel only when a help system is present.
     */
    private static final String HELP_ID = "f1_idenewobjectgallery_html";

    // Bottom border with padding.
    private static final Border UNDERLINE_BORDER =
      BorderFactory.createCompoundBorder(
        JavatoolsBorderFactory.createBottomBorder(SystemColor.controlShadow),
        BorderFactory.createEmptyBorder(1, 2, 1, 2));

    /**
     * The widgets are created in initFields, placed by jbInit and wired to listeners in postInit;
     * they are package-visible rather than private.
     */
    JLabel lblFilter;
    JComboBox comboFilter;
    JSplitPane splitPane;
    JSplitPane itemSplitPane;
    
    JLabel lblCat;
    JLabel lblItems;
    JLabel lblDescription;

    JScrollPane jspTreeCat;
    JScrollPane jspListItems;
    DescriptionScrollPane jspDescription;
    JTree treeCat;
    JList listItem;
    GridBagLayout gridBagLayout1;

    /**
     * Holds both the folder hierarchy shown in the tree and the panel's saved state: category
     * path, last item index, divider positions and folder expansion flags.
     */
    private RootGalleryFolder _model;
    /**
     * May be null. With no context, or a context without a project, the filter combo offers the
     * global choices and items are checked with isAvailable(_context) instead of scope membership.
     */
    private Context _context;
    /**
     * Set to true by setInitialSelection and never reset in this class; while it is true,
     * selection changes are not written back to _model, so a preselection made in code does not
     * overwrite the user's remembered choices.
     */
    private boolean _explicitInitialSel;
    /**
     * Assigned by createTreeModel; getRoot casts its root, so getRoot only works after the first
     * rebuildGallery.
     */
    private TreeModel _treeModel;
    
    /**
     * One instance handles every listener interface for the panel, so all handlers share the outer
     * panel's fields and helper methods.
     */
    private final class EventListener implements TreeSelectionListener,
                                                 TreeExpansionListener,
                                                 MouseListener,
                                                 ListSelectionListener,
                                                 ItemListener,
                                                 HierarchyListener
    {
        private EventListener()
        {
        }
        
        /**
         * Handle hierarchy events in order to determine when we need
         * to restore the divider positions on the split panes.
         */
        public void hierarchyChanged(HierarchyEvent event)
        {
            // Only a change in showing state matters here; parent or displayability changes are
            // ignored.
            if( (event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0)
                return;
            
            // The showing state has changed.
            ObjectGalleryPanel panel =
                (ObjectGalleryPanel) event.getSource();
            // The split panes only have real sizes once the panel is on screen; a hide event
            // returns early and leaves the listener attached for the next show.
            if( !panel.isShowing() )
                return;
            
            // Restore the main divider location.
            int mainDividerLocation =
                    _model.getMainDividerLocation();
            // A stored location of 0 means nothing was saved. The fallback passes the resize
            // weight as a proportional location, so 0.33 puts the main divider a third of the way
            // across; the item divider uses 0.65 the same way.
            if( mainDividerLocation != 0 )
                splitPane.setDividerLocation(mainDividerLocation);
            else
                splitPane.setDividerLocation(splitPane.getResizeWeight());

            // Restore the item divider location.
            int itemDividerLocation =
                _model.getItemDividerLocation();
            if( itemDividerLocation != 0 )
                itemSplitPane.setDividerLocation(itemDividerLocation);
            else
                itemSplitPane.setDividerLocation(itemSplitPane.getResizeWeight());
            // Removed after the first successful restore, so later showings do not override
            // dividers the user has since dragged.
            removeHierarchyListener(this);
        }

        public void itemStateChanged(ItemEvent event)
        {
            // This listener is only attached to the combo for item events.
            Assert.check(event.getSource() == comboFilter);
            // A combo change fires DESELECTED for the old choice and SELECTED for the new one;
            // reacting only to SELECTED rebuilds the gallery once per change.
            if (event.getStateChange() == ItemEvent.SELECTED)
            {
                rebuildGallery();
            }
        }

        public void valueChanged(ListSelectionEvent e)
        {
            // Record the selected element.
            int newIdx = listItem.getSelectedIndex();
            // While an explicit initial selection is in force the index is not stored, so the
            // model keeps its earlier choice.
            if( !_explicitInitialSel )
                _model.setLastSelItem(newIdx);
            int size = listItem.getModel().getSize();
            // The index is -1 when the selection is cleared; the bounds check also covers an index
            // that does not fit the current model. Only GalleryElement values have a long label;
            // anything else clears the description.
            if( newIdx >= 0 && newIdx < size )
            {
                Object value = listItem.getModel().getElementAt(newIdx);
                String description;
                if( value instanceof GalleryElement )
                {
                    GalleryElement element = (GalleryElement)value;
                    description = element.getLongLabel();
                }
                else
                    description = null;
                jspDescription.setText(description);
            }
            else
                jspDescription.setText(null);
        }

        public void mouseClicked(MouseEvent e)
        {
            // Only an exact double-click acts; the wizard comes from the current selection, not
            // from the point that was clicked.
            if( e.getClickCount() == 2 )
            {
                // Double-click -> run selected wizard.
                Object value = listItem.getSelectedValue();
                if( value instanceof GalleryElement )
                {
                    GalleryElement element = (GalleryElement)value;
                    Wizard wiz = element.getWizard();
                    // With a wizard, it becomes the source of an ActionEvent sent to the panel's
                    // ActionListeners; without one, an error dialog is shown over the IDE main
                    // window instead.
                    if( wiz != null )
                        fireActionPerformed(wiz);
                    else
                    {
                        // No wizard for that item.
                        JOptionPane.showMessageDialog(Ide.getMainWindow(), GalleryArb.getString(1),
                                                      GalleryArb.getString(0),
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }

        public void mouseEntered(MouseEvent e)
        {
        }

        public void mouseExited(MouseEvent e)
        {
        }

        public void mousePressed(MouseEvent e)
        {
        }

        public void mouseReleased(MouseEvent e)
        {
        }

        /**
         * Expansion is recorded only in the all-items modes. In filtered modes
         * restoreTreeExpansion expands every node, and those expansions raise events here; without
         * the guard every folder would be marked expanded.
         */
        public void treeExpanded(TreeExpansionEvent e)
        {
            // Only honor remembered expansion state in 'All Technologies'
            // scope mode.
            if( isAllScope() )
            {
                // The paths come from this panel's tree, whose nodes are all GalleryTreeNode, so a
                // folder is found here.
                GalleryFolder folder = getGalleryFolder(e.getPath());
                folder.setExpanded(true);
            }
        }

        public void treeCollapsed(TreeExpansionEvent e)
        {
            if( isAllScope() )
            {
                GalleryFolder folder = getGalleryFolder(e.getPath());
                folder.setExpanded(false);
            }
        }

        /**
         * Runs whenever the tree selection changes, including during rebuildGallery and
         * setInitialSelection; a null selection gives getGalleryFolder a null path and so an empty
         * list model.
         */
        public void valueChanged(TreeSelectionEvent e)
        {
            // Repopulate the item pane.
            TreePath selectedPath = treeCat.getSelectionPath();
            GalleryFolder selFolder = getGalleryFolder(selectedPath);
            listItem.setModel(new GalleryListModel(selFolder));
            
            // While the tree is not on screen, for example during the rebuild in the constructor,
            // it neither picks an item nor records anything; rebuildGallery restores the item
            // index itself afterwards.
            if( !treeCat.isShowing() )
                return;

            // Defaults to the first item of the new category, so the description is never empty
            // for a non-empty folder.
            if( listItem.getModel().getSize() > 0 )
                listItem.setSelectedIndex(0);

            // Saves the new category and its item index, unless an explicit initial selection is
            // in force.
            if( !_explicitInitialSel )
            {
                // Remember the path (and item index) of the item selected.
                _model.setSelectedCategoryPath(selectedPath);
                _model.setLastSelItem(listItem.getSelectedIndex());
            }
        }


        /*
         * Dispatch an ActionEvent to all interested listeners.
         */
        private void fireActionPerformed(Wizard wizard)
        {
            // Sends the wizard to every ActionListener registered through addActionListener.
            String           actionCommand;
            Object[]         listeners;
            ActionEvent      e;

            // The component's listener list holds pairs of listener class and listener object in
            // one flat array.
            listeners        =  listenerList.getListenerList();
            e                =  null;
            // Listeners can check this command string to tell an item invocation apart from other
            // actions.
            actionCommand    =  "ITEM_INVOKED";
            // Walks the pairs from the end in steps of two, so listeners are called in reverse
            // order of registration; the event is created once, on the first match, and shared by
            // all of them.
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if ((listeners[i] == ActionListener.class))
                {
                    if (e == null)
                        e = new ActionEvent(wizard,
                                            ActionEvent.ACTION_PERFORMED,
                                            actionCommand, 0);

                    ((ActionListener)listeners[i + 1]).actionPerformed(e);
                }
            }
        }
    }

    //Construct the panel
    ObjectGalleryPanel(RootGalleryFolder model, Context context)
    {
        // Must come first, because jbInit and postInit use the widgets created here.
        initFields();
        this._context = context;

        // Any exception from layout or wiring is printed and swallowed, so construction always
        // returns, possibly with a panel that is only partly set up.
        try
        {
            // The model and the context must be set before postInit, because initFilterCombo reads
            // the context and rebuildGallery reads the model.
            this._model = model;
            jbInit();
            postInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        setLayout(gridBagLayout1);
        // A default preferred size of 450 by 300 pixels; the split panes share out any space
        // beyond it.
        setPreferredSize(new Dimension(450, 300));
      
        // Each label is paired with the control it names, using strings from GalleryArb.
        ResourceUtils.resLabel(lblFilter, comboFilter,
                               GalleryArb.getString(11));
        ResourceUtils.resLabel(lblCat, treeCat,
                               GalleryArb.getString(7));
        ResourceUtils.resLabel(lblItems, listItem,
                               GalleryArb.getString(8));
        ResourceUtils.resLabel(lblDescription, jspDescription.getLabelComponent(),
                               GalleryArb.getString(9));

        // Selecting a deep path also opens its ancestors, which restoreTreeSelection and
        // setInitialSelection need so that nested categories come into view.
        treeCat.setExpandsSelectedPaths(true);
        // The hidden root is the RootGalleryFolder node, so its children appear as top-level rows,
        // each with an expand handle.
        treeCat.setRootVisible(false);
        treeCat.setShowsRootHandles(true);
        // Single selection, so getSelectionPath always describes the one category the list shows.
        treeCat.getSelectionModel().
          setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // One item at a time, so getSelectedIndex and getSelectedValue identify the item to
        // describe or invoke.
        listItem.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        lblCat.setBorder(UNDERLINE_BORDER);
        lblItems.setBorder(UNDERLINE_BORDER);
        lblDescription.setBorder(UNDERLINE_BORDER);

        // The scroll panes have no borders; the heading underlines and split dividers separate the
        // areas instead.
        jspTreeCat.setBorder(null);
        jspListItems.setBorder(null);
        jspDescription.setBorder(null);
        itemSplitPane.setBorder(null);
        
        // Let the description area shrink to a small size.
        jspDescription.setMinimumSize(new Dimension(32, 16));
        // The description scrolls only vertically.
        jspDescription.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        // Extra width is shared by weight: if the panel grows by 300 pixels, about 99 go to the
        // tree and about 201 to the item side.
        splitPane.setResizeWeight(MAIN_SPLITTER_RESIZE_WEIGHT);
        // Extra height is shared 65 to 35: growing by 100 pixels gives the item list 65 and the
        // description 35.
        itemSplitPane.setResizeWeight(ITEM_SPLITTER_RESIZE_WEIGHT);

        // The headings sit in the scroll panes' column headers, so they stay in place while the
        // contents scroll.
        jspTreeCat.setColumnHeaderView(lblCat);
        jspTreeCat.setViewportView(treeCat);
        jspListItems.setColumnHeaderView(lblItems);
        jspListItems.setViewportView(listItem);
        jspDescription.setColumnHeaderView(lblDescription);

        itemSplitPane.setTopComponent(jspListItems);
        itemSplitPane.setBottomComponent(jspDescription);

        splitPane.setLeftComponent(jspTreeCat);
        splitPane.setRightComponent(itemSplitPane);
        
        // All of the actual layout of the Gallery is done here.
        add(lblFilter,
          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                 GridBagConstraints.NONE, new Insets(0, 0, 5, 12),
                                 0, 0));
        // Row 0 holds the filter label and combo at their natural size with zero weight, so they
        // never grow.
        add(comboFilter,
          new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                 GridBagConstraints.NONE, new Insets(0, 0, 5, 12),
                                 0, 0));
        // Row 1 spans both columns with weights of 1.0 and BOTH fill, so the split pane takes all
        // the remaining space.
        add(splitPane,
          new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                                 ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                 new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Perform initialization chores that are required, regardless
     * of whether the Gallery UI is being displayed as a dialog
     * or as a subtab.
     */    
    private void postInit()
    {  
        // One shared listener for the panel, combo, list and tree.
        EventListener listener = new EventListener();

        // Added to the panel itself, so the event source in hierarchyChanged is this panel.
        addHierarchyListener(listener);
        comboFilter.addItemListener(listener);
        listItem.addListSelectionListener(listener);
        listItem.addMouseListener(listener);
        treeCat.addTreeSelectionListener(listener);
        treeCat.addTreeExpansionListener(listener);
        // The tree rows show text only, while the list rows show icons and availability.
        treeCat.setCellRenderer(new CategoryTreeCellRenderer());
        listItem.setCellRenderer(new ItemListCellRenderer());
        
        // The combo must be filled before rebuildGallery, because isAllScope reads its selected
        // item to decide what the tree and list include.
        initFilterCombo();
        rebuildGallery();
        // The tree renderer sets tooltip text, but a JTree only shows tooltips once it is
        // registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(treeCat);

        // Help is optional; with no help system the panel simply has no help topic.
        HelpSystem hs = HelpSystem.getHelpSystem();
        if( hs != null )
            hs.registerTopic(this, HELP_ID);
    }

    /**
     * Initialize the fields in this class before calling jbInit().
     * This method is called from within the constructor to initialize
     * the form.
     */
    private void initFields() 
    {
        lblFilter = new JLabel();
        comboFilter = new JComboBox();
        // With continuous layout on, both panes redraw while a divider is being dragged rather
        // than after release.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        itemSplitPane =  new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        lblCat = new JLabel();
        lblItems = new JLabel();
        lblDescription = new JLabel();

        jspTreeCat = new JScrollPane();
        jspListItems = new JScrollPane();
        jspDescription = new DescriptionScrollPane();
        treeCat = new JTree();
        listItem = new JList();
        gridBagLayout1 = new GridBagLayout();
    }
    
    // Create a new tree model based on the current scope and the
    // gallery model.
    private TreeModel createTreeModel()
    {
        // The GalleryTreeNode constructor builds the whole filtered hierarchy recursively, so the
        // combo selection at this moment fixes the tree's contents until the next rebuild.
        GalleryTreeNode root =
            new GalleryTreeNode(_model);
        // Stored so that getRoot and the restore methods can walk the tree that is currently
        // shown.
        _treeModel = new DefaultTreeModel(root);
        return _treeModel;
    }
    
    private void initFilterCombo()
    {
        DefaultComboBoxModel filterModel = new DefaultComboBoxModel();
        
        // DefaultComboBoxModel selects the first element added. A project with a non-empty scope
        // therefore starts on the project filter; a project with an empty scope gets only the all
        // choice, so isAllScope is true and nothing is filtered.
        if( hasProjectContext() )
        {
            // Project context
            if( hasProjectScope() )
                // Project configured to filter by tech scope
                filterModel.addElement(ProjectFilterChoice.PROJECT_TECHNOLOGIES);
            // Always allow retrieving items from all tech scopes.
            filterModel.addElement(ProjectFilterChoice.ALL_TECHNOLOGIES);
        }
        else //No Context
        {
            // Filter by available contexts or all
            filterModel.addElement(GlobalFilterChoice.AVAILABLE_ITEMS);
            // Without a project the narrower available-items choice comes first and is selected by
            // default.
            filterModel.addElement(GlobalFilterChoice.ALL_ITEMS);
        }
        comboFilter.setModel(filterModel);
    }
    
    private GalleryFolder getGalleryFolder(TreePath path)
    {
        // A null path, meaning no selection, gives null, which GalleryListModel turns into an
        // empty list.
        if( path == null )
            return null;
        Object lastNode = path.getLastPathComponent();
        // Only GalleryTreeNode carries a folder; any other node type gives null.
        if( !(lastNode instanceof GalleryTreeNode) )
            return null;
        GalleryTreeNode treeNode = (GalleryTreeNode)lastNode;
        return treeNode.getGalleryFolder();
    }
    
    /**
     * Walk the list of GallerNode's in the tree and expand each one
     * which is designated as expanded in the GalleryFolder model.
     */
    private void restoreTreeExpansion()
    {
        // Auto-expand the whole tree unless all items are included.
        boolean autoExpand = !isAllScope();
        
        // Breadth-first order visits each parent before its children, starting with the hidden
        // root. In filtered modes every node is expanded; in all-items modes only folders flagged
        // by earlier expansion events are.
        GalleryTreeNode root = getRoot();
        Enumeration e = root.breadthFirstEnumeration();
        while( e.hasMoreElements() )
        {
            GalleryTreeNode node = (GalleryTreeNode)e.nextElement();
            GalleryFolder folder = node.getGalleryFolder();
            if( autoExpand || folder.isExpanded() )
                treeCat.expandPath(new TreePath(node.getPath()));
        }
    }
    
    /*
     * Walk the list of GalleryNodes and select the one matching
     * the specified GalleryFolder.
     */
    private void restoreTreeSelection(final TreePath selectedPath)
    {
        // The saved path belongs to an earlier tree model, so its nodes are stale, but their
        // folders are the same objects; matching folders by identity is how a selection survives a
        // rebuild. If that folder is filtered out now, or the path is not a gallery path, no node
        // matches and the first visible row is selected.
        GalleryFolder selectedFolder = getGalleryFolder(selectedPath);
        GalleryTreeNode root = getRoot();
        Enumeration e = root.breadthFirstEnumeration();
        while( e.hasMoreElements() )
        {
            GalleryTreeNode next = (GalleryTreeNode)e.nextElement();
            if( selectedFolder == next.getUserObject() )
            {
                treeCat.setSelectionPath(new TreePath(next.getPath()));
                return;
            }
        }
        
        // If we ever get out of here without returning, set
        // the selected node to the first in the list.
        treeCat.setSelectionRow(0);
    }

    private GalleryTreeNode getRoot()
    {
        return (GalleryTreeNode)_treeModel.getRoot();
    }
    
    /**
     * Sets the 'current context' for the Gallery.
     */
    public void setContext(Context context)
    {
        // Only stores the context; the combo choices and the tree are not rebuilt here, so they
        // change only on the next rebuildGallery.
        _context = context;
    }
    
    /**
     * With no folder name, the whole tree is searched for the wizard class name.
     */
    public void setInitialSelection(final String wizName)
    {
        setInitialSelection(null, wizName);        
    }
    
    /*
     * Find the tree node and list box item corresponding to the
     * specified inputs and set these accordingly.
     * If no folderName is given, the whole tree is searched for wizName.
     * @param folderName -- The name of a GalleryFolder in the tree.
     * @param wizName -- The wizard class name of an item in the folder.
     */
    protected void setInitialSelection(final String folderName,
                                       final String wizName)
    {
        // The first folder named folderName in breadth-first order is selected, and root then
        // narrows the wizard search to that folder's subtree. If no folder matches, root stays the
        // tree root and the whole tree is searched.
        GalleryTreeNode root = getRoot();
        if( folderName != null )
        {
            // Set before the selection changes so the tree and list listeners do not write these
            // choices back to the model.
            _explicitInitialSel = true;
            Enumeration e = root.breadthFirstEnumeration();
            while( e.hasMoreElements() )
            {
                GalleryTreeNode next = (GalleryTreeNode)e.nextElement();
                GalleryFolder folder = (GalleryFolder)next.getUserObject();
                if( folderName.equals(folder.getName()) )
                {
                    TreePath path = new TreePath(next.getPath());
                    // The tree listener runs during setSelectionPath and installs the new folder's
                    // list model, so the size check below already sees that folder's items.
                    treeCat.setSelectionPath(path);
                    if( listItem.getModel().getSize() > 0 )
                        // Select the first item.
                        listItem.setSelectedIndex(0);
                    root = next;
                    break;
                }
            }
        }
        
        // Matches on the wizard class name, and the first match in breadth-first order wins. The
        // search covers every child element, but only elements that passed GalleryListModel's
        // filter can be selected; for any other element setSelectedValue finds nothing and the
        // list keeps whatever the tree listener chose. With no match at all, only the flag
        // changes.
        if( wizName != null )
        {
            _explicitInitialSel = true;
            Enumeration e = root.breadthFirstEnumeration();
            while( e.hasMoreElements() )
            {
                GalleryTreeNode next = (GalleryTreeNode)e.nextElement();
                GalleryFolder folder = (GalleryFolder)next.getUserObject();
                GalleryElement[] elements = folder.getElementChildren();
                for( int i = 0; i < elements.length; ++i )
                {
                    GalleryElement elem = elements[i];
                    String elemWiz = elem.getWizardClass();
                    if( wizName.equals(elemWiz) )
                    {
                        // Found it: set the tree path and listbox
                        // selection accordingly.
                        TreePath path = new TreePath(next.getPath());
                        treeCat.setSelectionPath(path);
                        listItem.setSelectedValue(elem, true);
                        return;
                    }
                }
            }
        }
    }
    
    void addActionListener(ActionListener listener)
    {
        // Stored in the component's listener list, which fireActionPerformed reads.
        listenerList.add(ActionListener.class, listener);
    }
    
    void removeActionListener(ActionListener listener)
    {
        listenerList.remove(ActionListener.class, listener);
    }
    
    /**
     * Returns the location of the horizontal JSplitPane between the tree
     * and the item list/description.
     */
    int getMainDividerLocation()
    {
        // A pixel position, in the same units that hierarchyChanged reads back from the model when
        // the panel is shown.
        return splitPane.getDividerLocation();
    }
    
    /**
     * Returns the location of the vertical JSplitPane between the item
     * list and description.
     */
    int getItemDividerLocation()
    {
        // A pixel position of the item-to-description divider, read back the same way on showing.
        return itemSplitPane.getDividerLocation();
    }

    private boolean isAllScope()
    {
        // A null or unknown selection counts as filtered, so an empty combo makes isAllScope
        // false.
        FilterChoice selectedScope = (FilterChoice)comboFilter.getSelectedItem();
        return (selectedScope == ProjectFilterChoice.ALL_TECHNOLOGIES ||
                selectedScope == GlobalFilterChoice.ALL_ITEMS );
    }

    private TechnologyScope getScope()
    {
        // No scope is needed in the all-items modes; the availability checks return before using
        // it there anyway.
        return isAllScope() ? null : getProjectScope();
    }
    
    /**
     * Return the project scope.
     * @return The project scope in the current context, or <code>null</code>.
     */
    private TechnologyScope getProjectScope()
    {
        if( _context == null )
            return null;

        // The scope comes from the project's TechnologyScopeConfiguration; a context without a
        // project yields null.
        Project project = _context.getProject();
        return project != null ?
          TechnologyScopeConfiguration.getInstance(project).getTechnologyScope()
          : null;
    }

    private boolean hasProjectScope()
    {
        TechnologyScope scope = getProjectScope();
        // A project whose scope is empty gets no project filter choice, because filtering by it
        // would show nothing.
        return (scope != null && !scope.isEmpty());
    }
    
    private boolean hasProjectContext()
    {
        // Decides between the project filter choices and the global ones, and between scope checks
        // and context checks.
        return (_context != null && _context.getProject() != null );
    }

    // Rebuild the tree model for the current scope and restore the
    // tree and item selection.
    private void rebuildGallery()
    {
        // A new model is built on every filter change, and the category selection then drives the
        // list model through the tree listener.
        TreePath selectedPath = _model.getSelectedCategoryPath();
        int lastSelItem = _model.getLastSelItem();
        treeCat.setModel(createTreeModel());
        // With the root hidden, zero rows means no folder passed the filter, so expansion and
        // selection are not restored.
        if( treeCat.getRowCount() > 0 )
        {
            restoreTreeExpansion();
            if( selectedPath != null )
                restoreTreeSelection(selectedPath);
            else
                treeCat.setSelectionRow(0);
        }
        // This is the list model the tree listener has just installed for the restored category.
        int size = listItem.getModel().getSize();

        // Restore the item selection, if needed.
        if( size > 0 )
        {
            // Range-check the index of the last selected item
            // in case the number of items has changed.
            lastSelItem = Math.min(Math.max(0, lastSelItem), size - 1);
            // The saved index is clamped to the current list size: with 5 items, a saved index of
            // 7 becomes 4 and -1 becomes 0.
            listItem.setSelectedIndex(lastSelItem);
        }
    }

    // The galleryNodes are compliant w/ Comparable
    // (GalleryElement implments Comparable). A selected Gallery
    // folder is expected to show it's items in the same sorted order.
    private final class GalleryListModel extends AbstractListModel
    {
        /**
         * The folder's elements after filtering and sorting, fixed when the model is created; the
         * list model fires no change events.
         */
        final List elements;
        
        public GalleryListModel(GalleryFolder folder)
        {
            if( folder != null )
            {
                GalleryElement[] children =
                        folder.getElementChildren();
                this.elements = new ArrayList(children.length);
                for( int i = 0; i < children.length; ++i )
                {
                    GalleryElement e = children[i];
                    try
                    {
                        // Elements with no short label, or not available under the current filter,
                        // are left out; an element that throws while being checked is printed and
                        // skipped, so one faulty element cannot empty the list.
                        if( ModelUtil.hasLength(e.getShortLabel()) &&
                              isAvailable(e) )
                            this.elements.add(e);
                    }
                    // Skip elements that fail to report their details.
                    catch( RuntimeException ex )
                    {
                        ex.printStackTrace();
                    }
                }
                
                // Sorting relies on GalleryElement's natural order, so a folder shows its items in
                // the same order every time it is selected.
                Collections.sort(this.elements);
            }
            else
                this.elements = Collections.EMPTY_LIST;
        }
        
        public int getSize()
        {
            return elements.size();
        }
        
        public Object getElementAt(int index)
        {
            return elements.get(index);
        }

        /**
         * In the all-items modes everything passes; with a project, membership in the project's
         * scope decides; otherwise the element's own availability in the context decides.
         */
        private boolean isAvailable(final GalleryElement e)
        {
            if( isAllScope() )
                return true;
            return hasProjectContext() 
                    ? e.isInScope(getScope())
                    : e.isAvailable(_context);
        }
    }

    /**
     * Each node wraps one folder and builds its child nodes in its constructor, so the whole
     * subtree exists once the root is created.
     */
    private final class GalleryTreeNode extends DefaultMutableTreeNode
    {
        public GalleryTreeNode(GalleryFolder folder)
        {
            super(folder);
            GalleryFolder[] folders = folder.getFolderChildren();
            Arrays.sort(folders);
            // Child folders are sorted by natural order; a folder that fails isAvailable drops its
            // entire subtree, while the root itself is never filtered.
            for( int i = 0; i < folders.length; ++i )
            {
                GalleryFolder f = folders[i];
                // Test if the GalleryFolder is in scope.
                if( isAvailable(f) )
                    add(new GalleryTreeNode(f));
            }
        }
        
        /**
         * The same three-way rule as the list model's check, applied to folders.
         */
        private boolean isAvailable(final GalleryFolder f)
        {
            if( isAllScope() )
                return true;
            // There is a project context, filter on project scope.
            return hasProjectContext() 
                    ? f.isInScope(getScope())
                    : f.isAvailable(_context);
        }

        private GalleryFolder getGalleryFolder()
        {
            // The user object is always the folder passed to the constructor.
            return (GalleryFolder)getUserObject();
        }
    }

    private final class ItemListCellRenderer extends DefaultListCellRenderer
    {
        /**
         * The superclass call applies the selection colors and focus border; the label content is
         * then replaced. Values are cast directly, since the list models here hold only
         * GalleryElement.
         */
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index,
                                               isSelected, cellHasFocus);
            GalleryElement element = (GalleryElement)value;
            // Unavailability is shown by disabling the row, so an item included only by the
            // all-items filter appears greyed but is still listed.
            boolean enabled = element.isAvailable(_context);
            Icon icon = element.getIcon();
            Icon disabledIcon = element.getDisabledIcon();
            setIcon(icon != null ? icon : NULL_ICON);
            setDisabledIcon(disabledIcon != null ? disabledIcon : NULL_ICON);
            setText(element.getShortLabel());
            setToolTipText(element.getToolTipText());
            // A row is enabled only when both the element and the list are enabled.
            setEnabled(enabled && list.isEnabled());
            return this;
        }
    }

    /**
     * Renders category rows with text only and no icons.
     */
    private static final class CategoryTreeCellRenderer
                                        extends DefaultTreeCellRenderer
    {
        /*
         * This is called for the renderer for <b>every</b> Item in the
         * tree so make sure it is same for all items throughout
         * this method!
         */
        public Component getTreeCellRendererComponent(JTree tree, 
                                        Object value, 
                                        boolean sel, 
                                        boolean expanded, 
                                        boolean leaf, 
                                        int row, 
                                        boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, 
                                               sel, expanded, 
                                               leaf, row, hasFocus);
            // Clears the folder or leaf icon chosen by the superclass for every row.
            setIcon(null);
            // The tooltip repeats the row text; the tree is registered with the ToolTipManager in
            // postInit so these tooltips appear.
            setToolTipText(getText());
            return this;
        }
    }
    
    /**
     * Combo entries; toString gives the shown label, and isAllScope compares the constants by
     * identity, not by name.
     */
    private static class FilterChoice
    {
        private final String _name;
        protected FilterChoice(String name)
        {
            _name = name;
        }
        public String toString()
        {
            return _name;
        }
    }
    
    /**
     * Options for filtering the items shown in the gallery
     * when there is a project context.
     */
    private static final class ProjectFilterChoice extends FilterChoice
    {
        /**
         * Both constants are created when the class is first used, reading their labels from
         * GalleryArb.
         */
        public static final ProjectFilterChoice PROJECT_TECHNOLOGIES =
            new ProjectFilterChoice(GalleryArb.getString(13));
        public static final ProjectFilterChoice ALL_TECHNOLOGIES =
            new ProjectFilterChoice(GalleryArb.getString(12));
        
        private ProjectFilterChoice(String name)
        {
            super(name);
        }
    }
    
    /**
     * Options for filtering the items shown in the gallery
     * when there is *no* project context.
     * - available items
     * - all items
     */
    private static final class GlobalFilterChoice extends FilterChoice
    {
        /**
         * The no-project counterparts; AVAILABLE_ITEMS filters with each item's isAvailable, and
         * ALL_ITEMS turns filtering off.
         */
        public static final GlobalFilterChoice AVAILABLE_ITEMS =
            new GlobalFilterChoice(GalleryArb.getString(14));
        public static final GlobalFilterChoice ALL_ITEMS =
            new GlobalFilterChoice(GalleryArb.getString(15));
        
        private GlobalFilterChoice(String name)
        {
            super(name);
        }

    }

}
