/*
 * Singly linked node whose head and count are static, shared by every instance.
 */
package downloader;

public class Node {

    public static int count;

    public static Node head;

    public Node next;

}
