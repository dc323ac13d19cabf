/*
 * Sends file work to the AppSettings of the AppComponent held in component: saving a shared word's
 * image under a name, and clearing that cache. Both calls take an AWordEdit as their context.
 */
package app.progress;

import com.torrefen.AWordEdit;

import java.io.File;

/**
 * The image files a shared word carries, in the app's Cache folder (AppSettings does the work).
 */
public final class FileHelper extends BaseController
{
    public FileHelper(AppComponent component)
    {
        super(component);
    }

    /**
     * Writes the image as a 256x256 PNG under name; an existing file of that name is kept.
     */
    public File saveToFile(AWordEdit context, String name, byte[] image)
    {
        return ((AppComponent) component).getSettings().saveImageBytes(context, name, image);
    }

    public void clearShareCache(AWordEdit context)
    {
        ((AppComponent) component).getSettings().clearCache(context);
    }
}
