// One page of the replacement server (see VemaServer): answers a request from its form fields.
package vema;

import com.sun.net.httpserver.Headers;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

public abstract class Php {

    protected String host;
    protected Headers headers;
    protected String body;
    protected Map<String, String> form;

    /** The text sent back. */
    protected abstract String answer() throws Exception;

    /** A form field, "" when absent. */
    protected String get(String name) {
        return form.getOrDefault(name, "");
    }

    /** The rows of a query as {"server_response":[{column: value, ...}, ...]}. */
    protected static String rows(String sql, Object... params) throws SQLException {
        return "{\"server_response\":" + array(sql, params) + "}";
    }

    /** The rows of a query as a JSON array of objects; every value is a string (or null). */
    protected static String array(String sql, Object... params) throws SQLException {
        StringBuilder json = new StringBuilder("[");
        try (PreparedStatement statement = prepare(sql, params); ResultSet rows = statement.executeQuery()) {
            ResultSetMetaData meta = rows.getMetaData();
            while (rows.next()) {
                json.append(json.length() > 1 ? ",{" : "{");
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    if (i > 1)
                        json.append(',');
                    json.append(quote(meta.getColumnLabel(i))).append(':');
                    String value = rows.getString(i);
                    json.append(value == null ? "null" : quote(value));
                }
                json.append('}');
            }
        }
        return json.append(']').toString();
    }

    /** The first column of the first row, or null. */
    protected static String value(String sql, Object... params) throws SQLException {
        try (PreparedStatement statement = prepare(sql, params); ResultSet rows = statement.executeQuery()) {
            return rows.next() ? rows.getString(1) : null;
        }
    }

    /** Runs an insert, update or delete; returns the count of rows changed. */
    protected static int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement statement = prepare(sql, params)) {
            return statement.executeUpdate();
        }
    }

    protected static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\')
                json.append('\\').append(c);
            else if (c < ' ')
                json.append(String.format("\\u%04x", (int) c));
            else
                json.append(c);
        }
        return json.append('"').toString();
    }

    private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement statement = VemaServer.db().prepareStatement(sql);
        for (int i = 0; i < params.length; i++)
            statement.setObject(i + 1, params[i]);
        return statement;
    }
}
