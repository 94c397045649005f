package pw.lornelin.mongosphere;

import com.mongodb.ConnectionString;
import com.mongodb.MongoClientSettings;

import java.util.HashMap;
import java.util.Map;

import pw.lornelin.mongosphere.core.MongoBase;
import pw.lornelin.mongosphere.interfaces.TypeAdapter;

/**
 * A utility class that contains useful stuff to create the basis of the
 * whole application.
 */
public class Mongosphere {

    /**
     * Shared by the whole process and keyed by the exact class, so a subclass never finds its
     * parent's adapter.
     */
    private static final Map<Class, TypeAdapter> adapters = new HashMap<>();

    /**
     * Adds the specified {@link TypeAdapter} to Mongosphere's interpreter
     * to cease from failing whenever there tries to be an object that
     * is of the same type as the given {@code clazz}.
     *
     * @param clazz The class to adapt (duh.)
     * @param adapter The adapter itself.
     */
    public static void addAdapter(Class<?> clazz, TypeAdapter<?> adapter) {
        // Registering a class again replaces its adapter; nothing checks the adapter's type
        // against the class.
        adapters.put(clazz, adapter);
    }

    /**
     * Gets the adapter for the class provided by the parameters.
     *
     * @param clazz The class to get the adapter from.
     * @param <T> The type of the class to get the adapter from.
     *
     * @return The {@link TypeAdapter} that was associated to the class.
     */
    public static <T> TypeAdapter<T> getAdapter(Class<T> clazz) {
        // Null when nothing is registered; the cast out of the raw map is unchecked.
        return adapters.get(clazz);
    }

    /**
     * Determines whether an adapter has been set for the given type or not.
     *
     * @param clazz The class to check with.
     *
     * @return true if the class has its adapter registered, false otherwise.
     */
    public static boolean hasAdapter(Class<?> clazz) {
        // Checks the key only, so a class registered with a null adapter still counts.
        return adapters.containsKey(clazz);
    }

    /**
     * Creates a new {@link MongoBase} with the specified details passed through
     * the parameters.
     *
     * @param settings The settings of the new base to be created.
     *
     * @return A new {@link MongoBase} to be managed by the application.
     */
    public static MongoBase create(MongoClientSettings settings) {
        // Each call builds a separate base; none is cached.
        return new MongoBase(settings);
    }

    /**
     * Creates a new {@link MongoBase} with the url passed in as the parameter as
     * the root uri.
     *
     * @param uri The uri of this base to be set as.
     *
     * @return A new {@link MongoBase} to be managed by the application.
     */
    public static MongoBase create(ConnectionString uri) {
        return new MongoBase(uri);
    }

}
