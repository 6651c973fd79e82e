package lv.lu.mii.metaclipse.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.core.repository.WRepositoryRegistry;
import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.general.CommandStack;
import lv.lu.mii.metaclipse.model.project.OpenProjectCommand;
import lv.lu.mii.metaclipse.model.project.Project;
import lv.lu.mii.metaclipse.model.project.ProjectFactory;
import lv.lu.mii.metaclipse.model.properties.GridColumn;
import lv.lu.mii.metaclipse.model.properties.GridRow;
import lv.lu.mii.metaclipse.model.properties.RowElement;
import lv.lu.mii.metaclipse.model.properties.Tab;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.IRepositoryChangeListener;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISaveablesLifecycleListener;
import org.eclipse.ui.Saveable;
import org.eclipse.ui.SaveablesLifecycleEvent;

/**
 * The METAclipse project nature, also a {@link Saveable} for the project's repository. 
 * It is used as an interface to {@uml Repository} related operations.
 */
public class METAclipseProject extends Saveable implements IProjectNature, IRepositoryChangeListener, ISaveablesLifecycleListener {

    /**
     * Constant specifying the nature of this project.
     */
    public final static String METACLIPSE_NATURE = "lv.lu.mii.metaclipse.nature"; //$NON-NLS-1$

    /**
     * Types whose changes are ignored by the repository change tracking
     */
    private static List<Class<? extends WObject>> ignorables = null;


    /**
     * A {@link Set} of {@link IMETAclipseProjectChangeListener}s 
     * for the case when the {@link METAclipseProject} changes
     */
    private Set<IMETAclipseProjectChangeListener> listeners = new HashSet<IMETAclipseProjectChangeListener>();

    /**
     * The {@link IProject} this nature is associated with
     */
    private IProject project;

    /**
     * The {@link METAclipseProject} dirty state
     */
    private boolean dirty;


    /**
     * Initializes if needed and gets the types to ignore.
     * (Commands, CommandStacks, Projects, GridRows, GridColumns, RowElements, Tabs)
     * 
     * @return {@link List} of all types to ignore
     */
    private synchronized static List<Class<? extends WObject>> getIgnorables() {
        // Built once under the class lock. The same list instance is handed to every repository
        // controller, so changes to it affect all projects.
        if (ignorables == null) {
            ignorables = new ArrayList<Class<? extends WObject>>();
            ignorables.add(Command.class);
            ignorables.add(CommandStack.class);
            ignorables.add(Project.class);
            ignorables.add(GridRow.class);
            ignorables.add(GridColumn.class);
            ignorables.add(RowElement.class);
            ignorables.add(Tab.class);
        }
        return ignorables;
    }


    /**
     * Adds an {@link IMETAclipseProjectChangeListener} to the list of listeners
     * listening for the change of a {@link METAclipseProject}.
     * This may happen for example when applying dirty change.
     * 
     * @param listener An {@link IMETAclipseProjectChangeListener}
     */
    public void addChangeListener(IMETAclipseProjectChangeListener listener) {
        // A Set, so adding the same listener twice registers it once.
        listeners.add(listener);
    }

    /**
     * Does nothing.
     * (Just to comply with the {@link IProjectNature})
     */
    @Override
    public void configure() throws CoreException {
    }

    /**
     * Removes the {@link METAclipseProject} as a change listener.
     */
    @Override
    public void deconfigure() throws CoreException {
        // Before setProject has run there is no repository to unregister from.
        if (project != null) {
            Repository repository = WRepositoryRegistry.getInstance().getRepository(project);
            WRepositoryController.getInstance(repository).removeChangeListener(this);
        }
    }

    /**
     * Saves the repository of the project.
     * 
     * @param monitor The progress monitor
     */
    @Override
    public void doSave(IProgressMonitor monitor) throws CoreException {
        // The task is sized 1000 but no work is reported. done() runs in finally even when saving
        // throws.
        monitor.beginTask("Saving METAclipse repository resources", 1000);
        try {
            Repository repository = WRepositoryRegistry.getInstance().getRepository(getProject());
            WRepositoryOperations.saveRepository(repository);
            // Reached only after a successful save, so a failed save leaves the project dirty. The
            // listeners have already heard of the save through setDirty in saveRepository.
            dirty = false;
        } finally {
            monitor.done();
        }
    }

    /**
     * If objects are identical.
     * 
     * @return True if objects are equal, otherwise false
     */
    @Override
    public boolean equals(Object object) {
        // Identity equality, which Saveable requires overriding. It stays consistent with hashCode
        // because equal objects share the same project.
        if (this == object) {
            return true;
        }

        return false;
    }

    /**
     * Gets the associated {@link METAclipse} image for projects.
     * 
     * @return The {@link METAclipse} image
     */
    @Override
    public ImageDescriptor getImageDescriptor() {
        return METAclipsePlugin.getInstance().getImageDescriptor("metaclipse_perspective.gif"); //$NON-NLS-1$
    }

    /**
     * Gets the name of the {@link IProject}, registered with this nature.
     * 
     * @return The name
     */
    @Override
    public String getName() {
        return project == null ? "" : project.getName(); //$NON-NLS-1$
    }

    /**
     * Gets the {@link IProject}, registered with this nature.
     * 
     * @return The project
     */
    public IProject getProject() {
        return project;
    }

    /**
     * Gets the tool tip for the {@link METAclipseProject}.
     * 
     * @return The tool tip
     */
    @Override
    public String getToolTipText() {
        return project == null ? "" : project.getName();
    }

    /**
     * Gets the hash code.
     * 
     * @return The hash code
     */
    @Override
    public int hashCode() {
        // Derived from the project, so calling setProject while this object sits in a hashed
        // collection makes it unreachable there.
        return project == null ? 0 : project.hashCode();
    }

    /**
     * Checks whether the {@link METAclipseProject} is dirty.
     * 
     * @return True if dirty, otherwise false
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Marks the {@link METAclipseProject} as dirty and notifies listeners. 
     * 
     * @param repository A changed {@link Repository}
     */
    @Override
    public void notifyChanged(Repository repository) {
        // Any change reported by the repository controller registered in setProject marks the
        // project dirty.
        setDirty(true);
    }

    /**
     * Remove {@link IMETAclipseProjectChangeListener} from the list of 
     * listeners that listen for the change of {@link METAclipseProject}.
     * 
     * @param listener An {@link IMETAclipseProjectChangeListener}
     */
    public void removeChangeListener(IMETAclipseProjectChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the dirty state of the {@link METAclipseProject} and notifies all associated 
     * {@link IMETAclipseProjectChangeListener}s about the change.
     * 
     * @param dirty True for dirty state
     */
    public void setDirty(boolean dirty) {
        // Listeners are notified even when the value does not change, in HashSet order. Adding or
        // removing listeners from within a callback throws ConcurrentModificationException.
        this.dirty = dirty;
        for (IMETAclipseProjectChangeListener listener : listeners) {
            listener.notifyChangedDirty(this);
        }
    }

    /**
     * Sets the {@link IProject} and registers as {@uml Repository} change listener.
     * 
     * @param project The project
     */
    public void setProject(IProject project) {
        // Unregister from the previous repository first, so its changes no longer mark this
        // project dirty after the switch.
        if (this.project != null) {
            Repository repository = WRepositoryRegistry.getInstance().getRepository(this.project);
            WRepositoryController.getInstance(repository).removeChangeListener(this);
        }
        this.project = project;
        Repository repository = WRepositoryRegistry.getInstance().getRepository(this.project);
        WRepositoryController repositoryController = WRepositoryController.getInstance(repository);
        repositoryController.addChangeListener(this);
        // The ignore list is applied to the new repository's controller each time a project is
        // set.
        repositoryController.setChangeIgnoreObjects(getIgnorables());
    }

    /**
     * Executes an open project command once this project has been opened as a saveable.
     * 
     * @param event The lifecycle event
     */
    @Override
    public void handleLifecycleEvent(SaveablesLifecycleEvent event) {
        if (event.getEventType() == SaveablesLifecycleEvent.POST_OPEN) {
            // Only the first saveable in the event is checked, and the event must carry at least
            // one. It has to be the very instance the registry holds for this project, since
            // equals is identity.
            if (event.getSaveables()[0].equals(WRepositoryRegistry.getInstance().getMETAclipseProject(project))) {
                OpenProjectCommand openProjectCommand = ProjectFactory.eINSTANCE.createOpenProjectCommand();
                WRepositoryOperations.executeCommand(WRepositoryRegistry.getInstance().getRepository(project), openProjectCommand);
            }
        }
    }

}
