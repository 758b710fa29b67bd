package su.bridefen;

/**
 * Told the new index whenever the wheel's current item changes.
 */
public interface a_2 {
    void a(int index);
}
