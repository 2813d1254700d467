/*
 * Marks a field with inclusive float bounds, default -1 to 1, kept at runtime for reflection.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Range {
    float min() default -1;
    float max() default 1;
}
