package app.menu2;

/**
 * Singly linked node for Queue, accessed only through the static helpers.
 */
final class QueueNode {

    private Object data;
    private QueueNode next;

    QueueNode(Queue queue) {
    }
    
    public static  Object getData( QueueNode param) {
            return param.data;
    }

    public   static void setData( QueueNode param, Object param2) {
            param.data = param2;
    }
    
    /**
     * Links node after param and returns node.
     */
    public static QueueNode setNext( QueueNode param, QueueNode node) {
            return param.next = node;
    }

    public   static QueueNode getNext( QueueNode param) {
            return param.next;
    }

   

}
