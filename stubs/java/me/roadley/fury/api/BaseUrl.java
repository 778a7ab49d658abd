/* Stand-in for me.roadley.fury's BaseUrl (library not served): marks the static String field of a
   Retrofit service interface that holds its base URL; ServiceFactory reads it by reflection. */
package me.roadley.fury.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BaseUrl {
}
