/*
 * Starts an in-memory MongoDB server, stores each command-line argument as a Word, then prints the
 * stored words whose text matches ".{5}". The pattern is unanchored, so any text of five or more
 * characters prints: "hello" does, "hi" does not.
 */
package pw.lornelin.mongosphere;

import com.mongodb.ConnectionString;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import pw.lornelin.mongosphere.core.MongoBase;

import static com.mongodb.client.model.Filters.regex;

public class Example {

    /**
     * Word has only the implicit no-argument constructor, so find rebuilds it by setting text.
     */
    static class Word {
        String text;
    }

    public static void main(String[] args) throws Exception {
        MongoServer server = new MongoServer(new MemoryBackend());
        MongoBase base = Mongosphere.create(new ConnectionString(server.bindAndGetConnectionString()));
        for (String arg : args) {
            Word word = new Word();
            word.text = arg;
            base.insert("example", "words", word);
        }
        for (Word word : base.find("example", "words", Word.class, regex("text", ".{5}"))) {
            System.out.println(word.text);
        }
        // The server is stopped only after all results have been printed.
        server.shutdownNow();
    }

}
