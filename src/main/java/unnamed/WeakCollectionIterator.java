package unnamed;

import com.calmelin.swackett.util.WeakCollection;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Implements an iterator to run through all of the items stored
 * in the list.
 */
public final class WeakCollectionIterator implements Iterator 
{
	/**
	 * -1 means next() has not been called; otherwise this is the index last returned.
	 */
	private int position = -1;
	
    public WeakCollectionIterator( WeakCollection collection) 
    {
		this.collection = collection;
	}

	@Override
	public final boolean hasNext()
	{
		// The size is read on every call, so removals are seen. With size 3, positions -1, 0 and 1
		// have a next element, but 2 does not.
		return (this.position < WeakCollection.getReferences(this.collection).size() - 1);
	}

	@Override
	public final Object next() 
	{
		// If we're already done...
		if (!hasNext()) 
		{
			throw new NoSuchElementException();
		}
		
		WeakReference<?> ref = (WeakReference<?>) WeakCollection.getReferences(this.collection).get(++this.position);
		
		// May return null once the referent has been collected; such entries are not skipped.
		return ref.get();
	}

	@Override
	public final void remove() 
	{
		// If we're are at a valid position (a next() has been called) and the
		// position is in the right range.
		if (this.position < 0 || this.position >= WeakCollection.getReferences(this.collection).size())
		{
			throw new IllegalStateException();
		}
		// With size 3, removing at 0 leaves position -1, so the following next() returns the
		// element that shifted into slot 0.
		WeakCollection.getReferences(this.collection).remove(this.position);
		// Step back so the element shifted into this slot is not skipped.
		this.position--;
	}
	final WeakCollection collection;
}
