/*
 * Marker type: a Command subtype that adds no members of its own.
 */
package lv.lu.mii.metaclipse.model.properties;

import lv.lu.mii.metaclipse.model.general.Command;

public interface ShowEditorCommand extends Command {
}
