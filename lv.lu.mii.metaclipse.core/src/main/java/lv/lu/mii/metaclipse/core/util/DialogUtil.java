/*
 * Shows a blocking message box on the calling thread's display, parented to its active shell.
 */
package lv.lu.mii.metaclipse.core.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public final class DialogUtil {

	private DialogUtil() {
	}

	/**
	 * Must be called on a thread that owns an SWT display.
	 */
	public static void showModalMessage(String message) {
		Display display = Display.findDisplay(Thread.currentThread());
		Shell shell = display.getActiveShell();
		MessageBox messageBox = new MessageBox(shell);
		messageBox.setMessage(message);
		messageBox.open();
	}

}
