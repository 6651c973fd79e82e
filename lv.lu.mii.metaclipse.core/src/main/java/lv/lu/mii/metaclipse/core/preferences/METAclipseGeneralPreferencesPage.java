package lv.lu.mii.metaclipse.core.preferences;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;
import lv.lu.mii.metaclipse.core.repository.WRepositoryRegistry;
import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repository.Repository;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The {@link METAclipse} general preferences page.
 *
 */
public class METAclipseGeneralPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage {

    /**
     * Debug mode toggle key
     */
    public static final String PREFERENCES_GENERAL_DEBUG = "lv.lu.mii.metaclipse.preferences.general.debug";

    /**
     * Repository checks toggle key
     */
    public static final String PREFERENCES_GENERAL_DEBUG_INSPECT = "lv.lu.mii.metaclipse.preferences.general.debugInspect";

    /**
     * Repository operations feedback toggle key
     */
    public static final String PREFERENCES_GENERAL_DEBUG_REPOSITORY_OPERATIONS = "lv.lu.mii.metaclipse.preferences.general.debugRepositoryOperations";

    /**
     * Timed operations feedback toggle key
     */
    public static final String PREFERENCES_GENERAL_DEBUG_TIMING = "lv.lu.mii.metaclipse.preferences.general.debugTiming";


    /**
     * Switches the debug mode on/off
     */
    private Button debugButton;

    /**
     * Switches the repository checks on/off
     */
    private Button debugInspectButton;

    /**
     * Switches the repository operations feedback on/off
     */
    private Button debugRepositoryOperationsButton;

    /**
     * Switches the timed operations feedback on/off
     */
    private Button debugTimingButton;


    /**
     * Sets the preference storage.
     * 
     * @param workbench The {@link IWorkbench}
     */
    @Override
    public void init(IWorkbench workbench) {
        // Requires the plugin activator to exist. All fields read and write the plugin's own
        // store.
        setPreferenceStore(METAclipsePlugin.getInstance().getPreferenceStore());
    }

    /**
     * Stores the values selected in the preferences fields in the preference store
     * after the OK button has been pressed.
     */
    @Override
    public boolean performOk() {
        // The store is written only here, so closing the page with Cancel keeps the earlier
        // values.
        getPreferenceStore().setValue(PREFERENCES_GENERAL_DEBUG, debugButton.getSelection());
        getPreferenceStore().setValue(PREFERENCES_GENERAL_DEBUG_INSPECT, debugInspectButton.getSelection());
        getPreferenceStore().setValue(PREFERENCES_GENERAL_DEBUG_REPOSITORY_OPERATIONS, debugRepositoryOperationsButton.getSelection());
        getPreferenceStore().setValue(PREFERENCES_GENERAL_DEBUG_TIMING, debugTimingButton.getSelection());
        // Only the repository-operations flag is applied immediately, and only to the active
        // repository when it is a KPRepository. The other flags take effect only through the
        // store.
        Repository rep = WRepositoryRegistry.getInstance().getActiveRepository();
        if ((rep != null) && (rep instanceof KPRepository)) {
            ((KPRepository) rep).setDebug(debugRepositoryOperationsButton.getSelection());
        }
        return super.performOk();
    }

    /**
     * Creates the contents of the {@link PreferencePage}. These include the General Preference fields 
     * (Debug mode, Repository checks, Repository operations feedback, Timed operations feedback).
     * 
     * @param parent The {@link Composite} to which to add the created elements to
     * @return The filled {@link PreferencePage}
     */
    @Override
    protected Control createContents(Composite parent) {
        Composite entryTable = new Composite(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.grabExcessHorizontalSpace = true;
        entryTable.setLayoutData(data);

        GridLayout layout = new GridLayout();
        entryTable.setLayout(layout);

        // Empty label as a spacer. The default GridLayout has one column, so each control takes
        // its own row.
        new Label(entryTable, SWT.NONE);

        debugButton = new Button(entryTable, SWT.CHECK);
        debugButton.setText("Debug mode");
        // getBoolean gives false for a key with no stored or default value, so every box starts
        // unchecked on first use.
        debugButton.setSelection(getPreferenceStore().getBoolean(PREFERENCES_GENERAL_DEBUG));

        debugInspectButton = new Button(entryTable, SWT.CHECK);
        debugInspectButton.setText("Perform checks after each command");
        debugInspectButton.setSelection(getPreferenceStore().getBoolean(PREFERENCES_GENERAL_DEBUG_INSPECT));

        debugRepositoryOperationsButton = new Button(entryTable, SWT.CHECK);
        debugRepositoryOperationsButton.setText("Output log of all repository operations to STDOUT");
        debugRepositoryOperationsButton.setSelection(getPreferenceStore().getBoolean(PREFERENCES_GENERAL_DEBUG_REPOSITORY_OPERATIONS));

        debugTimingButton = new Button(entryTable, SWT.CHECK);
        debugTimingButton.setText("Output opertation timings");
        debugTimingButton.setSelection(getPreferenceStore().getBoolean(PREFERENCES_GENERAL_DEBUG_TIMING));

        return entryTable;
    }

    /**
     * Unchecks all preference fields before restoring the defaults.
     */
    @Override
    protected void performDefaults() {
        // Relies on createContents having created the buttons. Defaults are all false, matching
        // the store's built-in boolean default. Only the checkboxes change here, and nothing is
        // stored until performOk.
        debugButton.setSelection(false);
        debugInspectButton.setSelection(false);
        debugRepositoryOperationsButton.setSelection(false);
        debugTimingButton.setSelection(false);
        super.performDefaults();
    }

}
