/*
 * Pairs a DataSource owner with a JSONObject field and implements DataLoader.Listener without
 * declaring any methods of its own.
 */
package app.json;

import app.data.DataLoader;
import app.data.DataSource;

import org.json.JSONObject;

public final class JsonPayloadHandler implements DataLoader.Listener {
    public final DataSource owner;
    public JSONObject json;

    public JsonPayloadHandler(final DataSource owner) {
        this.owner = owner;
    }
}
