// Stand-in for the host's database plug-in: hands out connections to the devices database through
// H2 and names the cache folder. Only the members the plug-in calls.
package com.siemens.simaris.design.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Database access of the host. Settings (system properties): <code>design.db.url</code> is the JDBC
 * URL of the devices database (default: an in-memory database built from devices.sql on the class
 * path), <code>design.db.cacheDir</code> the cache folder (default: gat-cache in the temp folder).
 */
public class DBPlugin {
	private static final String DEFAULT_URL = "jdbc:h2:mem:devices;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
			+ "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;DEFAULT_ESCAPE=;"
			+ "INIT=RUNSCRIPT FROM 'classpath:devices.sql'";

	public enum Database {
		DEVICES;

		/**
		 * Opens a new connection to the database.
		 *
		 * @throws IllegalStateException if the database cannot be opened
		 */
		public Connection getConnection() {
			try {
				return DriverManager.getConnection(System.getProperty("design.db.url", DEFAULT_URL));
			} catch (SQLException pException) {
				throw new IllegalStateException(pException);
			}
		}
	}

	/**
	 * @return The cache folder, created when missing, with a trailing separator.
	 */
	public static String getCacheDir() {
		File dir = new File(System.getProperty("design.db.cacheDir",
				new File(System.getProperty("java.io.tmpdir"), "gat-cache").getPath()));
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
