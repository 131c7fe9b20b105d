/*
 * Regex flag names a form pattern may carry; each name matches a java.util.regex.Pattern constant.
 */
package flags

/** Regular-expression flags a form's pattern constraint may carry ("flags" of its parameters). */
enum class Flag {
    UNIX_LINES,
    CASE_INSENSITIVE,
    COMMENTS,
    MULTILINE,
    DOTALL,
    UNICODE_CASE,
    CANON_EQ,
}
