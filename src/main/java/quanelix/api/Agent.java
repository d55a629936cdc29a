package quanelix.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * Annotation used by AI agents to denote the name of their agent. This 
 * annotation provides no semantic content on its own.  It is up to the 
 * runner to parse this annotation and perform its actions.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Agent{
	/** return the name of this agent
	 */
	String name();
}
