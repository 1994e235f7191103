package com.sonyericsson.cs.preferences;

import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * Wraps a preference together with its default value.
 * Qualifier, key and scope must not be <code>null</code>.
 * 
 * @param <T>
 *        Parameterized, actual value can be {@link Object}.
 */
public class Preference<T> {

    private String qualifier;

    private String key;

    private T defaultValue;

    private IScopeContext scope;
    
    public static int hashCalls;

    private static final String[] strings = { decode(""), decode(""), decode("") };

    /**
     * The qualifier represents a space for custom named keys to write into and read from.
     * 
     * @param qualifier
     *        Additional creation parameters on the preferences node (custom space).
     * @param key
     *        The name of the concrete preference value (property).
     * @param defaultValue
     *        Note that a simple value can be put into the preferences as string-
     *        representation. Setting this as something else ensures the type safety.
     * @param scope
     *        The scope whose node stores the value.
     * @throws IllegalArgumentException
     *         when qualifier, key or scope is <code>null</code>.
     */
    public Preference(String qualifier, String key, T defaultValue, IScopeContext scope) {
        if (qualifier == null) {
            throw new IllegalArgumentException(strings[1]);
        } else if (key == null) {
            throw new IllegalArgumentException(strings[0]);
        } else if (scope == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        
        this.qualifier = qualifier;
        this.key = key;
        this.defaultValue = defaultValue;
        this.scope = scope;
    }

    /**
     * Returns the defaultValue.
     * 
     * @return T The typed property value.
     */
    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the qualifier.
     * 
     * @return String
     */
    public String getQualifier() {
        return qualifier;
    }

    /**
     * Returns the key.
     * 
     * @return String
     */
    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return qualifier + "" + key;
    }

    /**
     * Returns the scope.
     * 
     * @return IScopeContext
     */
    public IScopeContext getScope() {
        return scope;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int evaluations = PreferenceAccessorImpl.evaluations;
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((qualifier == null) ? 0 : qualifier.hashCode());
        result = prime * result + ((scope == null) ? 0 : scope.hashCode());
        if (evaluations != 0) {
            Preference.hashCalls++;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Preference<?> other = (Preference<?>) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        if (qualifier == null) {
            if (other.qualifier != null)
                return false;
        } else if (!qualifier.equals(other.qualifier))
            return false;
        if (scope == null) {
            if (other.scope != null)
                return false;
        } else if (!scope.equals(other.scope))
            return false;
        return true;
    }

    // Decodes the encoded string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 71;
                break;
            case 1:
                mask = 58;
                break;
            case 2:
                mask = 117;
                break;
            case 3:
                mask = 83;
                break;
            default:
                mask = 4;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
