/*
 * Declares an empty public class in the download package with no members.
 */
package app.download;

public class UnusedPlaceholder {

}
