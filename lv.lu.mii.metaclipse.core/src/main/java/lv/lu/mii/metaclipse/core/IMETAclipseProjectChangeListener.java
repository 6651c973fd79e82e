package lv.lu.mii.metaclipse.core;

/**
 * Provides a means to listen to the change of the
 * {@link METAclipseProject}
 */
public interface IMETAclipseProjectChangeListener {

    /**
     * Notifies that a {@link METAclipseProject} has changed.
     * 
     * @param project A {@link METAclipseProject} that has changed
     */
    public void notifyChangedDirty(METAclipseProject project);

}
