package com.siemens.simaris.design.gat;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.DataServices.Enums.CSID;
import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import com.siemens.simaris.design.db.DBPlugin;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * The GAT plug-in class.
 */
public final class GATPlugin extends Plugin 
{
    /** The GAT bundle ID. */
	public static final String PLUGIN_ID = "com.siemens.simaris.design.gat"; //$NON-NLS-1$
	
    private final static String IMAGE_PATH = "/images/"; //$NON-NLS-1$	
	private final static String GROUP_IMAGE_PATH = "/images/erzgr/"; //$NON-NLS-1$	
	
	// DEBUG flag
	public static final boolean DEBUG = getBooleanDebugOption(PLUGIN_ID + "/debug", false); //$NON-NLS-1$

	/**
	 * This instance is shared by all callers. It is created on bundle start, or lazily by getAPI
	 * after a release.
	 */
	private static CErzeugnisAPI mApi = null;
	private static String sApplication = "GAT"; //$NON-NLS-1$
	private static String sFallbackLanguage = CSID.ENGLISH.toString();
	
	public static CErzeugnisAPI getAPI() {
		if (mApi == null) {
			init();
		} 
		return mApi;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		init();
	}
	
	/**
	 * Creates the API object.
	 */
	private static void init() {
		try {
			IExtension[] extensions = Platform.getExtensionRegistry().getExtensionPoint(
					"com.siemens.simaris.design.gat.gatApplication").getExtensions(); //$NON-NLS-1$
			
			// get language
			String defaultLanguage = Locale.getDefault().getLanguage();
			// Only German and English locales map to their own CSID, and every other default
			// locale uses USERDEFINED.
			String apiLang = null;
			if(defaultLanguage.equalsIgnoreCase("de")){ //$NON-NLS-1$
				apiLang = CSID.GERMAN.toString();
			} else if(defaultLanguage.equalsIgnoreCase("en")){ //$NON-NLS-1$
				apiLang = CSID.ENGLISH.toString();
			}
			else {
				apiLang = CSID.USERDEFINED.toString();
			}
			
			// get GAT application
			String application = "GAT"; //$NON-NLS-1$
			// get fallback language
			String fallbackLanguage = CSID.ENGLISH.toString();
			
			// The extension is read only when exactly one is contributed, and only its first
			// configuration element is used. With none or several, "GAT" and English remain.
			if ((extensions != null) && (extensions.length == 1)) {
				IConfigurationElement configurationElement = extensions[0].getConfigurationElements()[0];
				// A missing attribute yields null, which setApplication replaces with "GAT".
				application = configurationElement.getAttribute("application"); //$NON-NLS-1$
				String language = configurationElement.getAttribute("fallbackLanguage"); //$NON-NLS-1$
				if (language != null) {
					fallbackLanguage = language;
				}
			}
			
			// store
			setApplication(application);
			setFallbackLanguage(fallbackLanguage);

			// create API
			mApi = new CErzeugnisAPI(apiLang);
			// Each init starts without the .ser files left in the cache directory.
			clearCache();
		} catch (ConfiguratorException exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * Clears the cache.
	 */
	public static void clearCache() {
		clearCache(GATPlugin.getCachePath());
	}
	
	/**
	 * Clears the cache.
	 * @param pCachePath the path to the cache
	 */
	@SuppressWarnings("unused")
	private static void clearCache(String pCachePath) {
		// look for cache files and delete them
		if (pCachePath != null) {
			File f = new File(pCachePath);
			
			if (f.exists() && f.isDirectory()) {
				// list files
				File[] list = f.listFiles(new FilenameFilter(){
					@Override
					public boolean accept(File dir, String name) {
						// Only files ending in .ser are removed, and subdirectories are left
						// alone.
						if (name.endsWith(".ser")) { //$NON-NLS-1$
							return true;
						}
						return false;
					}			
				});
				// delete files
				for (File entry : list) {
					// The result of delete is ignored, so a locked file simply stays.
					entry.delete();
				}				
			}
		}
	}

	public static void release() {
		if (mApi != null) {
	    	try {
				// mApi is cleared only when closeDB succeeds. Any exception is swallowed and the
				// instance is kept.
				mApi.closeDB();
				mApi = null;
			} catch (Exception exc) {
			} 
		}
	}
	
	public static ImageDescriptor getImageDescriptor(String pPath) {
		// The lookup tries the given path, then images/erzgr, then images. It never returns null,
		// falling back to the missing-image descriptor.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, pPath);	
		if (imageDescriptor == null) {
			imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, GROUP_IMAGE_PATH + pPath);		
		}
		if (imageDescriptor == null) {
			imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, IMAGE_PATH + pPath);		
		}
		
		return (imageDescriptor != null ? imageDescriptor : ImageDescriptor.getMissingImageDescriptor());
	}
	
	/**
	 * Returns the Boolean debug option value.
	 * @param pOptionName the name of the debug option that needs to be checked
	 * @param pDefaultValue default value if the option is null
	 * @return the boolean value of the option
	 */
	private static boolean getBooleanDebugOption(String pOptionName, boolean pDefaultValue) {
		String value = Platform.getDebugOption(pOptionName);
		if (value != null) {
	    	// Any value other than "true", ignoring case and surrounding whitespace, yields false.
	    	return value.trim().equalsIgnoreCase("true"); //$NON-NLS-1$
	    }
	    return pDefaultValue;
	}
	
	private static void setApplication(String pApplication) {
		sApplication = (pApplication != null ? pApplication : "GAT");
	}
	public static String getApplication() {
		return sApplication;
	}
	
	/**
	 * Returns the cache path of the application.
	 * @return cache path of the application
	 */
	public static String getCachePath() {
		return DBPlugin.getCacheDir();
	}
	
	/**
	 * Returns the fall back language. 
	 * @return the fall back language
	 */
	public static String getFallbackLanguage() {
		return sFallbackLanguage;
	}
	private static void setFallbackLanguage(String pFallbackLanguage) {
		sFallbackLanguage = (pFallbackLanguage != null ? pFallbackLanguage : CSID.ENGLISH.toString());
	}
	
	/**
	 * Returns the version of the plug-in.
	 * @return the version of the plug-in build
	 */
	public static String getVersion() {
		String versionStr = "";
	    Version version = null;
	    try {
	    	// Any failure reading the header gives "0.0.0". The qualifier is dropped, so
	    	// "1.2.3.qualifier" becomes "1.2.3".
	    	version = new Version(Platform.getBundle(PLUGIN_ID).getHeaders().get("Bundle-Version"));
	    } catch (Exception e) {
	    	/* do nothing */
	    }
	    if (version != null) {
	    	versionStr = version.getMajor() + "." + version.getMinor() + "." + version.getMicro();
	    } else {
	    	versionStr = "0.0.0";
	    }
	    return versionStr;
	}
}
