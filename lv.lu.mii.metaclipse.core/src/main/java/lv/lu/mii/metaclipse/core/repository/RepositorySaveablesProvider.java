/*
 * Exposes METAclipse projects to the Common Navigator as saveables, so the workbench can track and
 * save their unsaved state. A project's METAclipseProject nature object also serves as its
 * Saveable. addSaveable records it, subscribes to its dirty-state changes and announces it as
 * opened, and removeSaveable undoes those steps. Dirty changes reported by a project are passed on
 * to the workbench as saveable events.
 */
package lv.lu.mii.metaclipse.core.repository;

import java.util.HashSet;
import java.util.Set;

import lv.lu.mii.metaclipse.core.IMETAclipseProjectChangeListener;
import lv.lu.mii.metaclipse.core.METAclipseProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.Saveable;
import org.eclipse.ui.navigator.SaveablesProvider;

public class RepositorySaveablesProvider extends SaveablesProvider implements IMETAclipseProjectChangeListener {

	/**
	 * Saveables announced as open, which is the set getSaveables reports.
	 */
	private Set<Saveable> saveables;

	public RepositorySaveablesProvider() {
		super();
		this.saveables = new HashSet<Saveable>();
	}

	public void addSaveable(IProject project) {
		METAclipseProject mProject = WRepositoryRegistry.getInstance().getMETAclipseProject(project);
		if (mProject != null) {
			saveables.add(mProject);
			mProject.addChangeListener(this);
			fireSaveablesOpened(new Saveable[] { mProject });
		}
	}

	@Override
	public Object[] getElements(Saveable saveable) {
		if (saveable instanceof METAclipseProject) {
			return new Object[] { ((METAclipseProject) saveable).getProject() };
		}
		return new Object[0];
	}

	@Override
	public Saveable getSaveable(Object element) {
		try {
			return WRepositoryRegistry.getInstance().getMETAclipseProject((IProject) element);
		} catch (RepositoryAlreadyOpenException e) {
			return null;
		}
	}

	@Override
	public Saveable[] getSaveables() {
		return saveables.toArray(new Saveable[0]);
	}

	@Override
	public void notifyChangedDirty(METAclipseProject project) {
		fireSaveablesDirtyChanged(new Saveable[] { project });
	}

	public void removeSaveable(IProject project) {
		METAclipseProject mProject = WRepositoryRegistry.getInstance().getMETAclipseProject(project);
		if (mProject != null) {
			// The dirty flag is cleared first, so the project is no longer dirty when the close
			// event fires.
			mProject.setDirty(false);
			fireSaveablesClosed(new Saveable[] { mProject });
			mProject.removeChangeListener(this);
			saveables.remove(mProject);
		}
	}

}
