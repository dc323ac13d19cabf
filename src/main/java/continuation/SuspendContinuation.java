/*
 * Holds one suspended call's resume label, saved locals and resumed value for a ContinuationOwner;
 * invokeSuspend stores the value and passes this object back into owner.run.
 */
package continuation;

import java.util.Iterator;
import java.util.Map;

import coroutine.Continuation2;
import tree.Node;

public final class SuspendContinuation extends Continuation2
{

    public final ContinuationOwner owner;

    public SuspendContinuation(ContinuationOwner owner, Continuation2 completion)
    {
        super(completion);
        this.owner = owner;
    }

    /**
     * OR with Integer.MIN_VALUE sets only the sign bit, leaving the lower 31 bits unchanged.
     */
    public int label;

    public Object key;

    public Map cache;

    public Element source;

    public Node current;

    public Object result;

    public Map values;

    public Iterator iterator;

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Flags the continuation as resumed before re-entering the owner
        this.label |= Integer.MIN_VALUE;

        return owner.run(this);
    }
}
