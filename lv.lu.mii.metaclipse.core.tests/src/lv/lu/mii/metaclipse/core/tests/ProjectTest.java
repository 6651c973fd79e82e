/*
 * Drives whole METAclipse projects through the Eclipse workspace. openProject creates a project,
 * writes a starter repository file with KPRepository and then adds the nature, after which
 * WRepositoryRegistry hands out that repository. The tests go through WRepositoryOperations, the
 * controller's change notifications, the nature's dirty flag and the saveables provider, and they
 * read results back by raw repository ids. The registry, workspace root and preference store are
 * shared by the whole process, so closeProjects closes every repository, deletes every project and
 * resets the four debug preferences after each test.
 */
package lv.lu.mii.metaclipse.core.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;
import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.preferences.METAclipseGeneralPreferencesPage;
import lv.lu.mii.metaclipse.core.repository.RepositoryAlreadyOpenException;
import lv.lu.mii.metaclipse.core.repository.RepositorySaveablesProvider;
import lv.lu.mii.metaclipse.core.repository.WRepositoryOperations;
import lv.lu.mii.metaclipse.core.repository.WRepositoryRegistry;
import lv.lu.mii.metaclipse.core.util.ColorUtil;
import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.metaclipse.model.general.NavigateCommand;
import lv.lu.mii.metaclipse.model.general.SelectCommand;
import lv.lu.mii.metaclipse.model.general.impl.CommandImpl;
import lv.lu.mii.metaclipse.model.menu.ShowMenuCommand;
import lv.lu.mii.metaclipse.model.project.ProjectFactory;
import lv.lu.mii.metaclipse.model.properties.ShowEditorCommand;
import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.Saveable;
import org.eclipse.ui.SaveablesLifecycleEvent;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs that run on a project with the METAclipse nature, as Eclipse and the sibling plug-ins
 * join them.
 */
public class ProjectTest {

	/**
	 * The four debug switches of the general preference page; PREFERENCES[0], the main debug
	 * switch, is the one the page test reads after defaults are restored.
	 */
	private static final String[] PREFERENCES = { METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG,
			METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG_INSPECT,
			METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG_REPOSITORY_OPERATIONS,
			METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG_TIMING };

	/**
	 * Static, so it keeps counting across the separate instance JUnit creates for each test, and
	 * each openProject call gets a name not used before in the run.
	 */
	private static int projectCount;

	/**
	 * These three are process-wide singletons, so every test sees the same objects and depends on
	 * closeProjects to leave them clean.
	 */
	private final IWorkspaceRoot root = METAclipsePlugin.getWorkspace().getRoot();

	private final WRepositoryRegistry registry = WRepositoryRegistry.getInstance();

	private final IPreferenceStore store = METAclipsePlugin.getInstance().getPreferenceStore();

	/**
	 * The smallest concrete command: CommandImpl is abstract, and GeneralFactoryImpl.create has no
	 * case for the Command EClass this passes in.
	 */
	static class OtherCommand extends CommandImpl {
		OtherCommand() {
			super(GeneralPackage.eINSTANCE.getCommand());
		}
	}

	/**
	 * These four differ from OtherCommand only in the marker interface they add, which is the one
	 * thing commandKindDecidesTheDirtyFlag varies.
	 */
	static class Navigate extends OtherCommand implements NavigateCommand {
	}

	static class Select extends OtherCommand implements SelectCommand {
	}

	static class ShowMenu extends OtherCommand implements ShowMenuCommand {
	}

	static class ShowEditor extends OtherCommand implements ShowEditorCommand {
	}

	/**
	 * A project given the nature, with the repository a new project of the tool holds: a Project
	 * object with a path and, when asked, a Changes object linked to it.
	 */
	private IProject openProject(boolean changed) throws CoreException {
		// Names run project0, project1 and so on from the static counter.
		IProject project = root.getProject("project" + projectCount++);
		// The project must be open before its location and description can be used.
		project.create(null);
		project.open(null);
		// The file is written directly with KPRepository before setNature, so it already exists
		// when the nature is added.
		Repository input = new KPRepository(false);
		input.openRepository(project.getLocation() + "/.repository");
		long projectClass = input.createClass("project::Project");
		// Only the attribute is declared here; natureOpensTheProjectRepositoryAndListensToIt
		// expects the path value to be filled in once the registry opens the project.
		input.createAttribute(projectClass, "path");
		long projectObject = input.createObject(projectClass);
		// With changed set, a general::Changes object is linked to the Project through a changes
		// association, the state in which an open-project command is expected to set the dirty
		// flag.
		if (changed) {
			long changesClass = input.createClass("general::Changes");
			input.setLink(input.createAssociation(changesClass, projectClass, "changes"),
					input.createObject(changesClass), projectObject);
		}
		// Written to disk before the nature is added; this input object is not kept after the
		// method returns.
		input.saveRepository();
		setNature(project, METAclipseProject.METACLIPSE_NATURE);
		return project;
	}

	/**
	 * Replaces the whole nature list, so a call with no natures removes METAclipse's and Eclipse
	 * deconfigures it.
	 */
	private static void setNature(IProject project, String... natures) throws CoreException {
		IProjectDescription description = project.getDescription();
		description.setNatureIds(natures);
		// Eclipse runs the nature's configure or deconfigure inside setDescription, so a failure
		// there surfaces as the CoreException that registryHoldsOneRepositoryAtATime expects.
		project.setDescription(description, null);
	}

	/**
	 * Reads the path attribute of the Project object at index 0, the single one openProject
	 * creates.
	 */
	private static String path(Repository repository) {
		long projectClass = repository.getClassIdByName("project::Project");
		return repository.getObjectAttribute(repository.getObjectIdByIndex(projectClass, 0),
				repository.getAttributeIdByName(projectClass, "path"));
	}

	/**
	 * Maps a model EClass to its repository class id through the controller's metadata, so the
	 * tests can create objects of model classes by raw id.
	 */
	private static long classOf(Repository repository, org.eclipse.emf.ecore.EClass eClass) {
		return WRepositoryController.getInstance(repository).getMetadata(eClass, repository).getClassID();
	}

	/**
	 * What the code prints to STDOUT while the action runs.
	 */
	private static String stdout(Runnable action) {
		// The real stream is kept so the finally block can restore it even if the action throws;
		// otherwise later output would go into a discarded buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, so println output is flushed into the buffer.
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		// Decoded with the platform default charset, the same one the PrintStream encodes with.
		return buffer.toString();
	}

	/**
	 * Repositories are closed before their projects are deleted, and the preferences are reset so
	 * that a debug switch set by one test cannot print into the next test's captured output.
	 */
	@AfterEach
	public void closeProjects() throws CoreException {
		registry.closeAllRepositories();
		for (IProject project : root.getProjects()) {
			// The arguments true, true delete the content on disk and force past out-of-sync
			// resources, so the .repository file goes as well.
			project.delete(true, true, null);
		}
		for (String preference : PREFERENCES) {
			store.setToDefault(preference);
		}
	}

	@Test
	public void natureOpensTheProjectRepositoryAndListensToIt() throws CoreException {
		IProject project = openProject(false);
		// getNature returns the instance Eclipse created when the nature was added.
		METAclipseProject nature = (METAclipseProject) project.getNature(METAclipseProject.METACLIPSE_NATURE);
		assertSame(project, nature.getProject());
		assertEquals(project.getName(), nature.getName());
		assertEquals(project.getName(), nature.getToolTipText());
		// The nature supplies a real icon, not JFace's missing-image placeholder.
		assertNotSame(ImageDescriptor.getMissingImageDescriptor(), nature.getImageDescriptor());
		Repository repository = registry.getRepository(project);
		// toPortableString uses forward slashes, which matches the separator in the expected
		// suffix.
		assertEquals(project.getLocation().toPortableString() + "/.repository", path(repository));

		// createObject alone is not something the nature sees; the flag is checked only after
		// notifyRepositoryChanges.
		repository.createObject(classOf(repository, GeneralPackage.eINSTANCE.getPoint()));
		WRepositoryController.getInstance(repository).notifyRepositoryChanges();
		assertTrue(nature.isDirty());

		// Removing every nature deconfigures METAclipse, and the flag is then reset by hand, so a
		// later true could only come from a listener that is still registered.
		setNature(project);
		nature.setDirty(false);
		repository.createObject(classOf(repository, GeneralPackage.eINSTANCE.getPoint()));
		WRepositoryController.getInstance(repository).notifyRepositoryChanges();
		assertFalse(nature.isDirty(), "deconfigure stops listening");
	}

	@Test
	public void registryHoldsOneRepositoryAtATime() throws CoreException {
		IProject first = openProject(false);
		Repository repository = registry.getRepository(first);
		// Opening a project's repository also makes it the active one.
		assertSame(repository, registry.getActiveRepository());
		assertEquals(1, registry.getOpenRepositoryCount());
		assertSame(first, registry.getProject(repository));
		assertTrue(registry.hasProjectRepository(first));
		assertSame(first.getNature(METAclipseProject.METACLIPSE_NATURE), registry.getMETAclipseProject(repository));

		// The second project has neither the nature nor a repository file.
		IProject second = root.getProject("second");
		second.create(null);
		second.open(null);
		// While one repository is open, a request for another project's repository throws instead
		// of closing the first.
		assertThrows(RepositoryAlreadyOpenException.class, () -> registry.getRepository(second));
		assertFalse(registry.hasProjectRepository(second));
		// Adding the nature to the second project fails as well, surfacing as a CoreException from
		// setDescription.
		assertThrows(CoreException.class, () -> setNature(second, METAclipseProject.METACLIPSE_NATURE));
		// No saveable exists for a project whose repository never opened.
		assertNull(METAclipsePlugin.getInstance().getSaveablesProvider().getSaveable(second));

		registry.closeAllRepositories();
		assertEquals(0, registry.getOpenRepositoryCount());
		assertNull(registry.getActiveRepository());
	}

	@Test
	public void preferencePageStoresItsBoxesAndAppliesRepositoryOperations() throws CoreException {
		Repository repository = registry.getRepository(openProject(false));
		// The same id is passed as the only page to show, so the dialog opens straight on the
		// general page.
		String pageId = "lv.lu.mii.metaclipse.core.preferences.general";
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
				METAclipsePlugin.getActiveWorkbenchShell(), pageId, new String[] { pageId }, null);
		// A non-blocking open returns at once, so the test can drive the page's widgets itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		PreferencePage page = (PreferencePage) dialog.getSelectedPage();
		List<Button> boxes = new ArrayList<Button>();
		List<Button> pushButtons = new ArrayList<Button>();
		// Check boxes and push buttons are both SWT Buttons and differ only in the CHECK style
		// bit.
		collectButtons(page.getControl(), boxes, pushButtons);
		assertEquals(4, boxes.size());
		boxes.forEach(box -> box.setSelection(true));
		// performOk stores the four boxes, and the repository-operations switch is then expected
		// to make executeTransformation print its name into the captured log.
		String log = stdout(() -> {
			page.performOk();
			repository.executeTransformation();
		});
		for (String preference : PREFERENCES) {
			assertTrue(store.getBoolean(preference), preference);
		}
		assertTrue(log.contains("executeTransformation"), log);

		// The defaults button is found by a substring of its label and fired with a synthetic
		// Selection event, since SWT does not raise events for changes made in code.
		pushButtons.stream().filter(button -> button.getText().contains("Defaults")).findFirst().get()
				.notifyListeners(SWT.Selection, new Event());
		boxes.forEach(box -> assertFalse(box.getSelection()));
		// After defaults are restored and stored again, the same calls must print nothing at all.
		assertEquals("", stdout(() -> {
			page.performOk();
			repository.executeTransformation();
		}));
		assertFalse(store.getBoolean(PREFERENCES[0]));
		dialog.close();
	}

	/**
	 * Walks the widget tree depth first and sorts each Button by its style bits: CHECK goes into
	 * boxes, anything else, radio buttons included, into pushButtons.
	 */
	private static void collectButtons(Control control, List<Button> boxes, List<Button> pushButtons) {
		if (control instanceof Button) {
			((control.getStyle() & SWT.CHECK) != 0 ? boxes : pushButtons).add((Button) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collectButtons(child, boxes, pushButtons);
			}
		}
	}

	@Test
	public void executingACommandWritesItToTheStackAndNotifies() throws CoreException {
		IProject project = openProject(false);
		Repository repository = registry.getRepository(project);
		List<Repository> notified = new ArrayList<Repository>();
		// Records each repository the controller reports as changed, through a method reference to
		// List.add.
		WRepositoryController.getInstance(repository).addChangeListener(notified::add);
		repository.createObject(classOf(repository, GeneralPackage.eINSTANCE.getPoint()));
		Command command = new OtherCommand();
		WRepositoryOperations.executeCommand(repository, command);
		// The stack is found by its qualified repository class name, and index 0 is its one
		// instance.
		long stackClass = repository.getClassIdByName("general::CommandStack");
		assertTrue(repository.areAssociated(repository.getAssociationIdByName(stackClass, "command"),
				repository.getObjectIdByIndex(stackClass, 0), command.wGetObjectID()));
		assertTrue(registry.getMETAclipseProject(project).isDirty());
		// Exactly one notification for one executeCommand call.
		assertEquals(List.of(repository), notified);

		WRepositoryOperations.executeCommand(repository, new OtherCommand());
		// A second command reuses the existing stack object instead of creating another.
		assertEquals(1, repository.getObjectCount(stackClass), "one command stack");
	}

	@Test
	public void commandKindDecidesTheDirtyFlag() throws CoreException {
		IProject project = openProject(false);
		Repository repository = registry.getRepository(project);
		METAclipseProject nature = registry.getMETAclipseProject(project);
		// Each of these four kinds must leave the dirty flag exactly as it was, whether it started
		// false or true.
		for (Command command : new Command[] { new Navigate(), new Select(), new ShowMenu(), new ShowEditor() }) {
			for (boolean dirty : new boolean[] { false, true }) {
				nature.setDirty(dirty);
				WRepositoryOperations.executeCommand(repository, command);
				assertEquals(dirty, nature.isDirty(), command.getClass().getSimpleName());
			}
		}
		// The loop's last pass left the flag true, and an open-project command with no other
		// change keeps it that way; after a reset to false it stays false.
		WRepositoryOperations.executeCommand(repository, ProjectFactory.eINSTANCE.createOpenProjectCommand());
		assertTrue(nature.isDirty(), "an open project command leaves the flag when nothing changed");
		nature.setDirty(false);
		WRepositoryOperations.executeCommand(repository, ProjectFactory.eINSTANCE.createOpenProjectCommand());
		assertFalse(nature.isDirty());
		// The first repository is closed because the registry holds only one at a time.
		registry.closeAllRepositories();

		// This project's Project object has a Changes object linked to it, which is what makes the
		// open-project command set the flag.
		IProject changed = openProject(true);
		WRepositoryOperations.executeCommand(registry.getRepository(changed),
				ProjectFactory.eINSTANCE.createOpenProjectCommand());
		assertTrue(registry.getMETAclipseProject(changed).isDirty(), "Changes linked to the Project");
	}

	@Test
	public void onlyChangesOutsideTheIgnoreListMakeTheProjectDirty() throws CoreException {
		IProject project = openProject(false);
		Repository repository = registry.getRepository(project);
		METAclipseProject nature = registry.getMETAclipseProject(project);
		List<Boolean> heard = new ArrayList<Boolean>();
		// Each listener call logs the flag's value at that moment, so the list records every
		// change in order.
		nature.addChangeListener(changed -> heard.add(changed.isDirty()));
		// Opening the project and writing a navigate command are both expected to be ignored,
		// giving no listener call and a clean flag.
		WRepositoryOperations.executeCommand(repository, ProjectFactory.eINSTANCE.createOpenProjectCommand());
		WRepositoryOperations.writeCommand(repository, new Navigate());
		WRepositoryController.getInstance(repository).notifyRepositoryChanges();
		assertFalse(nature.isDirty(), "opening the project and writing commands");
		assertEquals(List.of(), heard);

		long point = repository.createObject(classOf(repository, GeneralPackage.eINSTANCE.getPoint()));
		// Trace of heard: setDirty(false) logs false even though the flag was already false, the
		// notify for the created Point logs true, the next setDirty(false) logs false, and the
		// notify for the hard delete logs true, giving false, true, false, true.
		nature.setDirty(false);
		WRepositoryController.getInstance(repository).notifyRepositoryChanges();
		repository.deleteObjectHard(point);
		nature.setDirty(false);
		WRepositoryController.getInstance(repository).notifyRepositoryChanges();
		assertTrue(nature.isDirty(), "deleting a Point");
		assertEquals(List.of(false, true, false, true), heard);
	}

	@Test
	public void openingTheSaveableExecutesOpenProjectAndReportsDirtiness() throws CoreException {
		IProject project = openProject(false);
		METAclipseProject nature = registry.getMETAclipseProject(project);
		RepositorySaveablesProvider provider = METAclipsePlugin.getInstance().getSaveablesProvider();
		List<Integer> events = new ArrayList<Integer>();
		// The lifecycle listener records each event type and forwards the event to the nature.
		provider.init(event -> {
			events.add(event.getEventType());
			nature.handleLifecycleEvent(event);
		});
		// Adding the saveable is expected to run exactly one OpenProjectCommand in the repository.
		provider.addSaveable(project);
		Repository repository = registry.getRepository(project);
		assertEquals(1, repository.getObjectCount(repository.getClassIdByName("project::OpenProjectCommand")));
		assertArrayEquals(new Saveable[] { nature }, provider.getSaveables());
		assertSame(nature, provider.getSaveable(project));
		assertArrayEquals(new Object[] { project }, provider.getElements(nature));

		// The expected events are POST_OPEN from adding, DIRTY_CHANGED from this setDirty(true), a
		// second DIRTY_CHANGED as removing clears the flag, and then POST_CLOSE.
		nature.setDirty(true);
		provider.removeSaveable(project);
		assertFalse(nature.isDirty());
		assertEquals(0, provider.getSaveables().length);
		assertEquals(List.of(SaveablesLifecycleEvent.POST_OPEN, SaveablesLifecycleEvent.DIRTY_CHANGED,
				SaveablesLifecycleEvent.DIRTY_CHANGED, SaveablesLifecycleEvent.POST_CLOSE), events);
	}

	@Test
	public void savedRepositoryIsReopenedWithItsData() throws CoreException {
		IProject project = openProject(false);
		Repository repository = registry.getRepository(project);
		METAclipseProject nature = registry.getMETAclipseProject(project);
		WRepositoryOperations.executeCommand(repository, new OtherCommand());
		// doSave is expected to write the repository and clear the flag; the NullProgressMonitor
		// only fills the monitor parameter.
		nature.doSave(new NullProgressMonitor());
		assertFalse(nature.isDirty());
		registry.closeAllRepositories();

		// Reopening after closeAllRepositories must give a new Repository instance that holds the
		// saved command and the same path.
		Repository reopened = registry.getRepository(project);
		assertNotSame(repository, reopened);
		assertEquals(1, reopened.getObjectCount(reopened.getClassIdByName("general::Command")));
		assertEquals(path(repository), path(reopened));
	}

	@Test
	public void deletingRemovesContentsAndMarksTheObject() throws CoreException {
		Repository repository = registry.getRepository(openProject(false));
		// The Font is obtained through the controller, so it exists in the repository and has an
		// object id.
		Font font = (Font) WRepositoryController.getInstance(repository).getSingletonObject(GeneralFactory.eINSTANCE,
				GeneralPackage.eINSTANCE.getFont());
		// Setting a color on the font puts one Color object into the repository, the one counted
		// next.
		font.setColor(ColorUtil.getColorFromRGB(new RGB(1, 2, 3)));
		long colorClass = classOf(repository, GeneralPackage.eINSTANCE.getColor());
		assertEquals(1, repository.getObjectCount(colorClass));
		// Deleting the font also deletes the Color it contains, and it leaves the Java object with
		// object id 0.
		WRepositoryOperations.deleteWObject(font);
		assertEquals(0, repository.getObjectCount(colorClass));
		assertEquals(0, repository.getObjectCount(classOf(repository, GeneralPackage.eINSTANCE.getFont())));
		assertEquals(0, font.wGetObjectID());

		Command command = new OtherCommand();
		// A command that is only written, never executed, already exists in the repository for
		// deleteCommand to remove.
		WRepositoryOperations.writeCommand(repository, command);
		WRepositoryOperations.deleteCommand(command);
		assertEquals(0, repository.getObjectCount(repository.getClassIdByName("general::Command")));
	}

	@Test
	public void inspectDeletesOrphansAndTimingIsPrinted() throws CoreException {
		Repository repository = registry.getRepository(openProject(false));
		long colorClass = classOf(repository, GeneralPackage.eINSTANCE.getColor());
		long fontClass = classOf(repository, GeneralPackage.eINSTANCE.getFont());
		// Three colors and two fonts are created: only the third color is linked, from the first
		// font. With inspect on, executing a command is expected to delete the two unlinked colors
		// and the second font, leaving the held color and the first font at index 0 of their
		// classes.
		repository.createObject(colorClass);
		repository.createObject(colorClass);
		long held = repository.createObject(colorClass);
		long font = repository.createObject(fontClass);
		repository.setLink(repository.getAssociationIdByName(fontClass, "color"), font, held);
		repository.createObject(fontClass);
		store.setValue(METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG_INSPECT, true);
		store.setValue(METAclipseGeneralPreferencesPage.PREFERENCES_GENERAL_DEBUG_TIMING, true);
		// The captured output is expected to hold the orphan report and the timing line, and it
		// also serves as the failure message.
		String log = stdout(() -> WRepositoryOperations.executeCommand(repository, new OtherCommand()));
		assertEquals(1, repository.getObjectCount(colorClass), log);
		assertEquals(held, repository.getObjectIdByIndex(colorClass, 0));
		assertEquals(font, repository.getObjectIdByIndex(fontClass, 0));
		assertEquals(1, repository.getObjectCount(fontClass));
		assertTrue(log.contains("Found orphan Color"), log);
		assertTrue(log.contains(">TIMING>: Duration of the transformation + notifications: "), log);
	}
}
