/*
 * Stand-in for the Shumei SDK's annotation com.ishumei.info.FieldKey, which no registry serves: the short key under
 * which a field of the vendored CollectedInfo is reported (read at run time by reflection).
 */
package com.ishumei.info;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldKey {
    String name();
}
