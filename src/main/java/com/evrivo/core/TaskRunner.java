/*
 * Submits Runnables to the given executor; tagged ones are wrapped in TaggedTask so getCurrentTag
 * shows the tag of the running task. shutdown calls shutdownNow.
 */
package com.evrivo.core;

import java.util.concurrent.ExecutorService;

public final class TaskRunner
{
	private final ExecutorService executor;
	
	Object currentTag;
	
	public TaskRunner(ExecutorService executor)
	{
		this.executor = executor;
	}
	
	public final Object getCurrentTag()
	{
		return currentTag;
	}
	
	public final void execute(final Runnable task)
	{
		if (!executor.isTerminated())
			executor.submit(task);
	}
	
	public final void executeTagged(final Runnable task, final Object tag)
	{
		// A null tag submits the task unwrapped, leaving currentTag untouched.
		if (tag != null)
			executor.submit(new TaggedTask(this, tag, task));
		else
			executor.submit(task);
	}
	
	public final void shutdown()
	{
		executor.shutdownNow();
	}
}
