/*
 * Handles two property-screen clicks: mode 0 reapplies the theme and then rebuilds the main menu,
 * and mode 1 opens the dictionary spinner as if it were tapped. Other modes do nothing.
 */
package app.importer;

import android.view.View;

import com.torrefen.property.AProperty;

public final class PropertyClickListener2 implements View.OnClickListener {
    public final int mode;
    public final AProperty property;

    public PropertyClickListener2(AProperty property, int mode) {
        this.mode = mode;

        this.property = property;
    }

    @Override
    public void onClick(View view) {

        int mode = this.mode;
        AProperty property = this.property;
        switch(mode) {
            case 0:
                int pos = AProperty.DEFAULT_PROPERTY;
                property.applyTheme();
                property.populateMainMenu();
                return;
            case 1:
                property.dictionarySpinner.performClick();
        }

    }
}
