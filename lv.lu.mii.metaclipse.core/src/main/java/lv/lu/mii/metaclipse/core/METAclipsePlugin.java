package lv.lu.mii.metaclipse.core;

import java.net.URL;

import lv.lu.mii.metaclipse.core.repository.RepositorySaveablesProvider;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class METAclipsePlugin extends AbstractUIPlugin {

	/** 
	 * ID string for graph diagram editor
	 */
	public static final String GRAPH_DIAGRAM_EDITOR = "lv.lu.mii.metaclipse.gde4e.graphDiagramEditor";
	
	/**
	 * The {@link METAclipsePlugin} instance
	 */
	private static METAclipsePlugin metaclipsePlugin;
	
	/**
	 * A prefix for the {@link ImageRegistry}
	 */
	private static final String REGISTRY_PREFIX = "lv.lu.mii.metaclipse.ui_"; //$NON-NLS-1$
	
	/**
	 * A {@link ImageRegistry} that prevents multiple requests of the same image from the file system
	 */
    private ImageRegistry imageRegistry = new ImageRegistry();
	
    /**
     * A {@link RepositorySaveablesProvider} that handles the storage of {@uml Repository}s in the Workspace
     */
    private RepositorySaveablesProvider saveablesProvider;
	

    /**
     * The Constructor
     */
	public METAclipsePlugin() {
		// The platform creates the activator, and every static accessor below reads this field.
		// They return null or fail until construction has happened, and a later instance replaces
		// an earlier one.
		metaclipsePlugin = this;
	}

	/**
	 * Retrieves the page that is active in the active window of the workbench.
	 * 
	 * @return The active page.
	 */
	public static IWorkbenchPage getActivePage() {
		return getInstance().internalGetActivePage();
	}
    
	/**
	 * Retrieves the shell of the active workbench window.
	 * 
	 * @return The active workbench shell, or null if there is no active window.
	 */
	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		if (window != null) {
			return window.getShell();
		}
		return null;
	}

	/**
	 * Retrieves the active workbench window.
	 * 
	 * @return The active workbench window.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		// getActiveWorkbenchWindow returns null when there is no active window or when called off
		// the UI thread, so callers must handle null.
		return getInstance().getWorkbench().getActiveWorkbenchWindow();
	}

	/**
	 * Gives an instance of {@link METAclipsePlugin} associated with the entire workbench.
	 * 
	 * @return The {@link METAclipsePlugin} instance.
	 */
	public static METAclipsePlugin getInstance() {
		return metaclipsePlugin;
	}


	/**
	 * @return The plugin ID, defined in the manifest.
	 */
	public static String getPluginId() {
		return "lv.lu.mii.metaclipse.core"; //$NON-NLS-1$
	}

	/**
	 * @return The {@link IWorkspace} associated with this platform instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Retrieves an {@link ImageDescriptor} for the requested image from the plug-in's icons folder.
	 * Returns null if no path is given.
	 * 
	 * @param imagePath Path to the image relative to the icons folder
	 * @return The image descriptor or null
	 */
	public ImageDescriptor getImageDescriptor(String imagePath) {
		if (imagePath == null) {
			return null;
		}
		// Paths are resolved against the bundle root under icons/, e.g. "a/b.gif" becomes
		// icons/a/b.gif.
		IPath path = new Path("icons/" + imagePath); //$NON-NLS-1$

		URL url = FileLocator.find(getBundle(), path, null);
		// find returns null for a missing file, and createFromURL then gives the missing-image
		// descriptor, so a bad path yields a placeholder rather than null.
		return ImageDescriptor.createFromURL(url);

	}
	
	/**
	 * Retrieves an {@link Image} for the requested image. 
	 * Prevents multiple requests of the same image from the file system by storing it in the {@link ImageRegistry}
	 * as a {@link ImageDescriptor}. <br>
	 * Returns null if no path is given.
	 * 
	 * @param imagePath Path to the image relative to the icons folder
	 * @return The {@link Image}
	 */
	public Image getImageFromRegistry(String imagePath) {
		if (imagePath == null) {
			return null;
		}
		// Keys carry a prefix, e.g. "x.gif" is stored as "lv.lu.mii.metaclipse.ui_x.gif".
		String key = REGISTRY_PREFIX + imagePath;
		Image result = imageRegistry.get(key);
		if (result == null) {
			// ImageRegistry rejects putting an existing key, so put runs only after a miss. The
			// registry creates and owns the Image, and callers must not dispose it.
			imageRegistry.put(key, getImageDescriptor(imagePath));
			result = imageRegistry.get(key);
		}
		return result;
	}
	
	/**
	 * Gets {@link RepositorySaveablesProvider} registered with this editor. 
	 * If the saveables provider was not already registered, sets up the new saveables provider.
	 * 
	 * @return The {@link RepositorySaveablesProvider}
	 */
	public RepositorySaveablesProvider getSaveablesProvider() {
		// Created lazily without synchronization, one provider per plugin instance.
		if (saveablesProvider == null) {
			saveablesProvider = new RepositorySaveablesProvider();
		}
		return saveablesProvider;
	}

	/**
	 * Gives the page that is active in the active window of the workbench.
	 * 
	 * @return The active page.
	 */
	private IWorkbenchPage internalGetActivePage() {
		IWorkbenchWindow window = getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		return window.getActivePage();
	}


}
