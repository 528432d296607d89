package com.prirevik.greedforglory.client;

/**
 * A simple pair of two values; the second value can be replaced.
 */
public class Pair<F, S> {
    /**
     * Only second can change after construction; toString prints "[first, second]".
     */
    private F first;
    private S second;
 
    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
 
    public void setSecond(S second) {
		this.second = second;
	}

	public F getFirst() {
        return first;
    }
    
    public S getSecond() {
        return second;
    }
    
    @Override
    public String toString() {
    		return "[" + first + ", " + second + "]";
    }
}
