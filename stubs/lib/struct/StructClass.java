package struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Stand-in for JavaStruct's StructClass: marks a class that JavaStruct can pack (its @StructField
// members, in order).
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StructClass {
}
