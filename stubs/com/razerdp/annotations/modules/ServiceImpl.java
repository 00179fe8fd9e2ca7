// Stand-in for com.razerdp.annotations.modules.ServiceImpl (the razerdp service-module annotations are not served
// on Maven Central): marks a class as the implementation of a service interface; kept at run time so that a
// registry can find it.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
