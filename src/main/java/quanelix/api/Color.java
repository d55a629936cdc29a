/*
 * Team colors; each Team holds one, and Team and Unit strings print its name.
 */
package quanelix.api;

public enum Color {
    LOCHMARA,
    JAZZBERRY,
    MEADOW,
    ALIZARIN,
    ASPARAGUS,
    MANGO,
    ;
}
