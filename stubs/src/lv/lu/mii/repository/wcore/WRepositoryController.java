// Stand-in for the tool's model repository, which is made elsewhere and can't be had here.
package lv.lu.mii.repository.wcore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lv.lu.mii.repository.Repository;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Joins the model's EMF objects to one repository: makes the repository classes from EClasses,
 * binds objects to repository objects and tells the listeners about changes.
 */
public class WRepositoryController {

	private static final Map<Repository, WRepositoryController> controllers = new HashMap<Repository, WRepositoryController>();

	private final Repository repository;

	private final Set<IRepositoryChangeListener> listeners = new LinkedHashSet<IRepositoryChangeListener>();

	private List<Class<? extends WObject>> ignoreObjects = new ArrayList<Class<? extends WObject>>();

	private final Map<Long, WObject> instances = new HashMap<Long, WObject>();

	private final Map<Long, EClass> eClasses = new HashMap<Long, EClass>();

	private WRepositoryController(Repository repository) {
		this.repository = repository;
	}

	public static synchronized WRepositoryController getInstance(Repository repository) {
		return controllers.computeIfAbsent(repository, WRepositoryController::new);
	}

	public void addChangeListener(IRepositoryChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(IRepositoryChangeListener listener) {
		listeners.remove(listener);
	}

	public void setChangeIgnoreObjects(List<Class<? extends WObject>> ignoreObjects) {
		this.ignoreObjects = ignoreObjects;
	}

	/**
	 * Tells each listener once when a change since the last call touched a class that is not of an
	 * ignored type or one of its subtypes.
	 */
	public void notifyRepositoryChanges() {
		boolean changed = false;
		for (long classId : repository.takeChangedClassIds()) {
			changed |= !isIgnored(classId);
		}
		if (changed) {
			for (IRepositoryChangeListener listener : new ArrayList<IRepositoryChangeListener>(listeners)) {
				listener.notifyChanged(repository);
			}
		}
	}

	/**
	 * A class made here from an EClass is matched by its Java type. Any other class is matched by
	 * name, as getMetadata names classes: "project::Project" for ...model.project.Project.
	 */
	private boolean isIgnored(long classId) {
		EClass eClass = eClasses.get(classId);
		for (Class<? extends WObject> type : ignoreObjects) {
			String packageName = type.getPackage().getName();
			if (eClass != null ? type.isAssignableFrom(eClass.getInstanceClass())
					: (packageName.substring(packageName.lastIndexOf('.') + 1) + "::" + type.getSimpleName())
							.equals(repository.getClassName(classId))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The repository class "package::Class" of the EClass, made on first use with its attributes
	 * and associations.
	 */
	public WClassMetadata getMetadata(EClass eClass, Repository repository) {
		String name = eClass.getEPackage().getName() + "::" + eClass.getName();
		long classId = repository.getClassIdByName(name);
		if (classId == 0) {
			classId = repository.createClass(name);
			for (EAttribute attribute : eClass.getEAllAttributes()) {
				repository.createAttribute(classId, attribute.getName());
			}
			for (EReference reference : eClass.getEAllReferences()) {
				long targetId = getMetadata(reference.getEReferenceType(), repository).getClassID();
				repository.createAssociation(classId, targetId, reference.getName());
			}
		}
		eClasses.put(classId, eClass);
		return new WClassMetadata(classId);
	}

	/**
	 * The one object of the class, made when the repository has none.
	 */
	public WObject getSingletonObject(EFactory factory, EClass eClass) {
		long classId = getMetadata(eClass, repository).getClassID();
		long objectId = repository.getObjectIdByIndex(classId, 0);
		WObject object = instances.get(objectId);
		if (object == null) {
			object = (WObject) factory.create(eClass);
			register(object, objectId != 0 ? objectId : repository.createObject(classId));
		}
		return object;
	}

	private void register(WObject object, long objectId) {
		object.wSetRepository(repository);
		object.wSetObjectID(objectId);
		instances.put(objectId, object);
	}

	/**
	 * Writes a feature of a bound object, binding an unbound referenced object with its features
	 * first.
	 */
	void write(WObject object, EStructuralFeature feature, Object value) {
		long classId = getMetadata(object.eClass(), repository).getClassID();
		if (feature instanceof EReference) {
			WObject other = (WObject) value;
			if (other != null && other.wGetObjectID() == 0) {
				register(other, repository.createObject(getMetadata(other.eClass(), repository).getClassID()));
				for (EStructuralFeature otherFeature : other.eClass().getEAllStructuralFeatures()) {
					if (other.eIsSet(otherFeature)) {
						write(other, otherFeature, other.eGet(otherFeature));
					}
				}
			}
			repository.setLink(repository.getAssociationIdByName(classId, feature.getName()), object.wGetObjectID(),
					other == null ? 0 : other.wGetObjectID());
		} else {
			repository.setObjectAttribute(object.wGetObjectID(), repository.getAttributeIdByName(classId,
					feature.getName()), value == null ? null : value.toString());
		}
	}

	public void unregisterInstance(WObject object) {
		instances.remove(object.wGetObjectID());
	}

	public void close() {
		synchronized (WRepositoryController.class) {
			controllers.remove(repository);
		}
		listeners.clear();
		instances.clear();
	}

}
