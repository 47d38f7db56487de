// Stand-in for the host application's start: platform pieces, extension registry and the plug-in's start (no more).
package com.siemens.simaris.host;

import com.siemens.simaris.design.gat.GATPlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.internal.adapter.AdapterManagerListener;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Settings (system properties): <code>host.workDir</code> the work folder (default gat-host in the
 * temp folder), <code>osgi.instance.area</code> the instance area (default workDir/instance, the
 * favorites land there), <code>design.db.cacheDir</code> the cache folder (default workDir/cache),
 * <code>design.db.url</code> the devices database (see DBPlugin).
 */
public final class HostStart {

	/** The host's declarations of its extension points; %s is its gatApplication contribution. */
	private static final String HOST_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><?eclipse version=\"3.4\"?><plugin>" //$NON-NLS-1$
			+ "<extension-point id=\"org.eclipse.core.runtime.adapters\" name=\"Adapters\"/>" //$NON-NLS-1$
			+ "<extension-point id=\"com.siemens.simaris.catalog.core.catalogServices\" name=\"Catalog services\"/>" //$NON-NLS-1$
			+ "<extension-point id=\"com.siemens.simaris.catalog.core.favoriteDataProviders\" name=\"Favorite providers\"/>" //$NON-NLS-1$
			+ "<extension-point id=\"com.siemens.simaris.catalog.ui.workflows\" name=\"Catalog workflows\"/>" //$NON-NLS-1$
			+ "%s</plugin>"; //$NON-NLS-1$
	private static final String APPLICATION_XML = "<extension point=\"com.siemens.simaris.design.gat.gatApplication\">" //$NON-NLS-1$
			+ "<application application=\"%s\" fallbackLanguage=\"%s\"/></extension>"; //$NON-NLS-1$
	private static final Object TOKEN = new Object();

	private static Framework sFramework;
	private static IExtensionRegistry sRegistry;

	private HostStart() {
	}

	/**
	 * Starts the platform (once per process), then a fresh extension registry with the host's
	 * points, its gatApplication contribution (none when pApplication is null) and the plug-in's
	 * plugin.xml, then the plug-in.
	 */
	public static void start(String pApplication, String pFallbackLanguage) throws Exception {
		if (sFramework == null) {
			File work = new File(System.getProperty("host.workDir", //$NON-NLS-1$
					new File(System.getProperty("java.io.tmpdir"), "gat-host").getPath())); //$NON-NLS-1$ //$NON-NLS-2$
			if (System.getProperty("design.db.cacheDir") == null) { //$NON-NLS-1$
				System.setProperty("design.db.cacheDir", new File(work, "cache").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			Map<String, String> config = new HashMap<>();
			config.put("osgi.instance.area", System.getProperty("osgi.instance.area", //$NON-NLS-1$ //$NON-NLS-2$
					new File(work, "instance").toURI().toString())); //$NON-NLS-1$
			config.put(Constants.FRAMEWORK_STORAGE, new File(work, "osgi").getPath()); //$NON-NLS-1$
			config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
			sFramework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
			sFramework.start();
			InternalPlatform.getDefault().start(sFramework.getBundleContext());
			RegistryFactory.setDefaultRegistryProvider(() -> sRegistry);
		}
		boolean first = sRegistry == null;
		sRegistry = RegistryFactory.createRegistry(null, TOKEN, null);
		String application = pApplication == null ? "" : String.format(APPLICATION_XML, pApplication, pFallbackLanguage); //$NON-NLS-1$
		contribute("com.siemens.simaris.catalog", //$NON-NLS-1$
				new ByteArrayInputStream(String.format(HOST_XML, application).getBytes(StandardCharsets.UTF_8)));
		contribute(GATPlugin.PLUGIN_ID, HostStart.class.getResourceAsStream("/plugin.xml")); //$NON-NLS-1$
		if (first) {
			new AdapterManagerListener();
		}
		new GATPlugin().start(sFramework.getBundleContext());
	}

	private static void contribute(String pContributor, InputStream pXml) {
		sRegistry.addContribution(pXml, ContributorFactorySimple.createContributor(pContributor), false, pContributor,
				null, TOKEN);
	}
}
