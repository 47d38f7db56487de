/*
 * Holds one shared database connection and one Statement in static fields and runs SELECT queries
 * through them. Any SQLException becomes a ConfiguratorException that records the method and the
 * query text. sendSqlCommand opens the pair on demand through init, and close releases both and
 * resets them so the next query reopens them.
 */
package Configurator.BusinessServices;

import com.siemens.simaris.design.db.DBPlugin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataBaseAction {

    /**
     * Shared by every caller of the class; init sets it and close resets it to null.
     */
    private static Connection sConnection = null;
    private static Statement sStatement = null;

    /**
     * Opens the connection and statement once, lazily; after close(), or when creating the
     * statement failed, the next call opens them again.
     */
    private static void init() throws ConfiguratorException {
        if (DataBaseAction.sConnection == null) {
            DataBaseAction.sConnection = DBPlugin.Database.DEVICES.getConnection();
            try {
                DataBaseAction.sStatement = DataBaseAction.sConnection.createStatement();
            } catch (final SQLException e) {
                // Releases the connection already obtained and nulls both fields, so the next call
                // starts from scratch.
                close();
                throw new ConfiguratorException(e.getMessage(), e.getSQLState(), e.getErrorCode(), "DataBaseAction.init", null);
            }
        }
    }

    private DataBaseAction() {
    }

    public static synchronized ResultSet sendSqlCommand(final String sqlCom) throws ConfiguratorException {
        init();
        ResultSet resultSet = null;
        try {
            // Every query runs on the same Statement, so under standard JDBC rules executing one
            // closes the ResultSet returned by the previous call; a result must be read completely
            // before the next query.
            resultSet = DataBaseAction.sStatement.executeQuery(sqlCom);
        } catch (final SQLException e) {
            throw new ConfiguratorException(e.getMessage(), e.getSQLState(), e.getErrorCode(), "DataBaseAction.sendSqlCommand", sqlCom);
        }
        return resultSet;
    }

    public static void close() {
        if (null != DataBaseAction.sStatement) {
            try {
                DataBaseAction.sStatement.close();
            } catch (final SQLException pException) {
                pException.printStackTrace();
            }
        }
        if (null != DataBaseAction.sConnection) {
            try {
                DataBaseAction.sConnection.close();
            } catch (final SQLException pException) {
                pException.printStackTrace();
            }
        }
        DataBaseAction.sConnection = null;
        DataBaseAction.sStatement = null;
    }
}
