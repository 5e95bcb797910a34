/*
 * Loads every class file found in six fixed packages on the test class path and creates each class
 * with its public no-argument constructor. Each public declared method is called with no arguments
 * while System.out points at a buffer. Each call must print exactly one line separator, and the
 * total number of methods checked must come to 1349.
 */
package filler;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;

import org.junit.Test;

/** Every method of the printer classes prints its one line, whether it throws and catches first or not. */
public class FillerPrintersTest {

    private static final String[] PACKAGES = {
            "com.briretra", "com.echo", "com.printer", "com.soltazo", "com.soltetix", "com.talvotro"};

    @Test
    public void eachPrinterMethodPrintsOneLine() throws Exception {
        int methods = 0;
        PrintStream out = System.out;
        for (String pkg : PACKAGES) {
            // The packages must sit in a directory on the class path, since new File needs a file:
            // URI.
            URL dir = getClass().getClassLoader().getResource(pkg.replace('.', '/'));
            // Nested classes also end in .class, so they are loaded too and need a public
            // no-argument constructor.
            File[] files = new File(dir.toURI()).listFiles((d, name) -> name.endsWith(".class"));
            for (File file : files) {
                Class<?> type = Class.forName(pkg + "." + file.getName().replace(".class", ""));
                Object printer = type.getConstructor().newInstance();
                // getDeclaredMethods includes static methods; invoke passes no arguments, so every
                // public method here must take none.
                for (Method method : type.getDeclaredMethods()) {
                    if (!Modifier.isPublic(method.getModifiers())) {
                        continue;
                    }
                    ByteArrayOutputStream printed = new ByteArrayOutputStream();
                    System.setOut(new PrintStream(printed, true));
                    try {
                        method.invoke(printer);
                    } finally {
                        System.setOut(out);
                    }
                    // Equal to one line separator means an empty println and nothing else; the
                    // message names the failing class and method.
                    assertEquals(type.getName() + "." + method.getName(),
                            System.lineSeparator(), printed.toString());
                    methods++;
                }
            }
        }
        // Fixed count over all six packages; adding or removing a public method anywhere changes
        // it.
        assertEquals(1349, methods);
    }
}
