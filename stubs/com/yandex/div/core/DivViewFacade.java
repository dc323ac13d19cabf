// Stand-in for DivKit's view facade that app.crashreport.ViewFacadeHelper calls: switchToState.
package com.yandex.div.core;

public interface DivViewFacade {
    void switchToState(long stateId, boolean temporary);
}
