package evletec.basic;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**This marks methods that invoke other methods from instances on which they act on.
 * It is just for your information<br>
 * The CALL GRAPH (synonymous with call tree) is the answer to questions like:<br>
 * 1.) Which method invokes me?<br>
 * 2.) Which methods will I invoke?
 * RETENTION : RUNTIME<br>
 * TARGET : METHOD, TYPE, PACKAGE, PARAMETER<br>
 * DOCUMENTED<br>
 * 
 *
 */
@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE, ElementType.PACKAGE, ElementType.PARAMETER } )
public @interface AnnotationInvoke {}
