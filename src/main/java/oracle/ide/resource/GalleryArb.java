/*
 * The gallery's strings, looked up by number. '&' marks a label's mnemonic.
 */
package oracle.ide.resource;

public final class GalleryArb
{
    /**
     * An entry's position is its id; the null slots hold no string, and getString returns null for
     * them.
     */
    private static final String[] STRINGS = {
        /* 0 */ "New Gallery",
        /* 1 */ "No wizard is registered for the selected item.",
        null, null, null, null, null,
        /* 7 */ "&Categories:",
        /* 8 */ "&Items:",
        /* 9 */ "&Description:",
        null,
        /* 11 */ "&Filter By:",
        /* 12 */ "All Technologies",
        /* 13 */ "Project Technologies",
        /* 14 */ "Available Items",
        /* 15 */ "All Items",
    };

    private GalleryArb()
    {
    }

    /**
     * Ids outside 0 to 15 throw ArrayIndexOutOfBoundsException; no other check is made.
     */
    public static String getString(int id)
    {
        return STRINGS[id];
    }
}
