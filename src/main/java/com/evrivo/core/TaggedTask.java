/*
 * Runs a task with its tag published as the owner's currentTag, then resets that field to null.
 */
package com.evrivo.core;

final class TaggedTask implements Runnable {
	
	final TaskRunner owner;
	final Object tag;
	final Runnable task;
	
	TaggedTask(TaskRunner owner, Object tag, Runnable task)
	{
		this.owner = owner;
		this.tag = tag;
		this.task = task;
	}

	@Override
	public final void run()
	{
		owner.currentTag = this.tag;
		this.task.run();
		owner.currentTag = null;
	}
}
