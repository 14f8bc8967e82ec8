/*
 * List cell for Queue holding one item and a link to the next cell, reached through static
 * accessors. The queue passed to the constructor is not stored.
 */
package app.menu2;

final class QueueNode {

    private Object data;
    private QueueNode next;

    QueueNode(Queue queue) {
    }
    
    public static  Object getData( QueueNode node) {
            return node.data;
    }

    public   static void setData( QueueNode node, Object data) {
            node.data = data;
    }
    
    /**
     * Links next after node and returns next.
     */
    public static QueueNode setNext( QueueNode node, QueueNode next) {
            return node.next = next;
    }

    public   static QueueNode getNext( QueueNode node) {
            return node.next;
    }

   

}
