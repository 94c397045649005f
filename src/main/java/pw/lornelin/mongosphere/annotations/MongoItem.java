package pw.lornelin.mongosphere.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation will determine which name should be looked up for generation when it comes down to
 * discovering parameters through {@link MongoConstructor} or also discovering fields for serialization
 * and deserialization.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface MongoItem {
    // Defaults to an empty string, so the annotation can be placed without naming a key.
    String key() default "";
}
