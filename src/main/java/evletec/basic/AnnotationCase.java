package evletec.basic;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**This marks methods that can be invoked from outside (for example from other objects)<br>
 * ACCESSIBILITY<br>
 * RETENTION : RUNTIME<br>
 * TARGET : METHOD, TYPE, PACKAGE, PARAMETER<br>
 * DOCUMENTED<br>
 * 
 *
 */
@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE, ElementType.PACKAGE, ElementType.PARAMETER } )
public @interface AnnotationCase {}
