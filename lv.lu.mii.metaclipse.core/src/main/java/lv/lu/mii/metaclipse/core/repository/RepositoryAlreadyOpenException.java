/*
 * Unchecked signal that another project's repository is already open.
 */
package lv.lu.mii.metaclipse.core.repository;

public class RepositoryAlreadyOpenException extends RuntimeException {

	private static final long serialVersionUID = 1L;

}
