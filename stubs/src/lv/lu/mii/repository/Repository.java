// Stand-in for the tool's model repository, which is made elsewhere and can't be had here.
package lv.lu.mii.repository;

import java.util.Set;

/**
 * A model repository: classes, attributes, two-ended associations, objects, attribute values and
 * links, addressed by long IDs. An ID of 0 means "none": unknown names, indexes and objects answer 0
 * or false, and writes to object 0 change nothing.
 */
public interface Repository {

	void openRepository(String folder);

	void saveRepository();

	void executeTransformation();

	long createClass(String name);

	long getClassIdByName(String name);

	String getClassName(long classId);

	long createAttribute(long classId, String name);

	long getAttributeIdByName(long classId, String name);

	/**
	 * Creates the association end from the source class and its unnamed inverse end, which belongs
	 * to the target class. Returns the source end.
	 */
	long createAssociation(long sourceClassId, long targetClassId, String name);

	long getAssociationIdByName(long classId, String name);

	/**
	 * The association ends that start at the class, inverse ends included.
	 */
	long[] getAssociationIdList(long classId);

	long createObject(long classId);

	int getObjectCount(long classId);

	long getObjectIdByIndex(long classId, int index);

	void deleteObjectHard(long objectId);

	void setObjectAttribute(long objectId, long attributeId, String value);

	String getObjectAttribute(long objectId, long attributeId);

	/**
	 * Links the object to the other object through the association end, replacing the object's
	 * earlier links through that end. An other object of 0 only removes them.
	 */
	void setLink(long associationId, long objectId, long otherId);

	boolean areAssociated(long associationId, long objectId, long otherId);

	int getAssociatedObjectCount(long objectId, long associationId);

	/**
	 * The classes whose objects, values or links changed since the last call.
	 */
	Set<Long> takeChangedClassIds();

}
