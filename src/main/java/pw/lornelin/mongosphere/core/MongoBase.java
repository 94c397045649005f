/*
 * Maps objects to MongoDB documents by reflection and back. On insert, each of the class's own
 * non-static fields that lacks @MongoIgnore becomes one entry, keyed by its @MongoItem key or else
 * its name. A field whose declared type has an adapter registered in Mongosphere is written as a
 * nested document by the same rule. On find, each matching document is rebuilt through an
 * @MongoConstructor if the class declares one, or else through the no-argument constructor
 * followed by setting fields. The same key rule is used in both directions, and adapters turn
 * nested documents back into typed values.
 */
package pw.lornelin.mongosphere.core;

import com.mongodb.*;
import com.mongodb.client.*;
import org.bson.Document;
import org.bson.conversions.Bson;

import java.lang.reflect.*;
import java.util.*;

import pw.lornelin.mongosphere.Mongosphere;
import pw.lornelin.mongosphere.annotations.*;

/**
 * Stores objects in MongoDB as documents and reads them back.
 */
public class MongoBase {

    /**
     * Every insert and find made through this base shares this one client, and each constructor
     * creates a new one.
     */
    private final MongoClient client;

    /**
     * Creates a base whose client is made from the settings.
     */
    public MongoBase(MongoClientSettings settings) {
        client = MongoClients.create(settings);
    }

    /**
     * Creates a base whose client connects to the uri.
     */
    public MongoBase(ConnectionString uri) {
        client = MongoClients.create(uri);
    }

    /**
     * Stores the discovered fields of the object as one document.
     */
    public void insert(String database, String collection, Object object) throws IllegalAccessException {
        // Each call adds a new document, so inserting the same object twice stores two documents,
        // as the tests do.
        client.getDatabase(database).getCollection(collection).insertOne(document(object));
    }

    private static Document document(Object object) throws IllegalAccessException {
        Document document = new Document();
        for (Field field : fields(object.getClass())) {
            Object value = field.get(object);
            // The adapter check uses the field's declared type, not the runtime type of the value.
            // A null is stored as null under its key and is not recursed into.
            document.put(key(field, field.getName()), value != null && Mongosphere.hasAdapter(field.getType()) ? document(value) : value);
        }
        return document;
    }

    /**
     * Finds the documents that match the filter, interpreted into the class.
     */
    public <T> List<T> find(String database, String collection, Class<T> clazz, Bson filter) throws ReflectiveOperationException {
        List<T> objects = new ArrayList<>();
        // The documents are read from the cursor in the order it returns them, and a filter that
        // matches nothing gives an empty list.
        for (Document document : client.getDatabase(database).getCollection(collection).find(filter)) {
            objects.add(interpret(document, clazz));
        }
        return objects;
    }

    private static <T> T interpret(Document document, Class<T> clazz) throws ReflectiveOperationException {
        // The first annotated constructor found is used, and getDeclaredConstructors returns them
        // in no fixed order.
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(MongoConstructor.class)) {
                List<Object> values = new ArrayList<>();
                for (Parameter parameter : constructor.getParameters()) {
                    // Without an explicit key, the parameter name is used, which is argN unless
                    // the code is compiled with -parameters. A key missing from the document gives
                    // null, which makes newInstance fail for a primitive parameter.
                    values.add(value(document, parameter.getType(), key(parameter, parameter.getName())));
                }
                constructor.setAccessible(true);
                return clazz.cast(constructor.newInstance(values.toArray()));
            }
        }
        // With no annotated constructor, the class must declare a no-argument constructor or
        // NoSuchMethodException is thrown. Fields marked @MongoIgnore then keep their initializer
        // values.
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        for (Field field : fields(clazz)) {
            // Document keys that match no field, such as _id, are skipped. A key absent from the
            // document sets the field to null.
            field.set(object, value(document, field.getType(), key(field, field.getName())));
        }
        return object;
    }

    private static Object value(Document document, Class<?> type, String key) {
        Object value = document.get(key);
        // A non-null value for a type with an adapter must be a Document, or the cast throws
        // ClassCastException.
        return value != null && Mongosphere.hasAdapter(type) ? Mongosphere.getAdapter(type).from((Document) value) : value;
    }

    private static String key(AnnotatedElement element, String name) {
        MongoItem item = element.getAnnotation(MongoItem.class);
        return item == null || item.key().isEmpty() ? name : item.key();
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            // Only fields the class itself declares are listed, not inherited ones. setAccessible
            // lets private fields be read and written.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(MongoIgnore.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

}
