/*
 * Turns a JSON rollout string into a DismissListener and sets up a static type registry that maps
 * both RolloutParser and DismissListener to CacheEntry.INSTANCE.
 */
package rollout;

import app.sync2.MultiTypeDelegate;
import json.TypeRegistryBuilder;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class RolloutParser
{
    public static DismissListener parse(String exptStr) throws JSONException
    {
        JSONObject expt = new JSONObject(exptStr);

        // All five keys are required, and getString or getLong throws JSONException when one is
        // missing.
        String rolloutId = expt.getString("rolloutId");
        String parameterKey = expt.getString("parameterKey");
        String parameterValue = expt.getString("parameterValue");
        String variantId = expt.getString("variantId");
        long templateVersion = expt.getLong("templateVersion");

        // Caps the value at 256 characters: a 300-character value keeps its first 256, and shorter
        // ones pass unchanged.
        if (parameterValue.length() > 256)
            parameterValue = parameterValue.substring(0, 256);

        return new DismissListener(rolloutId, parameterKey, parameterValue, variantId, templateVersion);
    }

    public static final MultiTypeDelegate REGISTRY;

    // The same entry handles both the base type and its implementation
    static
    {
        TypeRegistryBuilder builder = new TypeRegistryBuilder();
        builder.register(RolloutParser.class, CacheEntry.INSTANCE);
        builder.register(DismissListener.class, CacheEntry.INSTANCE);
        REGISTRY = new MultiTypeDelegate(builder, 16);
    }
}
