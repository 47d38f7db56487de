// Stand-in for the host's catalog framework: favorite list implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.favorites.impl;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.favorites.FavoriteList;

import org.eclipse.emf.common.notify.impl.NotifyingListImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class FavoriteListImpl extends EObjectImpl implements FavoriteList {

	public static final int ITEMS = 0;

	private final EList<Favorite> mItems = new NotifyingListImpl<Favorite>() {
		@Override
		public Object getNotifier() {
			return FavoriteListImpl.this;
		}

		@Override
		public int getFeatureID() {
			return ITEMS;
		}

		@Override
		protected boolean isNotificationRequired() {
			return eNotificationRequired();
		}
	};

	public EList<Favorite> getItems() {
		return mItems;
	}
}
