/*
 * Factory whose get() result depends on id. Id 0 returns the held object, id 1 wraps a Provider's
 * Result in a ResultWrapper, and any other id wraps a LazyProvider's Config in a ConfigWrapper.
 * of() always uses id 0 and rejects null.
 */
package di;

import core.Config;
import core.ConfigWrapper;
import core.Result;
import core.ResultWrapper;
import providers.Provider;

/**
 * A Provider implementation based on a switch(int).
 */
public final class SwitchingProvider implements Factory {
    public final Object delegate;
    public final int id;

    public static SwitchingProvider of(Object delegate) {
        if (delegate == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new SwitchingProvider(delegate, 0);
    }

    public SwitchingProvider(Object delegate, int id) {
        this.id = id;
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0: {
                return delegate;
            }
            case 1: {
                // A new wrapper is built on every call, even when the delegate returns the same
                // value.
                Result result = (Result) ((Provider) delegate).get();
                return new ResultWrapper(result);
            }
            default: {
                Config config = (Config) ((LazyProvider) delegate).get();
                return new ConfigWrapper(config);
            }
        }
    }
}
