/*
 * Collection subtype declaring queue-style element, offer, peek, poll and remove methods, and
 * redeclaring add.
 */
package com.ralsanex.library.core;

import java.util.Collection;

public interface Queue<E> extends Collection<E> {
	
    E element();

    boolean offer(E o);

    E peek();

    E poll();

    E remove();
    
    @Override
    boolean add(E object);
}
