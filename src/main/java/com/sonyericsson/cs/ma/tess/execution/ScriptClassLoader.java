/*
 * Compiles the Groovy source given at construction into a class and picks which of the compiled
 * classes to return. During compilation the thread's context class loader is swapped to this
 * class's own loader and then restored, so the new GroovyClassLoader takes that loader as its
 * parent. A class carrying the ServiceClass annotation is preferred; otherwise the class that
 * parseClass returned is used. Any compile or runtime failure reaches the caller as a
 * ScriptException.
 */
package com.sonyericsson.cs.ma.tess.execution;

import com.sonyericsson.cs.ma.tess.api.inject.ServiceClass;

import groovy.lang.GroovyClassLoader;

import javax.script.ScriptException;

import org.codehaus.groovy.control.CompilationFailedException;

public class ScriptClassLoader {

    /**
     * Built once when the class is initialised. Entries 0 and 1 are the system property name and
     * value set before each compile, and entry 2 prefixes toString.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    private final String scriptSource;

    public ScriptClassLoader(String scriptSource) {
        this.scriptSource = scriptSource;
    }

    /**
     * Every call creates a new GroovyClassLoader, so compiling the same source twice yields two
     * distinct Class objects.
     */
    public Class<?> loadClass() throws ScriptException {
        // Set JVM-wide before each compile and never reset here.
        System.setProperty(STRINGS[0], STRINGS[1]);
        ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            // The no-argument GroovyClassLoader takes the context loader as its parent, so this
            // makes the script resolve ServiceClass through the same loader that isServiceClass
            // checks against.
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
            GroovyClassLoader loader = new GroovyClassLoader();
            Class<?> clazz = loader.parseClass(scriptSource);
            // Prefer the class annotated as a service; fall back to the parsed class.
            for (Class<?> loadedClass: loader.getLoadedClasses()) {
                // getLoadedClasses can return several classes from one script; the first annotated
                // one in array order wins.
                if (isServiceClass(loadedClass)) {
                    return loadedClass;
                }
            }
            return clazz;
        } catch (CompilationFailedException cfEx) {
            throw new ScriptException(cfEx);
        } catch (Exception ex) {
            // Any other exception thrown while parsing is wrapped the same way as a compile
            // failure.
            throw new ScriptException(ex);
        } finally {
            // Runs on success and on failure, so the calling thread never keeps this loader as its
            // context loader.
            Thread.currentThread().setContextClassLoader(originalClassLoader);
        }
    }

    /**
     * True exactly when getAnnotation finds ServiceClass on the class.
     */
    private boolean isServiceClass(Class<?> clazz) {
        ServiceClass serviceClassAnnotation = (ServiceClass) clazz.getAnnotation(ServiceClass.class);
        if (serviceClassAnnotation != null) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return STRINGS[2] + scriptSource + "";
    }

    // Reverses the XOR encoding of the string table.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, cycling by index modulo 5; for example,
        // index 7 uses the case-2 key. Empty input gives an empty string, and interning makes
        // equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
