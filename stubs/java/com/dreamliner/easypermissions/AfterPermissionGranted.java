// Stand-in for the dreamliner easypermissions library (com.dreamliner:easypermissions), not served by
// the registry: marks a method to run once every permission of a request has been granted.
package com.dreamliner.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
