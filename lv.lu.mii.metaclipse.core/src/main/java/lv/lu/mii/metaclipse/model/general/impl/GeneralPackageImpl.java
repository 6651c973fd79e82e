/*
 * Builds the general Ecore model in code: five EClasses registered as classifiers, then the
 * attributes and references that the model implementations read by name. The strings given here
 * are what ColorImpl, FontImpl, CommandStackImpl and GeneralFactoryImpl look up, so renaming a
 * feature or class here means changing those lookups too.
 */
package lv.lu.mii.metaclipse.model.general.impl;

import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.Command;
import lv.lu.mii.metaclipse.model.general.CommandStack;
import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.general.GeneralFactory;
import lv.lu.mii.metaclipse.model.general.GeneralPackage;
import lv.lu.mii.metaclipse.model.general.Point;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the general model. Enumerated attributes hold the Java enums themselves.
 */
public class GeneralPackageImpl extends EPackageImpl implements GeneralPackage {

	/**
	 * Field initializers run after the super constructor and before the constructor body, so
	 * getEClassifiers is usable here, and all five classes exist before any feature refers to
	 * them.
	 */
	private final EClass command = addEClass("Command", Command.class);

	private final EClass commandStack = addEClass("CommandStack", CommandStack.class);

	private final EClass color = addEClass("Color", Color.class);

	private final EClass font = addEClass("Font", Font.class);

	private final EClass point = addEClass("Point", Point.class);

	public GeneralPackageImpl() {
		// Hands GeneralFactory.eINSTANCE to EPackageImpl as this package's factory.
		super(GeneralFactory.eINSTANCE);
		setName("general");
		// Command is abstract, so concrete commands are Java subclasses of CommandImpl that pass
		// this EClass in.
		command.setAbstract(true);
		// A plain EReference is not a containment, so the stack points at its command without
		// owning it.
		addFeature(commandStack, EcoreFactory.eINSTANCE.createEReference(), "command", command);
		addFeature(color, EcoreFactory.eINSTANCE.createEAttribute(), "red", EcorePackage.Literals.EINT);
		addFeature(color, EcoreFactory.eINSTANCE.createEAttribute(), "green", EcorePackage.Literals.EINT);
		addFeature(color, EcoreFactory.eINSTANCE.createEAttribute(), "blue", EcorePackage.Literals.EINT);
		addFeature(color, EcoreFactory.eINSTANCE.createEAttribute(), "definedColor", EcorePackage.Literals.EJAVA_OBJECT);
		addFeature(font, EcoreFactory.eINSTANCE.createEAttribute(), "name", EcorePackage.Literals.ESTRING);
		addFeature(font, EcoreFactory.eINSTANCE.createEAttribute(), "size", EcorePackage.Literals.EINT);
		addFeature(font, EcoreFactory.eINSTANCE.createEAttribute(), "style", EcorePackage.Literals.EJAVA_OBJECT);
		// The color reference is the only containment in the package: a Color set on a Font
		// becomes that font's child.
		EReference fontColor = EcoreFactory.eINSTANCE.createEReference();
		fontColor.setContainment(true);
		addFeature(font, fontColor, "color", color);
	}

	/**
	 * Binding the instance class to the Java interface lets eClass.isInstance test against that
	 * interface.
	 */
	private EClass addEClass(String name, Class<?> instanceClass) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setInstanceClass(instanceClass);
		getEClassifiers().add(eClass);
		return eClass;
	}

	/**
	 * Each feature passed in must be new, because the feature list is a containment list, and
	 * adding a feature to a second owner would move it out of the first.
	 */
	private static void addFeature(EClass owner, EStructuralFeature feature, String name, EClassifier type) {
		feature.setName(name);
		feature.setEType(type);
		owner.getEStructuralFeatures().add(feature);
	}

	/**
	 * The getters return the same EClass objects the package holds, so identity comparisons
	 * against them work.
	 */
	@Override
	public EClass getCommand() {
		return command;
	}

	@Override
	public EClass getCommandStack() {
		return commandStack;
	}

	@Override
	public EClass getColor() {
		return color;
	}

	@Override
	public EClass getFont() {
		return font;
	}

	@Override
	public EClass getPoint() {
		return point;
	}

}
