// Stand-in for the host's catalog framework: favorites factory and the resource holding the list. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.favorites.impl;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.favorites.FavoriteDataProviderFactory;
import com.siemens.simaris.catalog.core.favorites.FavoriteList;
import com.siemens.simaris.catalog.core.favorites.FavoritesFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

public class FavoritesFactoryImpl implements FavoritesFactory {

	/** Host extension point of the favorite data provider factories (attribute "class"). */
	public static final String PROVIDERS_POINT = "com.siemens.simaris.catalog.core.favoriteDataProviders"; //$NON-NLS-1$

	public Favorite createFavorite() {
		return new FavoriteImpl();
	}

	public FavoriteList createFavoriteListFromURI(URI pUri) {
		Resource resource = new FavoritesResource(pUri);
		try {
			if (URIConverter.INSTANCE.exists(pUri, null)) {
				resource.load(null);
			}
		} catch (IOException exc) {
			exc.printStackTrace();
		}
		if (resource.getContents().isEmpty()) {
			resource.getContents().add(new FavoriteListImpl());
		}
		return (FavoriteList) resource.getContents().get(0);
	}

	/**
	 * The registered provider factory that takes the favorite, or null.
	 */
	public static FavoriteDataProviderFactory getFactoryFor(Favorite pFavorite) throws IOException {
		try {
			for (IConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(PROVIDERS_POINT)) {
				FavoriteDataProviderFactory factory = (FavoriteDataProviderFactory) element.createExecutableExtension("class"); //$NON-NLS-1$
				if (factory.isFactoryFor(pFavorite)) {
					return factory;
				}
			}
		} catch (CoreException exc) {
			throw new IOException(exc);
		}
		return null;
	}

	/**
	 * Keeps the list as a properties text: "n.field" and "n.data.key" for the n-th favorite.
	 */
	static class FavoritesResource extends ResourceImpl {

		FavoritesResource(URI pUri) {
			super(pUri);
		}

		@Override
		protected void doSave(OutputStream pOut, Map<?, ?> pOptions) throws IOException {
			Properties props = new Properties();
			int i = 0;
			for (Favorite favorite : ((FavoriteList) getContents().get(0)).getItems()) {
				FavoriteDataProviderFactory factory = getFactoryFor(favorite);
				if (factory != null) {
					factory.createDataProvider().persist(favorite);
					favorite.setProviderKey(factory.getKey());
				}
				put(props, i + ".orderNumber", favorite.getOrderNumber()); //$NON-NLS-1$
				put(props, i + ".description", favorite.getDescription()); //$NON-NLS-1$
				put(props, i + ".userDescription", favorite.getUserDescription()); //$NON-NLS-1$
				put(props, i + ".providerKey", favorite.getProviderKey()); //$NON-NLS-1$
				for (Map.Entry<String, Object> data : favorite.getSaveData().entrySet()) {
					put(props, i + ".data." + data.getKey(), data.getValue()); //$NON-NLS-1$
				}
				i++;
			}
			props.store(pOut, null);
		}

		private static void put(Properties pProps, String pKey, Object pValue) {
			if (pValue != null) {
				pProps.setProperty(pKey, pValue.toString());
			}
		}

		@Override
		protected void doLoad(InputStream pIn, Map<?, ?> pOptions) throws IOException {
			Properties props = new Properties();
			props.load(pIn);
			FavoriteList list = new FavoriteListImpl();
			for (int i = 0; props.containsKey(i + ".orderNumber"); i++) { //$NON-NLS-1$
				Favorite favorite = new FavoriteImpl();
				favorite.setOrderNumber(props.getProperty(i + ".orderNumber")); //$NON-NLS-1$
				favorite.setDescription(props.getProperty(i + ".description")); //$NON-NLS-1$
				favorite.setUserDescription(props.getProperty(i + ".userDescription")); //$NON-NLS-1$
				favorite.setProviderKey(props.getProperty(i + ".providerKey")); //$NON-NLS-1$
				String prefix = i + ".data."; //$NON-NLS-1$
				for (String key : props.stringPropertyNames()) {
					if (key.startsWith(prefix)) {
						favorite.getSaveData().put(key.substring(prefix.length()), props.getProperty(key));
					}
				}
				FavoriteDataProviderFactory factory = getFactoryFor(favorite);
				if (factory != null) {
					favorite.setCatalogResult(factory.createDataProvider().restoreCatalogResult(favorite));
				}
				list.getItems().add(favorite);
			}
			getContents().add(list);
		}
	}
}
