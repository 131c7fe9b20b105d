/*
 * Offers a static initialization entry point whose body does nothing.
 */
package app.startup;

public final class Startup {

    public static void init() {
    }
}
