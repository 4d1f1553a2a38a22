/*
 * Opens the object gallery on a small gallery, doing the host's part: it builds the root folder,
 * gives the panel a project context, prints the class of each invoked wizard and, on closing,
 * stores the panel's divider locations into the root folder.
 */
package oracle.ide.gallery;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.wizard.Wizard;

public class ObjectGalleryExample
{
    /**
     * These three add nothing to Wizard, so they are available in any context, null included.
     */
    public static class FileWizard extends Wizard
    {
    }

    public static class JavaClassWizard extends Wizard
    {
    }

    public static class WebPageWizard extends Wizard
    {
    }

    /** Needs a project: unavailable without one. */
    public static class ProjectWizard extends Wizard
    {
        /**
         * Overrides the default of true; a Context without a project makes the Project item
         * unavailable.
         */
        public boolean isAvailable(Context context)
        {
            return context != null && context.getProject() != null;
        }
    }

    public static void main(String[] args)
    {
        // Builds and shows the window on the event dispatch thread.
        SwingUtilities.invokeLater(ObjectGalleryExample::open);
    }

    private static void open()
    {
        // Appending '$' and a nested class name gives the binary name that Class.forName loads in
        // GalleryElement.getWizard.
        String name = ObjectGalleryExample.class.getName();
        RootGalleryFolder root = new RootGalleryFolder();
        GalleryFolder general = new GalleryFolder("General");
        GalleryFolder java = new GalleryFolder("Java");
        GalleryFolder web = new GalleryFolder("Web Tier");
        // Java goes under General, so the top level holds only General and Web Tier.
        root.add(general);
        root.add(web);
        general.add(java);
        general.add(new GalleryElement("Project", "Creates an empty project.",
                                       name + "$ProjectWizard", UIManager.getIcon("FileView.directoryIcon"), "Java"));
        // Two keys: the item is in scope when the project has either Java or HTML.
        general.add(new GalleryElement("File", "Creates an empty file of any type.",
                                       name + "$FileWizard", UIManager.getIcon("FileView.fileIcon"), "Java", "HTML"));
        java.add(new GalleryElement("Class", "Creates a new Java class.",
                                    name + "$JavaClassWizard", null, "Java"));
        // This class declares no such nested class; when loading fails, getWizard returns null and
        // the item counts as unavailable.
        java.add(new GalleryElement("Interface", "Creates a new Java interface; its wizard is not installed.",
                                    name + "$MissingWizard", null, "Java"));
        web.add(new GalleryElement("HTML Page", "Creates a new HTML page.",
                                   name + "$WebPageWizard", null, "HTML"));

        Project project = new Project();
        // The scope holds only Java, so Web Tier, whose one item is keyed HTML, is out of scope by
        // GalleryFolder.isInScope.
        TechnologyScopeConfiguration.getInstance(project).setTechnologyScope(new TechnologyScope("Java"));
        ObjectGalleryPanel panel = new ObjectGalleryPanel(root, new Context(project));
        // The event's source is the invoked wizard, so this prints e.g.
        // oracle.ide.gallery.ObjectGalleryExample$FileWizard.
        panel.addActionListener(e -> System.out.println(e.getSource().getClass().getName()));

        // The IDE's single main window, created on the first call.
        JFrame frame = Ide.getMainWindow();
        frame.setTitle("New Gallery");
        // Closing goes through windowClosing below, which saves the dividers before exiting.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Stored in the root, where a panel built later on the same root reads them back.
                root.setMainDividerLocation(panel.getMainDividerLocation());
                root.setItemDividerLocation(panel.getItemDividerLocation());
                System.exit(0);
            }
        });
        frame.getContentPane().add(panel);
        frame.setSize(640, 420);
        frame.setVisible(true);
    }
}
