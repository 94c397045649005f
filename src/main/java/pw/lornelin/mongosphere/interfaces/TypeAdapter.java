package pw.lornelin.mongosphere.interfaces;

import org.bson.Document;

/**
 * A type adapter that determines how the application handles a generator
 * for a specific type.
 *
 * @param <T> The type of the adapter.
 */
public interface TypeAdapter<T> {
    /**
     * Builds one value of the adapted type from a single document.
     */
    T from(Document document);
}
