// Stand-in for the tool's model repository, which is made elsewhere and can't be had here.
package lv.lu.mii.repository.wcore;

import lv.lu.mii.repository.Repository;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The base of the model classes: their features are kept reflectively, and each one set on a bound
 * object is written into its repository.
 */
public class WObjectImpl extends DynamicEObjectImpl implements WObject {

	private Repository repository;

	private long objectID;

	protected WObjectImpl(EClass eClass) {
		super(eClass);
	}

	@Override
	public Repository wGetRepository() {
		return repository;
	}

	@Override
	public void wSetRepository(Repository repository) {
		this.repository = repository;
	}

	@Override
	public long wGetObjectID() {
		return objectID;
	}

	@Override
	public void wSetObjectID(long objectID) {
		this.objectID = objectID;
	}

	@Override
	public void eSet(EStructuralFeature feature, Object newValue) {
		super.eSet(feature, newValue);
		if (objectID != 0) {
			WRepositoryController.getInstance(repository).write(this, feature, newValue);
		}
	}

}
