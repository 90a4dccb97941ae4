/*
 * Predicate over values of type T that is true when a value matches.
 */
package downloader.filter;

public interface Filter<T> {

    boolean matches(T value);

}
