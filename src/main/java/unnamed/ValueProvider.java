/*
 * Supplies a value of type T on demand through get(), which takes no arguments.
 */
package unnamed;

public interface ValueProvider<T> {
    T get();
}
