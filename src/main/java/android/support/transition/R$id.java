/*
 * Holds two int constants in a final class whose private constructor blocks instantiation.
 */
package android.support.transition;

public final class R$id {
    public static final int a = 2131296553;
    public static final int b = 2131296634;

    private R$id() {
    }
}
