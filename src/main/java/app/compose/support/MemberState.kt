/*
 * Lists the audiences a component can target; state is the constant's own name, for example
 * NON_LOGGED gives "NON_LOGGED".
 */
package app.compose.support

/**
 * Audience a CMS component is meant for (its gandalfState), compared case-insensitively by name.
 */
enum class MemberState {
    DEFAULT,
    LOGGED,
    NON_LOGGED,
    BABY_CLUB_MEMBER,
    NON_BABY_CLUB_MEMBER;

    val state: String get() = name
}
