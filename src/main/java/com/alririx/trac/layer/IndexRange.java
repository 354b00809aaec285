package com.alririx.trac.layer;

/**
 * A range of point pair indices pending simplification.
 */
class IndexRange
{
    /**
     * Both ends are inclusive pair indices; pair i covers entries 2i and 2i+1.
     */
    public int start;
    public int end;

    public IndexRange(int start, int end)
    {
        super();
        this.start = start;
        this.end = end;
    }
}
