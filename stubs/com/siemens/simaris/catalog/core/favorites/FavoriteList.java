// Stand-in for the host's catalog framework: the list of favorites. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.favorites;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Feature 0 is the items list.
 */
public interface FavoriteList extends EObject {

	EList<Favorite> getItems();
}
