/*
 * A task callback that, in every mode, closes the property's banner-loader dialog when one exists
 * and then shows the received message in a plain message dialog. Both branches run the same steps,
 * so mode 0 and any other mode behave alike.
 */
package app.importer;

import app.tasks.TaskCallback;

import com.torrefen.property.AProperty;

public final class MessageCallback extends TaskCallback {
    public final int mode;
    public final AProperty property;

    public MessageCallback(AProperty property, int mode) {
        this.mode = mode;
        this.property = property;
    }

    @Override
    public final void onMessage(String message) {
        switch (this.mode) {
            case 0: {
                AProperty property = this.property;
                int i = AProperty.DEFAULT_PROPERTY;
                if (property.bannerLoader != null) {
                    property.bannerLoader.dismissDialog();
                }

                // A null message only closes the loader and shows nothing.
                if (message != null) {
                    property.getAppContainer().getDialogs().showMessage(property, message, null);
                }
                break;
            }
            default: {
                AProperty property = this.property;
                int i = AProperty.DEFAULT_PROPERTY;
                if (property.bannerLoader != null) {
                    property.bannerLoader.dismissDialog();
                }

                if (message != null) {
                    property.getAppContainer().getDialogs().showMessage(property, message, null);
                }
                break;
            }
        }
    }
}
