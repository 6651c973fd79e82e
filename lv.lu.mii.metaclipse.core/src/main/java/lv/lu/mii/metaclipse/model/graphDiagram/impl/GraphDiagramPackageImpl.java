/*
 * Builds the graphDiagram package metadata in its constructor. The package is named "graphDiagram"
 * and registers one EClass, "Bendpoint", bound to the Bendpoint interface. getBendpoint returns
 * that EClass.
 */
package lv.lu.mii.metaclipse.model.graphDiagram.impl;

import lv.lu.mii.metaclipse.model.graphDiagram.Bendpoint;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class GraphDiagramPackageImpl extends EPackageImpl implements GraphDiagramPackage {

	/**
	 * Created during field initialization, so it exists before the constructor body names it and
	 * adds it to the classifiers.
	 */
	private final EClass bendpoint = EcoreFactory.eINSTANCE.createEClass();

	public GraphDiagramPackageImpl() {
		setName("graphDiagram");
		bendpoint.setName("Bendpoint");
		bendpoint.setInstanceClass(Bendpoint.class);
		getEClassifiers().add(bendpoint);
	}

	@Override
	public EClass getBendpoint() {
		return bendpoint;
	}

}
