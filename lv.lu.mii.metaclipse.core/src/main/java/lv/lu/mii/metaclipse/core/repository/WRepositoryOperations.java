/*
 * Static helpers for repository-side work: deleting model objects, running a command through the
 * repository transformation, saving, and a cleanup sweep. executeCommand is the central path. It
 * puts the command into the repository's CommandStack singleton through writeCommand, runs
 * executeTransformation, updates the project's dirty flag, and then tells the repository
 * controller about the changes. Preference flags turn on a debug save with a modal pause, timing
 * output to standard out, and an orphan sweep. Each deletion removes the object from the
 * repository store and also unregisters it from the controller, so the two stay in step.
 */
package lv.lu.mii.metaclipse.core.repository;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;
import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.preferences.METAclipseGeneralPreferencesPage;
import lv.lu.mii.metaclipse.core.util.DialogUtil;
import lv.lu.mii.metaclipse.core.util.Timer;
import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.general.CommandStack;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.metaclipse.model.general.NavigateCommand;
import lv.lu.mii.metaclipse.model.general.SelectCommand;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramPackage;
import lv.lu.mii.metaclipse.model.menu.ShowMenuCommand;
import lv.lu.mii.metaclipse.model.project.OpenProjectCommand;
import lv.lu.mii.metaclipse.model.properties.ShowEditorCommand;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.WObject;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.preference.IPreferenceStore;

public final class WRepositoryOperations {

	private WRepositoryOperations() {
	}

	/**
	 * Deletes only the command object by its id. Unlike deleteWObject, it does not walk contained
	 * objects or reset the id.
	 */
	public static void deleteCommand(Command command) {
		Repository repository = command.wGetRepository();
		repository.deleteObjectHard(command.wGetObjectID());
		// TODO: is the dependent part also deleted? Check repository.
		WRepositoryController.getInstance(repository).unregisterInstance(command);
	}

	public static synchronized void deleteWObject(WObject object) {
		// Objects whose id is 0 are skipped. Because the id is set to 0 after deletion, a repeated
		// call on the same object does nothing.
		if (object != null && object.wGetObjectID() != 0) {
			// Contained objects are deleted, each recursively, before the container itself. A
			// descendant that was already deleted through its ancestor's recursive call now has id
			// 0 and is skipped.
			TreeIterator iterator = object.eAllContents();
			while (iterator.hasNext()) {
				deleteWObject((WObject) iterator.next());
			}
			Repository repository = object.wGetRepository();
			repository.deleteObjectHard(object.wGetObjectID());
			WRepositoryController.getInstance(repository).unregisterInstance(object);
			object.wSetObjectID(0);
		}
	}

	/**
	 * The command is placed on the command stack before the transformation runs. The dirty flag is
	 * updated before the controller is notified.
	 */
	public static synchronized void executeCommand(Repository repository, Command command) {
		IPreferenceStore store = METAclipsePlugin.getInstance().getPreferenceStore();
		writeCommand(repository, command);
		if (store.getBoolean(METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG)) {
			// In debug mode the repository is saved, which clears the dirty flag. A modal box then
			// blocks until it is dismissed, before the transformation runs.
			saveRepository(repository);
			DialogUtil.showModalMessage("About to execute command " + command.eClass().getName());
		}
		// The timer stays null unless timing is enabled, and it is read only under the same flag.
		Timer timer = null;
		boolean measureTime = store.getBoolean(METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG_TIMING);
		if (measureTime) {
			System.out.println(
					">TIMING>: Measuring the transformation execution time for the command "
					+command.eClass().getName()+
					" ... ");
			timer = new Timer();
		}
		repository.executeTransformation();
		if (measureTime) {
			System.out.println(">TIMING>: Duration of the transformation: " + timer.getElapsed());
		}
		// In debug mode every command saves the repository, leaving it clean. Opening a project
		// marks it dirty only when the Changes object is linked to the Project through the
		// "changes" association. Any other command marks the project dirty unless it is a
		// navigate, select, show-menu or show-editor command.
		if (store.getBoolean(METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG)) {
			saveRepository(repository);
		} else if (command instanceof OpenProjectCommand) {
			// Index 0 takes the first Project object and the first Changes object.
			long pid = repository.getObjectIdByIndex(repository.getClassIdByName("project::Project"), 0);
			long cid = repository.getObjectIdByIndex(repository.getClassIdByName("general::Changes"), 0);
			long aid = repository.getAssociationIdByName(repository.getClassIdByName("general::Changes"),
					"changes");
			if (repository.areAssociated(aid, cid, pid)) {
				WRepositoryRegistry.getInstance().getMETAclipseProject(repository).setDirty(true);
			}
		} else if (!(command instanceof OpenProjectCommand) && !(command instanceof NavigateCommand)
				&& !(command instanceof SelectCommand) && !(command instanceof ShowMenuCommand)
				&& !(command instanceof ShowEditorCommand)) {
			WRepositoryRegistry.getInstance().getMETAclipseProject(repository).setDirty(true);
		}
		// Runs for every command, whichever dirty branch was taken.
		WRepositoryController.getInstance(repository).notifyRepositoryChanges();
		if (measureTime) {
			System.out.println(">TIMING>: Duration of the transformation + notifications: " + timer.getElapsed());
		}
		// The inspect preference triggers the orphan sweep after notifications.
		if (store.getBoolean(METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG_INSPECT)) {
			performRepositoryValidations(repository);
		}
	}

	/**
	 * Saves the repository, then clears the dirty flag of the project the registry maps to it.
	 */
	public static void saveRepository(Repository repository) {
		repository.saveRepository();
		METAclipseProject project = WRepositoryRegistry.getInstance().getMETAclipseProject(repository);
		project.setDirty(false);
	}

	/**
	 * Replaces the command held by the repository's CommandStack singleton. The stack is fetched
	 * from the controller using the general factory and the CommandStack class.
	 */
	public static void writeCommand(Repository repository, Command command) {
		CommandStack stack = (CommandStack) WRepositoryController.getInstance(repository).getSingletonObject(
				GeneralFactory.eINSTANCE, GeneralPackage.eINSTANCE.getCommandStack());
		stack.setCommand(command);
	}

	/**
	 * Sweeps Point, Color, Font and Bendpoint objects and hard-deletes any that are not linked
	 * through an association of their class.
	 */
	private static synchronized void performRepositoryValidations(Repository r) {
		validateHasAssociations(r, GeneralPackage.eINSTANCE.getPoint());
		validateHasAssociations(r, GeneralPackage.eINSTANCE.getColor());
		validateHasAssociations(r, GeneralPackage.eINSTANCE.getFont());
		validateHasAssociations(r, GraphDiagramPackage.eINSTANCE.getBendpoint());
	}

	private static synchronized void validateHasAssociations(Repository r, EClass eClass) {
		long objectClassID = WRepositoryController.getInstance(r).getMetadata(eClass, r).getClassID();
		long[] associationsIDs = r.getAssociationIdList(objectClassID);
		// Iterate through all objects of the class to check if they have any associations.
		// Delete them if none.
		for (int i = r.getObjectCount(objectClassID) - 1; i >= 0; i--) {
			long objectID = r.getObjectIdByIndex(objectClassID, i);
			boolean foundOne = false;
			// Stops at the first association that has a linked object. If the class defines no
			// associations, every one of its objects counts as an orphan.
			for (int j = 0; j < associationsIDs.length && !foundOne; j++) {
				if (r.getAssociatedObjectCount(objectID, associationsIDs[j]) > 0) {
					foundOne = true;
				}
			}
			if (!foundOne) {
				System.out.println("Found orphan " + eClass.getName() + ": " + objectID);
				r.deleteObjectHard(objectID);
			}
		}
	}

}
