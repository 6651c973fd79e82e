/*
 * Runs inside a live Eclipse workbench and checks the plug-in activator and its color, font and
 * selection helpers against real SWT, JFace and EMF objects. The activator test compares the
 * static accessors with what ResourcesPlugin and PlatformUI return. The icon test reads one
 * bundled image twice through the plug-in's image registry. The color and font tests convert each
 * model value to its SWT form and back, and the selection test feeds StructuredSelections, one of
 * which holds a dynamic proxy implementing GEF's EditPart.
 */
package lv.lu.mii.metaclipse.core.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;

import lv.lu.mii.metaclipse.core.METAclipsePlugin;
import lv.lu.mii.metaclipse.core.util.ColorUtil;
import lv.lu.mii.metaclipse.core.util.FontUtil;
import lv.lu.mii.metaclipse.core.util.SelectionUtil;
import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.ColorConstants;
import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.general.FontStyle;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * The activator, its icons and the SWT utilities.
 */
public class PluginTest {

	/**
	 * Each accessor must hand back the very object the platform gives, so assertSame is used; the
	 * window is dereferenced below, so the run needs an active workbench window or it stops with a
	 * NullPointerException.
	 */
	@Test
	public void activatorStartsInTheWorkbench() {
		METAclipsePlugin plugin = METAclipsePlugin.getInstance();
		// The plug-in id constant must equal the bundle's symbolic name, so renaming either one
		// alone breaks this.
		assertEquals(METAclipsePlugin.getPluginId(), plugin.getBundle().getSymbolicName());
		assertSame(ResourcesPlugin.getWorkspace(), METAclipsePlugin.getWorkspace());
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		assertSame(window, METAclipsePlugin.getActiveWorkbenchWindow());
		assertSame(window.getShell(), METAclipsePlugin.getActiveWorkbenchShell());
		assertSame(window.getActivePage(), METAclipsePlugin.getActivePage());
	}

	/**
	 * The second lookup must return the same Image instance, which shows the registry keeps it. A
	 * null name gives null, while an unknown file name gives JFace's shared missing-image
	 * descriptor instead.
	 */
	@Test
	public void iconsComeFromTheBundleAndAreCached() {
		METAclipsePlugin plugin = METAclipsePlugin.getInstance();
		Image image = plugin.getImageFromRegistry("metaclipse_perspective.gif");
		// 16 is the pixel width of the bundled perspective icon, so a wider replacement file fails
		// here.
		assertEquals(16, image.getBounds().width);
		assertSame(image, plugin.getImageFromRegistry("metaclipse_perspective.gif"));
		assertNull(plugin.getImageDescriptor(null));
		assertNull(plugin.getImageFromRegistry(null));
		assertSame(ImageDescriptor.getMissingImageDescriptor(), plugin.getImageDescriptor("missing.gif"));
	}

	@Test
	public void colorsRoundTripThroughTheModel() {
		// Each row holds red, green, blue and the constant the model should report for that
		// triple; fourteen of the fifteen enum constants appear, and CUSTOM is checked separately
		// below.
		Object[][] named = { { 0, 0, 0, ColorConstants.BLACK }, { 0, 0, 128, ColorConstants.DARK_BLUE },
				{ 0, 0, 255, ColorConstants.BLUE }, { 0, 128, 0, ColorConstants.DARK_GREEN },
				{ 0, 255, 0, ColorConstants.GREEN }, { 128, 128, 128, ColorConstants.GRAY },
				{ 128, 255, 128, ColorConstants.LIGHT_GREEN }, { 128, 255, 255, ColorConstants.LIGHT_BLUE },
				{ 192, 192, 192, ColorConstants.LIGHT_GRAY }, { 255, 0, 0, ColorConstants.RED },
				{ 0, 255, 255, ColorConstants.CYAN }, { 255, 128, 0, ColorConstants.ORANGE },
				{ 255, 255, 128, ColorConstants.YELLOW }, { 255, 255, 255, ColorConstants.WHITE } };
		for (Object[] row : named) {
			// The row entries are autoboxed Integers in an Object array, so they must be cast
			// before the RGB is built.
			RGB rgb = new RGB((Integer) row[0], (Integer) row[1], (Integer) row[2]);
			Color color = ColorUtil.getColorFromRGB(rgb);
			// The RGB's toString is the failure message, so a mismatch names the triple that
			// failed.
			assertEquals(row[3], color.getDefinedColor(), rgb.toString());
			// Converting back must restore the exact triple, e.g. (255, 128, 0) goes to ORANGE and
			// back to (255, 128, 0).
			assertEquals(rgb, ColorUtil.getRGBFromColor(color));
		}
		// A triple that matches no named color, here (10, 20, 30), must be marked CUSTOM and still
		// keep its own components.
		Color custom = ColorUtil.getColorFromRGB(new RGB(10, 20, 30));
		assertEquals(ColorConstants.CUSTOM, custom.getDefinedColor());
		org.eclipse.swt.graphics.Color swtColor = ColorUtil.getSWTColorFromColor(custom);
		assertEquals(new RGB(10, 20, 30), swtColor.getRGB());
		// SWT colors hold an operating-system handle, so the test disposes the one it was given.
		swtColor.dispose();

		// Only blue is set on this factory-made color; the test expects the unset red and green to
		// read as 0 and the defined color to come out as CUSTOM.
		Color undefined = GeneralFactory.eINSTANCE.createColor();
		undefined.setBlue(7);
		assertEquals(new RGB(0, 0, 7), ColorUtil.getRGBFromColor(undefined));
		assertEquals(ColorConstants.CUSTOM, undefined.getDefinedColor());
		// Both conversions pass null through instead of throwing.
		assertNull(ColorUtil.getColorFromRGB(null));
		assertNull(ColorUtil.getRGBFromColor(null));
	}

	@Test
	public void fontStylesMapBothWays() {
		// Indexed by FontStyle.getValue(), so the array order must stay in step with the enum: 0
		// NORMAL, 1 ITALIC, 2 BOLD, 3 the combined BOLD | ITALIC bits.
		int[] swtStyles = { SWT.NORMAL, SWT.ITALIC, SWT.BOLD, SWT.BOLD | SWT.ITALIC };
		for (FontStyle style : FontStyle.values()) {
			Font font = GeneralFactory.eINSTANCE.createFont();
			font.setName("Sans");
			font.setSize(11);
			font.setStyle(style);
			FontData fontData = FontUtil.getFontDataFromFont(font);
			// E.g. BOLD has value 2, so swtStyles[2], which is SWT.BOLD, is expected.
			assertEquals(swtStyles[style.getValue()], fontData.getStyle(), style.toString());
			assertEquals(11, fontData.getHeight());
			// A null RGB means the font gets no Color child, and the eContents check below relies
			// on that.
			Font back = FontUtil.getFontFromFontData(fontData, null);
			assertEquals(style, back.getStyle());
			assertEquals("Sans", back.getName());
			assertTrue(back.eContents().isEmpty(), "no color without an RGB");
		}
		// Passing an RGB adds a contained Color; (255, 0, 0) matches RED, and as the only content
		// it sits at index 0.
		Font colored = FontUtil.getFontFromFontData(new FontData("Sans", 9, SWT.BOLD), new RGB(255, 0, 0));
		assertEquals(ColorConstants.RED, ((Color) colored.eContents().get(0)).getDefinedColor());

		FontData fontData = new FontData("Sans", 9, SWT.BOLD);
		// Two distinct but equal FontData objects must yield the same SWT Font, so getFont matches
		// on the FontData's value and not its identity.
		assertSame(FontUtil.getFont(fontData), FontUtil.getFont(new FontData("Sans", 9, SWT.BOLD)));
	}

	@Test
	public void firstSelectedWObjectIsFoundDirectlyOrThroughAnEditPart() {
		Color color = GeneralFactory.eINSTANCE.createColor();
		// The proxy answers getModel with the color and returns null from every other call, which
		// is all the lookup needs.
		EditPart part = (EditPart) Proxy.newProxyInstance(EditPart.class.getClassLoader(),
				new Class<?>[] { EditPart.class }, (proxy, method, args) -> method.getName().equals("getModel") ? color : null);
		// The String is skipped and the edit part's model is taken, so the color is returned.
		assertSame(color, SelectionUtil.getFirstSelectedWObject(new StructuredSelection(new Object[] { "text", part })));
		Font font = GeneralFactory.eINSTANCE.createFont();
		// A model object placed before the edit part is returned directly, so the first match in
		// selection order wins.
		assertSame(font, SelectionUtil.getFirstSelectedWObject(new StructuredSelection(new Object[] { font, part })));
		assertNull(SelectionUtil.getFirstSelectedWObject(new StructuredSelection("text")));
		// An argument that is not a selection at all, here a model Color, gives null.
		assertNull(SelectionUtil.getFirstSelectedWObject(color));
	}
}
