/*
 * Offers text routines under many names, most of them thin pass-throughs to AppSettings. The only
 * logic of its own is format, which strips list numbering from each line of a field and can
 * renumber the result. Every other format-like name routes to format. buildMetaText reaches the
 * component's word helper, so component must be an AppComponent.
 */
package app.progress;

import java.util.ArrayList;

import app.listeners.AppSettings;

/**
 * Text work that AppComponent hands out under several names: trimming, splitting and joining
 * (the AppSettings methods), the line formatting of the example fields, and the reading of a
 * server reply.
 */
public final class TextHelper extends BaseController
{
    public TextHelper(AppComponent component)
    {
        super(component);
    }

    public String trimToNull(String text)
    {
        return AppSettings.trimToNull(text);
    }

    /**
     * Blank parts are dropped; null or blank text gives null.
     */
    public ArrayList split(String text, String delimiter)
    {
        return AppSettings.splitAndTrim(text, delimiter);
    }

    public String join(String delimiter, ArrayList list)
    {
        return AppSettings.joinNonEmpty(delimiter, list);
    }

    /**
     * normalizeAndTrim and normalizeQuery give exactly what trimToNull gives; no further
     * normalisation happens here.
     */
    public String normalizeAndTrim(String text)
    {
        return AppSettings.trimToNull(text);
    }

    public String normalizeQuery(String text)
    {
        return AppSettings.trimToNull(text);
    }

    /**
     * A server reply is read like the other tasks read theirs (AppSettings.trimText): trimmed,
     * and null when blank.
     */
    public String decrypt(String reply)
    {
        return AppSettings.trimToNull(reply);
    }

    /**
     * Same result as decrypt.
     */
    public String decode(String reply)
    {
        return decrypt(reply);
    }

    /**
     * Formats the lines of an example field. Any leading "1. " numbering is removed and each
     * line trimmed. keepBlankLines keeps blank lines inside the text (so that example
     * translations stay on the line of their example; trailing blank lines go), otherwise blank
     * lines are dropped. numbered writes the lines as a numbered list, "1. first\n2. second",
     * for showing the field; without it the plain lines are given, for editing and saving.
     * Null, or text with no line left, gives null.
     */
    public String format(String text, boolean keepBlankLines, boolean numbered)
    {
        if (text == null)
        {
            return null;
        }
        ArrayList<String> lines = new ArrayList<>();
        // The -1 limit keeps trailing empty strings, so trailing blank lines reach the loop and
        // are all removed in one place below. The pattern \r?\n handles both Unix and Windows line
        // ends.
        for (String line : text.split("\r?\n", -1))
        {
            // A number followed by a dot needs spaces or the line end after the dot. So "2. pear"
            // becomes "pear" and a line holding only "3." becomes empty, while "3.14 is pi" is
            // kept whole. Only the first numbering on a line is removed.
            line = line.replaceFirst("^\\s*\\d+\\.(\\s+|$)", "").trim();
            if (line.length() > 0 || keepBlankLines)
            {
                lines.add(line);
            }
        }
        // Trailing blank lines always go, even with keepBlankLines, so a field never ends in empty
        // numbered items.
        while (lines.size() > 0 && lines.get(lines.size() - 1).length() == 0)
        {
            lines.remove(lines.size() - 1);
        }
        if (lines.size() == 0)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++)
        {
            if (i > 0)
            {
                sb.append("\n");
            }
            if (numbered)
            {
                // Blank lines kept inside the text still take a number, but with no space after
                // it. With both flags set, "1. apple\n\n2. pear" gives "1. apple\n2.\n3. pear";
                // with keepBlankLines off it gives "1. apple\n2. pear".
                sb.append(i + 1).append(lines.get(i).length() > 0 ? ". " : ".");
            }
            sb.append(lines.get(i));
        }
        return sb.toString();
    }

    /**
     * formatExamples, formatNumberedList, formatInput, formatText with three arguments, render and
     * normalize are all the same call to format.
     */
    public String formatExamples(String text, boolean keepBlankLines, boolean numbered)
    {
        return format(text, keepBlankLines, numbered);
    }

    public String formatNumberedList(String text, boolean keepBlankLines, boolean numbered)
    {
        return format(text, keepBlankLines, numbered);
    }

    public String formatInput(String text, boolean keepBlankLines, boolean numbered)
    {
        return format(text, keepBlankLines, numbered);
    }

    public String formatText(String text, boolean keepBlankLines, boolean numbered)
    {
        return format(text, keepBlankLines, numbered);
    }

    public String render(String text, boolean keepBlankLines, boolean numbered)
    {
        return format(text, keepBlankLines, numbered);
    }

    /** A list of answers shown under a typed answer: trimmed, null when nothing is left. */
    public String formatText(String text)
    {
        return trimToNull(text);
    }

    public String normalize(String text, boolean keepBlankLines, boolean numbered)
    {
        return format(text, keepBlankLines, numbered);
    }

    /**
     * The meta line of a word row: the names of its tags.
     */
    public String buildMetaText(String[] tagIds, ArrayList tags)
    {
        return ((AppComponent) component).getWordHelper().joinTagNames(tagIds, tags);
    }
}
