/*
 * Gives access to the graphDiagram package metadata: eINSTANCE is built once, when the interface
 * is first initialized, and getBendpoint returns its Bendpoint EClass.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.graphDiagram.impl.GraphDiagramPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface GraphDiagramPackage extends EPackage {

	GraphDiagramPackage eINSTANCE = new GraphDiagramPackageImpl();

	EClass getBendpoint();

}
