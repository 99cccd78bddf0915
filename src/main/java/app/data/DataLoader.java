package app.data;

/**
 * Loads the data of a DataSource; a Listener (app.json.JsonPayloadHandler) is handed its payload.
 */
public final class DataLoader {
    public interface Listener {
    }
}
