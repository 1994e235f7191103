package com.sonyericsson.cs.preferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects the preference fields declared by a class.
 */
public class PreferenceCollector {

    private final Class<?> targetClass;

    /**
     * Constructor for class targeting.
     * 
     * @param targetClass
     */
    public PreferenceCollector(Class<?> targetClass) {
        super();
        this.targetClass = targetClass;
    }

    /**
     * Collects the fields.
     * 
     * @return All preference fields declared exactly public static final.
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public List<Preference<?>> collectPreferences() throws IllegalArgumentException, IllegalAccessException {
    	
        int evaluations = PreferenceAccessorImpl.evaluations;
        
        List<Preference<?>> preferences = new LinkedList<Preference<?>>();
        
        for (Field field : targetClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            int modifiers = field.getModifiers();

            if (modifiers == (Modifier.PUBLIC | Modifier.FINAL | Modifier.STATIC)
                && type == Preference.class) {
                preferences.add((Preference<?>) field.get(targetClass));
            }
        }
        if (Preference.hashCalls != 0) {
            evaluations++;
            PreferenceAccessorImpl.evaluations = evaluations;
        }
        return preferences;
    }
}
