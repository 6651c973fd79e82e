// Stand-in for the tool's model repository, which is made elsewhere and can't be had here.
package lv.lu.mii.repository.wcore;

import lv.lu.mii.repository.Repository;

import org.eclipse.emf.ecore.EObject;

/**
 * An EMF object bound to a repository object. An object ID of 0 means unbound (or deleted).
 */
public interface WObject extends EObject {

	Repository wGetRepository();

	void wSetRepository(Repository repository);

	long wGetObjectID();

	void wSetObjectID(long objectID);

}
