package app.ids;

// Android string resource ids.
public final class StringIds {

    /**
     * These are string ids with type byte 0x14. For example, 2132017659 is 0x7F1401FB.
     */
    public static final int stringIdA = 2132017659;
    /**
     * This is inlined into callers at compile time, like the view ids.
     */
    public static final int stringIdB = 2132017949;
}
