/*
 * Names the stages of the join flow; TorteNiaJoinState starts at BIRTH_DATE by default.
 */
package app.tortenia

enum class JoinStep {
    BIRTH_DATE,
    BABY_NO_GIFT,
    BABY_WITH_GIFT,
    BABY_PREGNANCY,
    ACTIVATED_GIFT,
    ACTIVATED_NO_GIFT
}
