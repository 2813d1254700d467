package annotation;

import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RangeAnnotationParser {

    /**
     * Parses the object for the Range annotation. If not present, returns true
     * (no exceptions thrown, but returns true and not false).
     * Only the first annotated public field is checked.
     * 
     * @param clazz the class whose public fields are inspected
     * @param obj the object to be parsed
     * @return does the value fall in the range
     * @throws Exception will be thrown if the field is not accessible
     * 
     */
    public static boolean parse(Class<?> clazz, Object obj) throws Exception {
        // getFields sees only public fields, inherited ones included, so an annotated non-public
        // field is never checked.
        Field[] fields = clazz.getFields();
        for(Field f : fields) {
            if(f.isAnnotationPresent(Range.class)) {
                Range r = f.getAnnotation(Range.class);
                double min = r.min();
                double max = r.max();
                // The field must hold a Double or a double. Any other type throws
                // ClassCastException, and a null Double throws NullPointerException when unboxed.
                double value = (Double)f.get(obj);
                // Returns on the first annotated field, so any later annotated fields are never
                // checked.
                return value >= min && value <= max;
            }
        }
        return true;
    }
    
    public static boolean isAnnotationPresent (Field f) {
        return f.isAnnotationPresent(Range.class);
    }
    
    /**
     * Falls back to -Float.MAX_VALUE, the most negative float, when the field is missing or not
     * annotated.
     */
    public static float getMin (Class<?> clazz, String fieldName) {
        Field f;
        try {
            f = clazz.getField(fieldName);
            if(f == null)
                return -Float.MAX_VALUE;
            if(f.isAnnotationPresent(Range.class)) {
                Range r = f.getAnnotation(Range.class);
                return r.min();
            }
                
        } catch (NoSuchFieldException ex) {
            Logger.getLogger(RangeAnnotationParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(RangeAnnotationParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return -Float.MAX_VALUE;
    }
    
    
    /**
     * Falls back to Float.MAX_VALUE when the field is missing or not annotated. Only a missing
     * field is logged.
     */
    public static float getMax (Class<?> clazz, String fieldName) {
        Field f;
        try {
            f = clazz.getField(fieldName);
            if(f == null)
                return Float.MAX_VALUE;
            if(f.isAnnotationPresent(Range.class)) {
                Range r = f.getAnnotation(Range.class);
                return r.max();
            }
                
        } catch (NoSuchFieldException ex) {
            Logger.getLogger(RangeAnnotationParser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(RangeAnnotationParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return Float.MAX_VALUE;
    }
}
