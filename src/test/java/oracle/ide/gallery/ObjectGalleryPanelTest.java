/*
 * Drives the object gallery panel on the event thread by reaching its fields directly (treeCat,
 * listItem, comboFilter, the two split panes, jspDescription). The gallery it uses has folders and
 * items added out of order, an item with an empty label, a wizard class that can't be loaded and
 * wizards that need a project. Helpers read back tree rows, item labels, filter choices and
 * renderer enabled state as plain strings and booleans, so each test can compare whole lists.
 * Every test body runs through onEdt, and each shown frame is recorded so closeFrames disposes it
 * afterwards.
 */
package oracle.ide.gallery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.wizard.Wizard;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ObjectGalleryPanelTest
{
    /**
     * Keeps Wizard's default isAvailable of true, so its items count as available in any context,
     * a null one included.
     */
    public static class OkWizard extends Wizard
    {
    }

    /**
     * Available only when the context has a project, so under a null context Gone drops out of
     * Available Items and renders disabled under All Items.
     */
    public static class ProjectWizard extends Wizard
    {
        public boolean isAvailable(Context context)
        {
            return context != null && context.getProject() != null;
        }
    }

    /**
     * Binary names, with '$' before the nested class, which is the form Class.forName in
     * GalleryElement.getWizard loads.
     */
    private static final String OK = OkWizard.class.getName();
    private static final String NEEDS_PROJECT = ProjectWizard.class.getName();

    /**
     * Every frame that show opens, kept so closeFrames can dispose them after each test.
     */
    private final List<JFrame> frames = new ArrayList<>();

    /** Alpha (key a) holds One and the folder Inner; Beta (b) four items; Gamma (c) one item. */
    private static RootGalleryFolder gallery()
    {
        // Folders go in as Gamma, Beta, Alpha and Beta's items unsorted, so the tests can check
        // that rows and items come out in name order.
        RootGalleryFolder root = new RootGalleryFolder();
        GalleryFolder beta = new GalleryFolder("Beta");
        GalleryFolder alpha = new GalleryFolder("Alpha");
        GalleryFolder inner = new GalleryFolder("Inner");
        GalleryFolder gamma = new GalleryFolder("Gamma");
        root.add(gamma);
        root.add(beta);
        root.add(alpha);
        alpha.add(inner);
        alpha.add(new GalleryElement("One", "One long", OK, null, "a"));
        // Deep's wizard needs a project, so under a null context Inner has no available element.
        inner.add(new GalleryElement("Deep", "Deep long", NEEDS_PROJECT, null, "a"));
        beta.add(new GalleryElement("Zeta", "Zeta long", OK, null, "b"));
        beta.add(new GalleryElement("", "Unlabelled", OK, null, "b"));
        // No such class: getWizard returns null, so Mid is unavailable in every context and
        // double-clicking it must bring up the error dialog.
        beta.add(new GalleryElement("Mid", "Mid long", "no.such.Wizard", null, "b"));
        beta.add(new GalleryElement("Alpha", "Alpha long", OK, null, "b"));
        gamma.add(new GalleryElement("Gone", "Gone long", NEEDS_PROJECT, null, "c"));
        return root;
    }

    /**
     * Called with no keys it gives an empty scope, and the tests then expect only All Technologies
     * among the filters.
     */
    private static Context project(String... technologyKeys)
    {
        Project project = new Project();
        TechnologyScopeConfiguration.getInstance(project)
            .setTechnologyScope(new TechnologyScope(technologyKeys));
        return new Context(project);
    }

    /**
     * pack sizes the frame to the panel's preferred size, so the split panes get real sizes before
     * their dividers are read.
     */
    private ObjectGalleryPanel show(ObjectGalleryPanel panel)
    {
        JFrame frame = new JFrame();
        frames.add(frame);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        return panel;
    }

    @AfterEach
    void closeFrames() throws Exception
    {
        onEdt(() -> frames.forEach(Window::dispose));
    }

    /**
     * invokeAndWait wraps anything the body throws in InvocationTargetException; the cause is
     * rethrown so the test sees the original failure.
     */
    private static void onEdt(Runnable body) throws Exception
    {
        try
        {
            SwingUtilities.invokeAndWait(body);
        }
        catch( InvocationTargetException e )
        {
            // JUnit's assertion failures are Errors, so a failed assert inside the body fails the
            // test with its own message.
            if( e.getCause() instanceof Error )
                throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    private static List<String> rows(ObjectGalleryPanel panel)
    {
        List<String> rows = new ArrayList<>();
        // Only visible rows count, so folders under a collapsed row are left out; each row is
        // named by its last path component's toString.
        for( int i = 0; i < panel.treeCat.getRowCount(); i++ )
            rows.add(panel.treeCat.getPathForRow(i).getLastPathComponent().toString());
        return rows;
    }

    private static List<String> items(ObjectGalleryPanel panel)
    {
        List<String> items = new ArrayList<>();
        // The cast means the list model must hold the GalleryElement objects themselves.
        ListModel model = panel.listItem.getModel();
        for( int i = 0; i < model.getSize(); i++ )
            items.add(((GalleryElement) model.getElementAt(i)).getShortLabel());
        return items;
    }

    private static String selectedCategory(ObjectGalleryPanel panel)
    {
        return panel.treeCat.getSelectionPath().getLastPathComponent().toString();
    }

    private static void selectCategory(ObjectGalleryPanel panel, String name)
    {
        // Selects by the row's current position, so the folder must be on a visible row.
        panel.treeCat.setSelectionRow(rows(panel).indexOf(name));
    }

    private static List<String> filters(ObjectGalleryPanel panel)
    {
        List<String> choices = new ArrayList<>();
        for( int i = 0; i < panel.comboFilter.getItemCount(); i++ )
            choices.add(panel.comboFilter.getItemAt(i).toString());
        return choices;
    }

    private static boolean rowEnabled(ObjectGalleryPanel panel, int index)
    {
        JList list = panel.listItem;
        // Asks the renderer for an unselected, unfocused cell and reports whether that component
        // is enabled.
        return list.getCellRenderer().getListCellRendererComponent(
            list, list.getModel().getElementAt(index), index, false, false).isEnabled();
    }

    private static void doubleClick(ObjectGalleryPanel panel)
    {
        // A MOUSE_CLICKED event with click count 2 at (5, 5), dispatched straight to the list, so
        // its listeners run before this returns.
        panel.listItem.dispatchEvent(new MouseEvent(panel.listItem, MouseEvent.MOUSE_CLICKED,
                                                    System.currentTimeMillis(), 0, 5, 5, 2, false));
    }

    @Test
    void browsesSortedFoldersAndItemsAndDescribesTheChosenItem() throws Exception
    {
        onEdt(() -> {
            ObjectGalleryPanel panel = show(new ObjectGalleryPanel(gallery(), project()));
            // With an empty scope the only filter is All Technologies, so every folder shows, in
            // name order.
            assertEquals(List.of("Alpha", "Beta", "Gamma"), rows(panel));
            selectCategory(panel, "Beta");
            // Beta has four elements but three are listed, the empty-labelled one missing; Mid is
            // listed because this filter goes by technology, not by wizard.
            assertEquals(List.of("Alpha", "Mid", "Zeta"), items(panel));
            panel.listItem.setSelectedIndex(2);
            // Index 2 is Zeta, so its long label fills the description.
            assertEquals("Zeta long", panel.jspDescription.getLabelComponent().getText());
        });
    }

    @Test
    void filtersByProjectScopeOrByAvailability() throws Exception
    {
        onEdt(() -> {
            ObjectGalleryPanel scoped = new ObjectGalleryPanel(gallery(), project("a", "b"));
            // A project with a non-empty scope offers Project Technologies first, and it is the
            // one in effect.
            assertEquals(List.of("Project Technologies", "All Technologies"), filters(scoped));
            // Gamma's only key is c, outside the scope, so it is pruned; Inner shows because
            // Alpha's row is expanded.
            assertEquals(List.of("Alpha", "Inner", "Beta"), rows(scoped));
            scoped.comboFilter.setSelectedIndex(1);
            assertEquals(List.of("Alpha", "Beta", "Gamma"), rows(scoped));

            assertEquals(List.of("All Technologies"),
                         filters(new ObjectGalleryPanel(gallery(), project())));

            ObjectGalleryPanel global = new ObjectGalleryPanel(gallery(), null);
            // A null context swaps the technology choices for availability ones.
            assertEquals(List.of("Available Items", "All Items"), filters(global));
            // Gamma goes because its only item, Gone, needs a project.
            assertEquals(List.of("Alpha", "Beta"), rows(global));
            selectCategory(global, "Beta");
            // Mid has no loadable wizard and the empty-labelled item is never listed.
            assertEquals(List.of("Alpha", "Zeta"), items(global));
            global.comboFilter.setSelectedIndex(1);
            assertEquals(List.of("Alpha", "Beta", "Gamma"), rows(global));
            selectCategory(global, "Gamma");
            assertEquals(List.of("Gone"), items(global));
            // Under All Items Gone is listed, but its renderer component is disabled.
            assertFalse(rowEnabled(global, 0));
        });
    }

    @Test
    void doubleClickInvokesTheItemsWizardOrReportsItsAbsence() throws Exception
    {
        List<ActionEvent> events = new ArrayList<>();
        ActionListener listener = events::add;
        // One-slot array so the lambdas can pass the panel between event-thread tasks.
        ObjectGalleryPanel[] panel = new ObjectGalleryPanel[1];
        onEdt(() -> {
            panel[0] = show(new ObjectGalleryPanel(gallery(), project()));
            panel[0].addActionListener(listener);
            selectCategory(panel[0], "Beta");
            // Index 2 of Alpha, Mid, Zeta is Zeta, whose wizard is an OkWizard.
            panel[0].listItem.setSelectedIndex(2);
            doubleClick(panel[0]);
            assertEquals(1, events.size());
            assertEquals("ITEM_INVOKED", events.get(0).getActionCommand());
            // The event's source is the very instance the element cached in getWizard, not a fresh
            // one.
            assertSame(((GalleryElement) panel[0].listItem.getSelectedValue()).getWizard(),
                       events.get(0).getSource());
            assertTrue(events.get(0).getSource() instanceof OkWizard);
            panel[0].removeActionListener(listener);
            // With the listener removed, a second double-click adds nothing.
            doubleClick(panel[0]);
            assertEquals(1, events.size());

            panel[0].addActionListener(listener);
            // Index 1 is Mid, whose wizard class can't be loaded.
            panel[0].listItem.setSelectedIndex(1);
        });
        // Queued with invokeLater rather than onEdt, so the test thread can poll for the dialog
        // even if the click's handler waits on it.
        SwingUtilities.invokeLater(() -> doubleClick(panel[0]));
        JDialog dialog = null;
        // Polls every 50 ms, at most 100 times (about 5 seconds), for any showing JDialog.
        for( int tries = 0; dialog == null && tries < 100; tries++ )
        {
            Thread.sleep(50);
            for( Window window : Window.getWindows() )
                if( window instanceof JDialog && window.isShowing() )
                    dialog = (JDialog) window;
        }
        assertNotNull(dialog, "no error dialog");
        // The title is GalleryArb string 0.
        assertEquals("New Gallery", dialog.getTitle());
        JDialog shown = dialog;
        onEdt(shown::dispose);
        // No action event is fired for a missing wizard, though the listener was added back.
        assertEquals(1, events.size());
    }

    @Test
    void remembersCategoryItemExpansionAndDividersForTheNextPanel() throws Exception
    {
        // Shared root: it carries what the first panel remembered over to the second.
        RootGalleryFolder root = gallery();
        Context context = project("a", "b");
        ObjectGalleryPanel[] panel = new ObjectGalleryPanel[1];
        onEdt(() -> {
            ObjectGalleryPanel first = show(new ObjectGalleryPanel(root, context));
            selectCategory(first, "Beta");
            first.listItem.setSelectedIndex(1);
            // Switching to All Technologies keeps the chosen category and item, as the next two
            // asserts check.
            first.comboFilter.setSelectedIndex(1);
            assertEquals("Beta", selectedCategory(first));
            assertEquals(1, first.listItem.getSelectedIndex());
            // The expansion is expected to survive into the second panel, whose rows later show
            // Inner.
            first.treeCat.expandRow(rows(first).indexOf("Alpha"));
            panel[0] = first;
        });
        // A separate task, so it runs after whatever showing the frame queued on the event thread.
        onEdt(() -> {
            ObjectGalleryPanel first = panel[0];
            // With no location saved in the root, the main divider sits at 33% of the width left
            // after the divider, e.g. width 500 and divider size 10 give (int) (490 * 0.33) = 161.
            assertEquals((int) ((first.splitPane.getWidth() - first.splitPane.getDividerSize()) * 0.33),
                         first.getMainDividerLocation());
            // The item split defaults likewise to 65% of its height: height 300 and divider size
            // 10 give (int) (290 * 0.65) = 188.
            assertEquals((int) ((first.itemSplitPane.getHeight() - first.itemSplitPane.getDividerSize()) * 0.65),
                         first.getItemDividerLocation());
            first.splitPane.setDividerLocation(120);
            first.itemSplitPane.setDividerLocation(80);
            // Saving into the root is the host's job, just as the example's window handler does on
            // close.
            root.setMainDividerLocation(first.getMainDividerLocation());
            root.setItemDividerLocation(first.getItemDividerLocation());
            panel[0] = show(new ObjectGalleryPanel(root, context));
        });
        onEdt(() -> {
            ObjectGalleryPanel second = panel[0];
            // The new panel restores category, item index and both dividers from the root.
            assertEquals("Beta", selectedCategory(second));
            assertEquals(1, second.listItem.getSelectedIndex());
            assertEquals(120, second.getMainDividerLocation());
            assertEquals(80, second.getItemDividerLocation());
            second.comboFilter.setSelectedIndex(1);
            // Gamma is back under All Technologies, and Inner shows because Alpha's expansion was
            // kept.
            assertEquals(List.of("Alpha", "Inner", "Beta", "Gamma"), rows(second));

            root.setLastSelItem(99);
            // 99 is past Beta's three items, and the panel is expected to select the last index,
            // 2.
            assertEquals(2, new ObjectGalleryPanel(root, context).listItem.getSelectedIndex());
        });
    }

    @Test
    void preselectsAFolderAndWizardWithoutChangingTheRememberedChoice() throws Exception
    {
        RootGalleryFolder root = gallery();
        onEdt(() -> {
            ObjectGalleryPanel panel = show(new ObjectGalleryPanel(root, project("a", "b")));
            selectCategory(panel, "Beta");
            panel.listItem.setSelectedIndex(1);
            Object remembered = root.getSelectedCategoryPath().getLastPathComponent();

            // Expects Zeta, though Alpha, which sorts first in Beta, uses the same wizard class.
            panel.setInitialSelection("Beta", OK);
            assertEquals("Beta", selectedCategory(panel));
            assertEquals("Zeta", items(panel).get(panel.listItem.getSelectedIndex()));
            // With no folder named, the expected result is the Alpha folder with One selected at
            // index 0.
            panel.setInitialSelection(OK);
            assertEquals("Alpha", selectedCategory(panel));
            assertEquals(List.of("One"), items(panel));
            assertEquals(0, panel.listItem.getSelectedIndex());

            // Preselection leaves the root's remembered category and item index as the user set
            // them.
            assertSame(remembered, root.getSelectedCategoryPath().getLastPathComponent());
            assertEquals(1, root.getLastSelItem());
        });
    }

    @Test
    void rebuildsWithANewContext() throws Exception
    {
        onEdt(() -> {
            ObjectGalleryPanel panel = show(new ObjectGalleryPanel(gallery(), null));
            // Index 1 under a null context is All Items, which lists Gone, disabled.
            panel.comboFilter.setSelectedIndex(1);
            selectCategory(panel, "Gamma");
            assertFalse(rowEnabled(panel, 0));
            // A context with a project makes Gone available, so its row renders enabled.
            panel.setContext(project("c"));
            assertTrue(rowEnabled(panel, 0));
            // Index 0 is now Project Technologies, and only Gamma has a key in scope c.
            panel.comboFilter.setSelectedIndex(0);
            assertEquals(List.of("Gamma"), rows(panel));
        });
    }
}
