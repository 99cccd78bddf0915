package app.data;

/**
 * A source of data that owns a DataLoader.Listener (app.json.JsonPayloadHandler).
 */
public class DataSource {
}
