// Stand-in for the tool's model repository, which is made elsewhere and can't be had here.
package lv.lu.mii.repository.wcore;

import lv.lu.mii.repository.Repository;

public interface IRepositoryChangeListener {

	void notifyChanged(Repository repository);

}
