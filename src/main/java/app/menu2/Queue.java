/*
 * Singly linked first-in-first-out queue built from QueueNode, with head for removal, tail for
 * appends and a running size count. dequeue on an empty queue throws, and clear drops every node
 * at once.
 */
package app.menu2;

public final class Queue {
	
	private QueueNode head;
	private QueueNode tail;
	private int size;
	
	public Queue()
	{
		head	=null;
		tail	=null;
	}
	
	private boolean isEmpty()
	{
		if(head==null)
			return true;
		else 
			return false;
	}
	
	
	public int getSize()
	{
		return size;
	}
	
	public void enqueue( Object newData) 
	{
		QueueNode newNode = new QueueNode(this);
		
		QueueNode.setData(newNode, newData);
				
		if(isEmpty())
		{
			head 		= newNode;
			tail 		= newNode;
		}
		else
		{
			QueueNode.setNext(tail, newNode);
			tail 		= newNode;
		}
		
		++size;
		
		return;
	}
	
	
	public  Object dequeue() 
	{
		if(isEmpty()) 
			throw  new RuntimeException("Queue underflow");
		
		
		Object data 	= QueueNode.getData(head);
		
		head 			= QueueNode.getNext(head);
		--size;
		
		// Once the last node is removed, tail is cleared as well, so the next enqueue starts again
		// at head.
		if(isEmpty())
			tail 		= null;
		
		return data;
	}

	
	
	public void clear() {
		head	=null;
		tail	=null;
		size	=0;
	}
	
	
	
	
	

}
