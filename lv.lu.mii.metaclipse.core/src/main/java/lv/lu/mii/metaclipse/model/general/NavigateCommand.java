/*
 * Command subtype with no members of its own; only its type sets it apart.
 */
package lv.lu.mii.metaclipse.model.general;

public interface NavigateCommand extends Command {
}
