// Stand-in for the tool's model repository, which is made elsewhere and can't be had here.
package lv.lu.mii.repository.wcore;

/**
 * What the repository holds for a model class.
 */
public class WClassMetadata {

	private final long classID;

	WClassMetadata(long classID) {
		this.classID = classID;
	}

	public long getClassID() {
		return classID;
	}

}
