/*
 * Works on records already in memory and keeps no state. The image checks compare bytes through
 * AppSettings.calcSimilarity, collectIds and copyInto rely on BaseEntity's fields, and the two
 * sync methods pass straight to UserScopedTable.
 */
package app.progress;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cache.UserScopedTable;
import app.listeners.AppSettings;
import app.model2.BaseEntity;
import app.model2.SyncableEntity;
import app.model2.UserTimeRecord;
import app.model2.UserWord;
import app.model2.WordData;

/**
 * Work on loaded records that AppComponent hands out under several names: image duplicates,
 * ids, the deletion records of the sync, and copying one word into another.
 */
public final class EntityHelper
{
    /**
     * True when one of the map's images has the same bytes (AppSettings.calcSimilarity of 100).
     * A null map holds none.
     */
    public boolean containsImage(byte[] image, Map images)
    {
        if (image == null || images == null)
        {
            return false;
        }
        for (Object other : images.values())
        {
            // Values that are not byte arrays are skipped, and only a score of at least 100 counts
            // as a match.
            if (other instanceof byte[] && AppSettings.calcSimilarity(image, (byte[]) other) >= 100)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True when one of the stored images, uncompressed, has the same bytes.
     */
    public boolean isDuplicate(byte[] image, List images, AppComponent component)
    {
        if (image == null || images == null)
        {
            return false;
        }
        for (Object item : images)
        {
            // Every item must be a WordData or the cast throws ClassCastException; null items are
            // skipped, and each stored image is read through getData with the component.
            WordData other = (WordData) item;
            if (other != null && AppSettings.calcSimilarity(image, other.getData(component)) >= 100)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids of the entities, in list order; an empty list for null.
     */
    public List collectIds(List entities)
    {
        ArrayList<Long> ids = new ArrayList<>();
        if (entities != null)
        {
            for (Object item : entities)
            {
                // Every item must be a BaseEntity. Ids are boxed as they are added, so three
                // entities give three ids in the same order.
                ids.add(((BaseEntity) item).id);
            }
        }
        return ids;
    }

    /**
     * The deletion records (of table timeIndex) of the synced entities; null when none is synced.
     */
    public ArrayList buildChanges(ArrayList entities, int timeIndex)
    {
        return UserScopedTable.convertList(entities, timeIndex);
    }

    public UserTimeRecord convertItem(SyncableEntity entity, int timeIndex)
    {
        return UserScopedTable.convertItem(entity, timeIndex);
    }

    /**
     * Copies every field of from into into, except the identity fields of BaseEntity (local id,
     * server id, user), which stay those of into.
     */
    public void copyInto(UserWord from, UserWord into)
    {
        // The walk starts at the runtime class and stops before BaseEntity, so BaseEntity's fields
        // are never copied; the null check ends the walk if BaseEntity is never reached.
        for (Class<?> type = from.getClass(); type != BaseEntity.class && type != null; type = type.getSuperclass())
        {
            for (Field field : type.getDeclaredFields())
            {
                int modifiers = field.getModifiers();
                // Static fields are shared by every instance, and final fields are left alone, so
                // into keeps its own final values.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers))
                {
                    continue;
                }
                try
                {
                    field.setAccessible(true);
                    // Object fields copy the reference, so after the call from and into share the
                    // same arrays or lists.
                    field.set(into, field.get(from));
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
