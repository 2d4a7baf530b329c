/*
 * Stand-in for afinal's ViewInject annotation (afinal is not served by any registry): marks a
 * field that FinalActivity fills with findViewById(id), and optionally the name of the
 * activity's public method that the view's clicks call.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";
}
