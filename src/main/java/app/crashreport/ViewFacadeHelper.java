/*
 * Switches a facade to a state id, always passing true as the second argument.
 */
package app.crashreport;

import com.yandex.div.core.DivViewFacade;

public abstract class ViewFacadeHelper {
    public static void switchToState(DivViewFacade facade, long stateId) {
        facade.switchToState(stateId, true);
    }
}
