package com.calmelin.swackett.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unnamed.WeakCollectionIterator;

/**
 * A collection that holds only weak references to its elements.  Because these
 * references are "weak", it may contain elements that have been reclaimed by
 * the garbage collector.  Some operations, such as {@link #iterator()},
 * {@link #size()} and {@link #clear()}, first drop references that the garbage
 * collector has cleared.
 * 
 * This class is not thread safe.
 * 
 * @param <T> the type of the elements stored in this collection
 */
public class WeakCollection<T> implements Collection<T> {
    
    /** The collection of (possibly-stale) weak references. */
    private ArrayList<WeakReference<T>> references;
    
    /** Queue of stale weak references removed by the VM. */
    private final ReferenceQueue<T> queue = new ReferenceQueue<T>();

    /**
     * Returns the live backing list, not a copy. Changes made through it affect this collection.
     */
    public static ArrayList getReferences( WeakCollection collection ) {
        return collection.references;
    }

    /**
     * Creates a new weak collection that is initially empty.
     */
    public WeakCollection() {
        references = new ArrayList<WeakReference<T>>();
    }
    
    /**
     * Creates a new weak collection that is initially empty but the backing
     * data structure has room for a given number of elements.
     * 
     * @param initialCapacity the size of the backing data structure
     */
    public WeakCollection( final int initialCapacity ) {
        references = new ArrayList<WeakReference<T>>( initialCapacity );
    }
    
    /**
     * Creates a new weak collection whose elements are in the iteration order
     * of the given collection.
     *
     * @param c the collection to create a weakened copy of
     */
    public WeakCollection( final Collection<T> c ) {
        references = new ArrayList<WeakReference<T>>( c.size() );
        for ( T obj : c ) {
            // References are registered with queue, so reclaimed ones can later be expunged.
            references.add( new WeakReference<T>( obj, queue ) );
        }
    }
    
    /**
     * Add an element to the end of the collection.
     * 
     * @param o the element to be added
     * 
     * @return see {@link Collection#add(Object)}
     */
    public boolean add( final T o ) {
        return references.add( new WeakReference<T>( o, queue ) );
    }

    /**
     * Add all elements of a collection to this weak collection of elements.
     * 
     * @param c the collection to add to the weak collection
     * @return see {@link Collection#addAll(Collection)}
     */
    public boolean addAll( final Collection<? extends T> c ) {
        
        ArrayList<WeakReference<T>> weakC = new ArrayList<WeakReference<T>>( c.size() );
        for ( T obj : c ) {
            weakC.add( new WeakReference<T>( obj, queue ) );
        }
        return references.addAll( weakC );
    }

    /**
     * Clear the collection of all elements.
     */
    public void clear() {
        expungeStaleReferences();
        references.clear();
    }

    /**
     * Test if an element is in the collection.
     * 
     * @param o the element being tested
     * @return see {@link Collection#contains(Object)}
     */
    public boolean contains( final Object o ) {
        for ( WeakReference<T> ref : references ) {
            Object element = ref.get();
            // A null argument also matches references whose element has been reclaimed.
            if ( null == o ? null == element : o.equals( element ) ) {
                return true;
            }
        }
        return false;
    }

    public boolean containsAll( final Collection<?> c ) {
        for ( Object o : c ) {
            if ( !contains( o ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equality is identity only. Two collections holding the same elements are not equal.
     */
    public boolean equals( final Object o ) {
        return this == o;
    }

    public int hashCode() {
        return references.hashCode();
    }

    public boolean isEmpty() {
        // Counts reclaimed entries too, because stale references are not expunged first.
        return references.isEmpty();
    }

    public Iterator<T> iterator() {
        expungeStaleReferences();
        return new WeakCollectionIterator(this);
    }

    /**
     * Removes only the first match. A null argument removes the first reference whose element has
     * been reclaimed.
     */
    public boolean remove( final Object o ) {
        int index = -1;
        final int size = references.size();
        if ( null == o ) {
            for ( int i = 0; i < size; ++i ) {
                if ( null == references.get( i ).get() ) {
                    index = i;
                    break;
                }
            }
        } else {
            for ( int i = 0; i < size; ++i ) {
                if ( o.equals( references.get( i ).get() ) ) {
                    index = i;
                    break;
                }
            }
        }

        if ( index < 0 ) {
            return false;
        }
        references.remove( index );
        return true;
    }

    public boolean removeAll( final Collection<?> c ) {
        expungeStaleReferences();
        boolean changed = false;
        for ( Object o : c ) {
            while ( remove( o ) ) {
                changed = true;
            }
        }
        return changed;
    }

    public boolean retainAll( final Collection<?> c ) {
        boolean changed = false;
        for ( Iterator<WeakReference<T>> it = references.iterator(); it.hasNext(); ) {
            // A reclaimed entry is tested as null, so it is kept only if c contains null.
            if ( !c.contains( it.next().get() ) ) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    public int size() {
        expungeStaleReferences();
        return references.size();
    }

    public Object[] toArray() {
        return toArray( new Object[references.size()] );
    }

    /**
     * Reclaimed elements appear as null entries. A too-small array is replaced by a new array of
     * its type and exact size. A larger array keeps its slots after the copied entries unchanged.
     */
    public <E> E[] toArray( E[] array ) {
        if ( array.length < references.size() ) {
            array = ( E[] ) Array.newInstance( array.getClass().getComponentType(), references.size() );
        }
        int i = 0;
        for ( Iterator<WeakReference<T>> j = references.iterator(); j.hasNext(); ++i ) {
            array[i] = ( E ) j.next().get();
        }
        return array;
    }

    /**
     * Remove all stale references from the underlying collection.
     */
    private void expungeStaleReferences() {
        // Only references created with queue are returned here. remove() matches them by reference
        // identity.
        for ( Object ref; null != ( ref = queue.poll() ); ) {
            references.remove( ref );
        }
    }
}
