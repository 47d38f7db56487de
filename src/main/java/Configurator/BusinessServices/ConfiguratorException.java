/*
 * Carries a failure message together with where it arose and, optionally, the SQL statement
 * involved; DataBaseAction fills both from a caught SQLException, and toString prints the message,
 * the statement and the location on three lines.
 */
package Configurator.BusinessServices;

public class ConfiguratorException extends Exception {

    private String m_strExLocation = null;
    private String m_strExStatement = null;

    public ConfiguratorException() {
        super();
    }

    /**
     * The reason becomes the exception message; location and command are kept for toString.
     */
    public ConfiguratorException(String reason, String state, int code, String Location, String command) {
        super(reason);
        this.m_strExLocation = Location;
        this.m_strExStatement = command;
    }

    public void setExLocation(String ExLocation) {
        this.m_strExLocation = ExLocation;
    }

    public String getExLocation() {
        return m_strExLocation;
    }

    public void setExStatement(String ExStatement) {
        this.m_strExStatement = ExStatement;
    }

    public String getExStatement() {
        return m_strExStatement;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(super.toString());
        strBuilder.append("\n");
        // A null statement or location is appended as the text null.
        strBuilder.append(m_strExStatement);
        strBuilder.append("\n");
        strBuilder.append(m_strExLocation);
        return strBuilder.toString();
    }
}
