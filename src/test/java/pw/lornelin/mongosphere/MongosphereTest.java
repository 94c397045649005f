/*
 * Tests the key and skip rules and both read paths against one in-memory server. Item stores name
 * under "n", count and plain under their own names, and leaves out the ignored note and the static
 * shared. Made is read back through its private @MongoConstructor, with its nested Item rebuilt by
 * a registered adapter.
 */
package pw.lornelin.mongosphere;

import com.mongodb.ConnectionString;
import com.mongodb.MongoClientSettings;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.junit.Test;

import pw.lornelin.mongosphere.annotations.*;
import pw.lornelin.mongosphere.core.MongoBase;

import static com.mongodb.client.model.Filters.*;
import static org.junit.Assert.assertEquals;

public class MongosphereTest {

    static class Item {
        @MongoItem(key = "n") String name = "a";
        @MongoItem int count = 2;
        boolean plain = true;
        @MongoIgnore String note = "kept";
        static String shared;
    }

    static class Made {
        final Item item;
        @MongoConstructor
        private Made(@MongoItem(key = "item") Item item) {
            this.item = item;
        }
    }

    /**
     * One server serves both tests, which write to separate collections, "items" and "made".
     */
    private static final ConnectionString uri = new ConnectionString(new MongoServer(new MemoryBackend()).bindAndGetConnectionString());
    private static final MongoBase base = Mongosphere.create(MongoClientSettings.builder().applyConnectionString(uri).build());

    @Test
    public void storesAndReadsBackDiscoveredFields() throws Exception {
        Item item = new Item();
        base.insert("db", "items", item);
        item.name = "b";
        item.count = 3;
        // This second base connects to the same server, so both documents land in the "items"
        // collection.
        Mongosphere.create(uri).insert("db", "items", item);
        // The filter shows which keys were stored and that note and shared were not. Only the
        // second document has n equal to "b".
        Item read = base.find("db", "items", Item.class, and(eq("n", "b"), eq("count", 3), eq("plain", true), exists("note", false), exists("shared", false))).get(0);
        // The read Item gets "b" and 3 from the document, while note keeps its initializer value,
        // so the result is "b" + 3 + "kept" = "b3kept".
        assertEquals("b3kept", read.name + read.count + read.note);
    }

    @Test
    public void callsTheMongoConstructorWithAdapters() throws Exception {
        // The adapter only affects fields whose type is Item, and Item itself has none, so it does
        // not change how the first test reads.
        Mongosphere.addAdapter(Item.class, document -> {
            Item item = new Item();
            item.name = document.getString("n");
            return item;
        });
        // Because an adapter exists for Item, Made's item field is stored as a nested document
        // under "item".
        base.insert("db", "made", new Made(new Item()));
        // "item.n" uses dot notation to match the name inside the nested document.
        assertEquals("a", base.find("db", "made", Made.class, eq("item.n", "a")).get(0).item.name);
    }

}
