// Stand-in for the tool's model repository, which is made elsewhere and can't be had here.
package lv.lu.mii.repository.KPImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lv.lu.mii.repository.Repository;

/**
 * An in-memory repository that saves itself to one file in its folder. It runs no model
 * transformations: executeTransformation only stands in for the tool's transformation engine.
 */
public class KPRepository implements Repository {

	private static final String FILE_NAME = "repository.ser";

	/**
	 * Everything that is saved. Attributes and association ends share the ID space of classes and
	 * objects; an association end is one with an inverse.
	 */
	private static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private long nextId = 1;
		private final Map<String, Long> classes = new LinkedHashMap<String, Long>();
		private final Map<Long, String> featureNames = new LinkedHashMap<Long, String>();
		private final Map<Long, Long> featureOwners = new HashMap<Long, Long>();
		private final Map<Long, Long> inverses = new HashMap<Long, Long>();
		private final Map<Long, Long> objectClasses = new LinkedHashMap<Long, Long>();
		private final Map<List<Long>, String> values = new HashMap<List<Long>, String>();
		/** Each link as (association end, object, other object), stored from both ends. */
		private final Set<List<Long>> links = new LinkedHashSet<List<Long>>();
	}

	private Data data = new Data();

	private final Set<Long> changedClassIds = new HashSet<Long>();

	private String folder;

	private boolean debug;

	public KPRepository(boolean debug) {
		this.debug = debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	private void log(String operation, Object... arguments) {
		if (debug) {
			System.out.println("Repository: " + operation + Arrays.toString(arguments));
		}
	}

	@Override
	public void openRepository(String folder) {
		log("openRepository", folder);
		this.folder = folder;
		File file = new File(folder, FILE_NAME);
		data = new Data();
		if (file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				data = (Data) in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				throw new IllegalStateException("Cannot read the repository in " + folder, e);
			}
		}
		changedClassIds.clear();
	}

	@Override
	public void saveRepository() {
		log("saveRepository", folder);
		new File(folder).mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, FILE_NAME)))) {
			out.writeObject(data);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save the repository in " + folder, e);
		}
	}

	@Override
	public void executeTransformation() {
		log("executeTransformation");
	}

	@Override
	public long createClass(String name) {
		log("createClass", name);
		data.classes.put(name, data.nextId);
		return data.nextId++;
	}

	@Override
	public long getClassIdByName(String name) {
		log("getClassIdByName", name);
		return data.classes.getOrDefault(name, 0L);
	}

	@Override
	public String getClassName(long classId) {
		log("getClassName", classId);
		for (Map.Entry<String, Long> entry : data.classes.entrySet()) {
			if (entry.getValue() == classId) {
				return entry.getKey();
			}
		}
		return null;
	}

	private long createFeature(long classId, String name) {
		data.featureNames.put(data.nextId, name);
		data.featureOwners.put(data.nextId, classId);
		return data.nextId++;
	}

	private long findFeature(long classId, String name, boolean associationEnd) {
		for (Map.Entry<Long, String> entry : data.featureNames.entrySet()) {
			long id = entry.getKey();
			if (data.featureOwners.get(id) == classId && Objects.equals(entry.getValue(), name)
					&& data.inverses.containsKey(id) == associationEnd) {
				return id;
			}
		}
		return 0;
	}

	@Override
	public long createAttribute(long classId, String name) {
		log("createAttribute", classId, name);
		return createFeature(classId, name);
	}

	@Override
	public long getAttributeIdByName(long classId, String name) {
		log("getAttributeIdByName", classId, name);
		return findFeature(classId, name, false);
	}

	@Override
	public long createAssociation(long sourceClassId, long targetClassId, String name) {
		log("createAssociation", sourceClassId, targetClassId, name);
		long end = createFeature(sourceClassId, name);
		long inverse = createFeature(targetClassId, null);
		data.inverses.put(end, inverse);
		data.inverses.put(inverse, end);
		return end;
	}

	@Override
	public long getAssociationIdByName(long classId, String name) {
		log("getAssociationIdByName", classId, name);
		return findFeature(classId, name, true);
	}

	@Override
	public long[] getAssociationIdList(long classId) {
		log("getAssociationIdList", classId);
		return data.inverses.keySet().stream().filter(id -> data.featureOwners.get(id) == classId)
				.mapToLong(Long::longValue).toArray();
	}

	@Override
	public long createObject(long classId) {
		log("createObject", classId);
		data.objectClasses.put(data.nextId, classId);
		changedClassIds.add(classId);
		return data.nextId++;
	}

	@Override
	public int getObjectCount(long classId) {
		log("getObjectCount", classId);
		return (int) data.objectClasses.values().stream().filter(id -> id == classId).count();
	}

	@Override
	public long getObjectIdByIndex(long classId, int index) {
		log("getObjectIdByIndex", classId, index);
		return data.objectClasses.entrySet().stream().filter(entry -> entry.getValue() == classId).skip(index)
				.mapToLong(Map.Entry::getKey).findFirst().orElse(0);
	}

	@Override
	public void deleteObjectHard(long objectId) {
		log("deleteObjectHard", objectId);
		Long classId = data.objectClasses.remove(objectId);
		if (classId != null) {
			data.values.keySet().removeIf(key -> key.get(0) == objectId);
			data.links.removeIf(link -> link.get(1) == objectId || link.get(2) == objectId);
			changedClassIds.add(classId);
		}
	}

	@Override
	public void setObjectAttribute(long objectId, long attributeId, String value) {
		log("setObjectAttribute", objectId, attributeId, value);
		if (data.objectClasses.containsKey(objectId)) {
			data.values.put(List.of(objectId, attributeId), value);
			changedClassIds.add(data.objectClasses.get(objectId));
		}
	}

	@Override
	public String getObjectAttribute(long objectId, long attributeId) {
		log("getObjectAttribute", objectId, attributeId);
		return data.values.get(List.of(objectId, attributeId));
	}

	@Override
	public void setLink(long associationId, long objectId, long otherId) {
		log("setLink", associationId, objectId, otherId);
		Long inverse = data.inverses.get(associationId);
		if (inverse == null || !data.objectClasses.containsKey(objectId)) {
			return;
		}
		data.links.removeIf(link -> link.get(0) == associationId && link.get(1) == objectId
				|| link.get(0) == inverse.longValue() && link.get(2) == objectId);
		if (data.objectClasses.containsKey(otherId)) {
			data.links.add(List.of(associationId, objectId, otherId));
			data.links.add(List.of(inverse, otherId, objectId));
			changedClassIds.add(data.objectClasses.get(otherId));
		}
		changedClassIds.add(data.objectClasses.get(objectId));
	}

	@Override
	public boolean areAssociated(long associationId, long objectId, long otherId) {
		log("areAssociated", associationId, objectId, otherId);
		return data.links.contains(List.of(associationId, objectId, otherId));
	}

	@Override
	public int getAssociatedObjectCount(long objectId, long associationId) {
		log("getAssociatedObjectCount", objectId, associationId);
		return (int) data.links.stream().filter(link -> link.get(0) == associationId && link.get(1) == objectId)
				.count();
	}

	@Override
	public Set<Long> takeChangedClassIds() {
		Set<Long> changed = new HashSet<Long>(changedClassIds);
		changedClassIds.clear();
		return changed;
	}

}
