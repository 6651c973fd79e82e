/*
 * A process-wide singleton that opens and tracks the repository behind each Eclipse project. It
 * keeps two maps, project to repository and repository to project, as inverse views of each other.
 * getRepository opens a repository on first request, in a .repository folder under the project
 * location, and writes that folder path into the Project object. Only one repository may be open
 * at a time, so asking for a second project's repository throws RepositoryAlreadyOpenException.
 * closeAllRepositories closes each repository through its controller and then resets both maps.
 */
package lv.lu.mii.metaclipse.core.repository;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;
import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.preferences.METAclipseGeneralPreferencesPage;
import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class WRepositoryRegistry {

	private static WRepositoryRegistry instance;

	private Map<IProject, Repository> repositories;

	private Map<Repository, IProject> projects;

	protected WRepositoryRegistry() {
		initialize();
	}

	/**
	 * Created lazily. The method is synchronized, so concurrent first calls still create only one
	 * instance.
	 */
	public static synchronized WRepositoryRegistry getInstance() {
		if (instance == null) {
			instance = new WRepositoryRegistry();
		}
		return instance;
	}

	public void closeAllRepositories() {
		for (Repository r : projects.keySet()) {
			WRepositoryController.getInstance(r).close();
		}
		// Installs empty maps, so a later getRepository opens a repository anew.
		initialize();
	}

	/**
	 * Returns the first value found, which is null when none is open. Since initializeRepository
	 * allows one open repository, this is that repository.
	 */
	public Repository getActiveRepository() {
		// TODO: Replace with multi-preferences lookup
		Iterator<Repository> it = repositories.values().iterator();
		if (it.hasNext()) {
			return it.next();
		}
		return null;
	}

	/**
	 * The project's METAclipse nature object is the METAclipseProject. Returns null when getNature
	 * throws CoreException.
	 */
	public METAclipseProject getMETAclipseProject(IProject project) {
		try {
			return (METAclipseProject) project
					.getNature(METAclipseProject.METACLIPSE_NATURE);
		} catch (CoreException e) {
			return null;
		}
	}

	/**
	 * For a repository that is not registered, getProject yields null, and that null is passed on
	 * to the IProject lookup.
	 */
	public METAclipseProject getMETAclipseProject(Repository repository) {
		return getMETAclipseProject(getProject(repository));
	}

	public int getOpenRepositoryCount() {
		return repositories.size();
	}

	public IProject getProject(Repository repository) {
		return projects.get(repository);
	}

	/**
	 * Opens the repository on first use and can therefore throw RepositoryAlreadyOpenException.
	 */
	public Repository getRepository(IProject project) {
		initializeRepository(project);
		return repositories.get(project);
	}

	/**
	 * Unlike getRepository, this never opens a repository.
	 */
	public boolean hasProjectRepository(IProject project) {
		return repositories.containsKey(project);
	}

	protected synchronized void initializeRepository(IProject project) {
		if (!repositories.containsKey(project)) {
			// Example: with project A open, a request for project B throws, while repeated
			// requests for A return the same repository.
			if (repositories.size() > 0) {
				throw new RepositoryAlreadyOpenException();
			}
			// The debug-operations preference is passed to the repository constructor.
			Repository repository = new KPRepository(METAclipsePlugin.getInstance().getPreferenceStore()
					.getBoolean(METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG_REPOSITORY_OPERATIONS));
			String repositoryLocation = project.getLocation().toPortableString() + "/.repository";
			repository.openRepository(repositoryLocation);
			repositories.put(project, repository);
			// Set the project instance path in the corresponding attribute
			// TODO: Check with PlatformURL?
			long projectClassId = repository.getClassIdByName("project::Project");
			long projectId = repository.getObjectIdByIndex(projectClassId, 0);
			long pathAttributeId = repository.getAttributeIdByName(projectClassId, "path");
			repository.setObjectAttribute(projectId, pathAttributeId, repositoryLocation);
			projects.put(repository, project);
		}
	}

	private void initialize() {
		repositories = new HashMap<IProject, Repository>();
		projects = new HashMap<Repository, IProject>();
	}

}
